package info.selmevia.timetable;

import android.app.Application;

import java.lang.ref.WeakReference;

/**
 * The application object. It keeps a weak reference to the running main screen, so that an
 * import (TimetableUtils.finishMainActivity) can close it before starting a fresh one.
 */
public class App extends Application {
	private WeakReference<MainActivity> mainActivity;

	public MainActivity getMainActivity() {
		return mainActivity == null ? null : mainActivity.get();
	}

	void setMainActivity(MainActivity activity) {
		mainActivity = activity == null ? null : new WeakReference<MainActivity>(activity);
	}
}
