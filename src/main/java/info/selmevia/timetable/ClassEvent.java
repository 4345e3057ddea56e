package info.selmevia.timetable;

/**
 * One slot of a subject, a Row of subject.xml. positionRow is the session and positionCol the day
 * (both counted from 1), calendarIndex the week page. The other fields are worked out while the grid is drawn.
 */
public class ClassEvent {
	String label = "";
	String location = "";
	String positionRow = "0";
	String positionCol = "0";
	int calendarIndex;

	int sessionNumber;
	int dayNumber;
	boolean merged;
	boolean groupHead;
	int groupStart = -1;
	int extraSpan;
}
