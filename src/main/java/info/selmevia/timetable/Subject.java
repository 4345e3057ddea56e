/*
 * A plain data holder with package-private fields and no behaviour. The no-argument constructor
 * leaves every field at 0 or null, and the full constructor copies all twelve values in parameter
 * order.
 */
package info.selmevia.timetable;

/**
 * One row of the subject table. xml holds its slots, infoXml its icon and text colour,
 * colorNum its background colour.
 */
public class Subject {
	int id;
	String name;
	String instructor;
	long timetableIdFk;
	String xml;
	String infoXml;
	long orderNum;
	String tag;
	String createDate;
	String modifyDate;
	long colorNum;
	String defaultLocation;

	public Subject() {
	}

	public Subject(int id, String name, String instructor, long timetableIdFk, String xml, String infoXml,
			long orderNum, String tag, String createDate, String modifyDate, long colorNum, String defaultLocation) {
		this.id = id;
		this.name = name;
		this.instructor = instructor;
		this.timetableIdFk = timetableIdFk;
		this.xml = xml;
		this.infoXml = infoXml;
		this.orderNum = orderNum;
		this.tag = tag;
		this.createDate = createDate;
		this.modifyDate = modifyDate;
		this.colorNum = colorNum;
		this.defaultLocation = defaultLocation;
	}
}
