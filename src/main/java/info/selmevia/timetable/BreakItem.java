package info.selmevia.timetable;

/**
 * A break before a session. The session index, hour and minute start at -1 and the title starts
 * empty until assigned.
 */
public final class BreakItem {
	int sessionIndex = -1;
	int hour = -1;
	int minute = -1;
	String title = "";
}
