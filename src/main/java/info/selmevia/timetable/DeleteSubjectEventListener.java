package info.selmevia.timetable;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

final class DeleteSubjectEventListener implements DialogInterface.OnClickListener {
    DeleteSubjectEventListener(SubjectDialogFragment subjectDialogFragment) {
        this.fragment = subjectDialogFragment;
    }

    private SubjectDialogFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        EventBus.getDefault().post(
                new NamedValue("EVENT_DELETE_SUBJECT" , this.fragment.subject));
    }
}
