/*
 * UI-thread step of the delayed edit: it reads the subject at the task's index from the database
 * and posts it on the default EventBus under EVENT_EDIT_SUBJECT.
 */
package info.selmevia.timetable;

import de.greenrobot.event.EventBus;

final class EditSubjectPostTask implements Runnable {
    private DelayedEditSubjectTask task;

    EditSubjectPostTask(DelayedEditSubjectTask task) {
        this.task = task;
    }

    public final void run() {
        TimetableDbHelper dbHelper = new TimetableDbHelper(task.activity.context);
        Subject subject = dbHelper.loadSubject(task.index);
        // The helper is closed before posting, and a missing subject posts nothing.
        dbHelper.close();
        if (subject != null) {
            EventBus.getDefault().post(new NamedValue("EVENT_EDIT_SUBJECT", subject));
        }
    }
}
