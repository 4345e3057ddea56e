package info.selmevia.timetable;

/**
 * Day and periods start at -1 and the label starts empty until assigned.
 */
public final class SlotKey {
	int day = -1;
	int startPeriod = -1;
	int endPeriod = -1;
	String label = "";
}
