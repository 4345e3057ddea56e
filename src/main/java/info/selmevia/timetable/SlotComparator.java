/*
 * Three fields are compared in turn with explicit less-than tests instead of subtraction, so wide
 * values cannot overflow the int result.
 */
package info.selmevia.timetable;

import java.util.Comparator;

/**
 * Orders a subject's slots by week page, then day, then session, so that mergeAdjacentSlots finds
 * consecutive sessions of one day and week side by side. dayNumber and sessionNumber must be filled
 * in before sorting.
 */
final class SlotComparator implements Comparator<ClassEvent> {

	@Override
	public int compare(ClassEvent first, ClassEvent second) {
		if (first.calendarIndex != second.calendarIndex) {
			return first.calendarIndex < second.calendarIndex ? -1 : 1;
		}
		// Example: with equal calendarIndex, (day 2, session 3) sorts before (day 3, session 1),
		// because the day decides before the session is read.
		if (first.dayNumber != second.dayNumber) {
			return first.dayNumber < second.dayNumber ? -1 : 1;
		}
		if (first.sessionNumber != second.sessionNumber) {
			return first.sessionNumber < second.sessionNumber ? -1 : 1;
		}
		// Slots with the same week, day and session compare as ties.
		return 0;
	}
}
