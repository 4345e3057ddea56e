package info.selmevia.timetable;

import a.a.a.c;

final class EditSubjectPostTask implements Runnable {
    private DelayedEditSubjectTask task;

    EditSubjectPostTask(DelayedEditSubjectTask task) {
        this.task = task;
    }

    /**
     * The database is read on the UI thread and closed before posting. A missing subject posts
     * nothing.
     */
    public final void run() {
        TimetableDbHelper dbHelper = new TimetableDbHelper(task.activity.context);
        Subject subject = dbHelper.loadSubject(task.index);
        dbHelper.close();
        if (subject != null) {
            c.a().c(new NamedValue("EVENT_EDIT_SUBJECT", subject));
        }
    }
}
