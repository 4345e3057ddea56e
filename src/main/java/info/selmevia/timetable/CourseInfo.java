/*
 * Plain data holder of four package-visible strings and a hidden flag that starts false.
 */
package info.selmevia.timetable;

public final class CourseInfo {
	String title;
	String teacher;
	String location;
	String note;
	boolean hidden = false;
}
