package info.selmevia.timetable;

import java.util.Comparator;

/**
 * Sorts breaks (SlotKey) ascending by day, then start period, then end period; equal in all three gives
 * 0. Any other object type throws ClassCastException.
 */
final class EventComparator implements Comparator {
    @Override
    public int compare(Object event1, Object event2) {
        SlotKey e1 = (SlotKey) event1;
        SlotKey e2 = (SlotKey) event2;
        if (e1.day > e2.day) return 1;
        if (e1.day < e2.day) return -1;
        if (e1.startPeriod > e2.startPeriod) return 1;
        if (e1.startPeriod < e2.startPeriod) return -1;
        if (e1.endPeriod > e2.endPeriod) return 1;
        if (e1.endPeriod < e2.endPeriod) return -1;
        return 0;
    }
}
