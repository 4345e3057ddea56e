/*
 * Handles the Cancel choice of the delete confirmation by posting the dismiss event. The fragment
 * passed in is not kept.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    DeleteCancelListener(SubjectDialogFragment subjectDialogFragment) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        EventBus.getDefault().post(new NamedValue("EVENT_DISMISS_ADD_SUBJECT", null));
    }
}
