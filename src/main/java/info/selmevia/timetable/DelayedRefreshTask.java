/*
 * Background runnable that sleeps 500 ms, then has RefreshEventTask post the refresh event on the
 * UI thread; an interrupt skips the refresh.
 */
package info.selmevia.timetable;

final class DelayedRefreshTask implements Runnable {
    private MainActivity activity;

    DelayedRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            Thread.sleep(500);
            activity.runOnUiThread(new RefreshEventTask(this));
        } catch (InterruptedException e) {
        }
    }
}
