package info.selmevia.timetable;

import android.content.DialogInterface;

import a.a.a.c;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    DeleteCancelListener(SubjectDialogFragment subjectDialogFragment) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        c.a().c(new NamedValue("EVENT_DISMISS_ADD_SUBJECT", null));
    }
}
