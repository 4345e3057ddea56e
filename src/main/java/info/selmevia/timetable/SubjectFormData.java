/*
 * Plain fields with no constructor logic; any field that is not set stays null or 0.
 */
package info.selmevia.timetable;

/**
 * What the subject dialog hands on with EVENT_ADD_SUBJECT and EVENT_EDIT_SUBJECT_FINISH.
 */
public class SubjectFormData {
	String name;
	String instructor;
	String location;
	int color;
	String infoXml;
}
