package info.selmevia.timetable;

import a.a.a.c;

final class RefreshEventTask implements Runnable {
    RefreshEventTask(DelayedRefreshTask task) {
    }

    public final void run() {
        // Carries no value, only the event name.
        c.a().c(new NamedValue("EVENT_REFRESH_CURRENT_TIMETABLE_FRAGMENT", null));
    }
}
