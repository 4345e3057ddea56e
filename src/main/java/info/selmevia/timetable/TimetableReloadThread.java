package info.selmevia.timetable;

/**
 * Recreates the activity. TimetableReloader hands it to the UI thread, where recreate() must run.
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
