/*
 * Plain data holder for one widget. TimetableWidgetService reads timetableId, narrowed to int for
 * the timetable lookup, fontSize, applied in sp, and calendarIndex.
 */
package info.selmevia.timetable;

/**
 * One row of the widget table. calendarIndex is the week page the widget shows.
 */
public class WidgetRecord {
	int id;
	long widgetId;
	long timetableId;
	long fontSize;
	long color;
	long themeIndex;
	String showName;
	long alpha;
	/**
	 * Compared with each ClassEvent's calendarIndex; only slots with an equal value are drawn.
	 */
	long calendarIndex;
	String xml;
	String createDate;
	String modifyDate;

	public WidgetRecord() {
	}

	public WidgetRecord(int id, long widgetId, long timetableId, long fontSize, long color, long themeIndex,
			String showName, long alpha, long calendarIndex, String xml, String createDate, String modifyDate) {
		this.id = id;
		this.widgetId = widgetId;
		this.timetableId = timetableId;
		this.fontSize = fontSize;
		this.color = color;
		this.themeIndex = themeIndex;
		this.showName = showName;
		this.alpha = alpha;
		this.calendarIndex = calendarIndex;
		this.xml = xml;
		this.createDate = createDate;
		this.modifyDate = modifyDate;
	}
}
