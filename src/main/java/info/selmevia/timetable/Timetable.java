/*
 * Plain data holder that TimetableDbHelper returns from loadTimetable and stores through
 * updateTimetable. Its fields are package-private, so callers in this package read and change them
 * directly, as the widget service does when it narrows the long counts to int.
 */
package info.selmevia.timetable;

/**
 * One row of the timetable table. The numbers stay primitive so that no insert writes NULL.
 * modeNum: 1 weekly, 2 A/B, 3 A/B/C, 4 A/B/C/D, 6 six-day and 7 seven-day cycle.
 * rowLabelXml holds the session start times, infoXml the breaks.
 */
public class Timetable {
	int id;
	String name;
	/**
	 * Number of sessions; the widget draws session rows 1 to rowNum.
	 */
	long rowNum;
	/**
	 * Number of day columns; the widget reads day names from index 0 up to colNum - 1.
	 */
	long colNum;
	long modeNum;
	String rowLabelXml;
	long weekStartNum;
	long weekEndNum;
	String infoXml;
	long orderNum;
	String tag;
	String createDate;
	String modifyDate;

	public Timetable() {
	}

	public Timetable(int id, String name, long rowNum, long colNum, long modeNum, String rowLabelXml,
			long weekStartNum, long weekEndNum, String infoXml, long orderNum, String tag, String createDate,
			String modifyDate) {
		this.id = id;
		this.name = name;
		this.rowNum = rowNum;
		this.colNum = colNum;
		this.modeNum = modeNum;
		this.rowLabelXml = rowLabelXml;
		this.weekStartNum = weekStartNum;
		this.weekEndNum = weekEndNum;
		this.infoXml = infoXml;
		this.orderNum = orderNum;
		this.tag = tag;
		this.createDate = createDate;
		this.modifyDate = modifyDate;
	}
}
