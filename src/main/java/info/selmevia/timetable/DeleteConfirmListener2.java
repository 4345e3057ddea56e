package info.selmevia.timetable;

import android.content.DialogInterface;

import a.a.a.c;

final class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    DeleteConfirmListener2(SubjectDialogFragment subjectDialogFragment) {
        this.fragment = subjectDialogFragment;
    }

    private SubjectDialogFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        c.a().c(
                new NamedValue("EVENT_DELETE_SUBJECT" , this.fragment.subject));
    }
}
