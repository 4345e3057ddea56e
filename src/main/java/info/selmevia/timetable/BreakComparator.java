package info.selmevia.timetable;

import java.util.Comparator;

/**
 * Sorts breaks ascending by session index, then hour, then minute; equal in all three gives
 * 0. Any other object type throws ClassCastException.
 */
final class BreakComparator implements Comparator {
    @Override
    public int compare(Object event1, Object event2) {
        BreakItem e1 = (BreakItem) event1;
        BreakItem e2 = (BreakItem) event2;
        if (e1.sessionIndex > e2.sessionIndex) return 1;
        if (e1.sessionIndex < e2.sessionIndex) return -1;
        if (e1.hour > e2.hour) return 1;
        if (e1.hour < e2.hour) return -1;
        if (e1.minute > e2.minute) return 1;
        if (e1.minute < e2.minute) return -1;
        return 0;
    }
}
