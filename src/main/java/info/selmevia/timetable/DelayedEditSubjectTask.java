/*
 * Runnable for a background thread: it waits 300 ms, then runs EditSubjectPostTask on the UI
 * thread, which loads the subject at index.
 */
package info.selmevia.timetable;

// Delayed subject edit task
final class DelayedEditSubjectTask implements Runnable {
    final MainActivity activity;
    final int index;

    DelayedEditSubjectTask(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public final void run() {
        try {
            // An interrupt during the wait drops the edit silently.
            Thread.sleep(300);
            activity.runOnUiThread(new EditSubjectPostTask(this));
        } catch (InterruptedException e) {
        }
    }
}
