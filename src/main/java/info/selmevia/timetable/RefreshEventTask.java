/*
 * Posts a refresh event for the current timetable fragment, with a null value, on the default
 * EventBus.
 */
package info.selmevia.timetable;

import de.greenrobot.event.EventBus;

final class RefreshEventTask implements Runnable {
    RefreshEventTask(DelayedRefreshTask task) {
    }

    public final void run() {
        EventBus.getDefault().post(new NamedValue("EVENT_REFRESH_CURRENT_TIMETABLE_FRAGMENT", null));
    }
}
