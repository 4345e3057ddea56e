package info.selmevia.timetable;

/**
 * Recreates the activity from this worker thread rather than the UI thread.
 */
final class TimetableReloadThread extends Thread {
    private TimetableReloader reloader;

    TimetableReloadThread(TimetableReloader reloader) {
        this.reloader = reloader;
    }

    @Override
    public void run() {
        super.run();
        TimetableUtils.recreateActivity(reloader.listener.activity);
    }
}
