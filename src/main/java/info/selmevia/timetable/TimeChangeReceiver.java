/*
 * Bridges a broadcast to the widget redraw: onReceive ignores the intent's action and its own
 * context, and hands the service it was built with to TimetableService.startWidgetUpdate.
 */
package info.selmevia.timetable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered at run time by TimetableService for the clock and time-zone changes: redraws the
 * widgets, since the day they mark as today may have changed.
 */
final class TimeChangeReceiver extends BroadcastReceiver {
	private TimetableService service;

	TimeChangeReceiver(TimetableService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		TimetableService.startWidgetUpdate(service);
	}
}
