/*
 * Lives only briefly: its whole job is to post a TimetableReloadThread, which is given this
 * reloader, to the activity held by the listener, after which the thread ends.
 */
package info.selmevia.timetable;

/**
 * Started by ThemeChoiceListener after a new colour theme is saved. recreate() must run on the
 * UI thread, so the reload is handed to it from here.
 */
final class TimetableReloader extends Thread {
	final ThemeChoiceListener listener;

	TimetableReloader(ThemeChoiceListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.runOnUiThread(new TimetableReloadThread(this));
	}
}
