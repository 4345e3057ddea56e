/*
 * Stores timetables and their subjects in a local SQLite database through Android's
 * SQLiteOpenHelper, which creates both tables the first time the database file is opened. Each
 * public method opens the database itself, runs one insert, query, update or delete, and closes it
 * again before returning, so no connection is held between calls. Reads turn each cursor row back
 * into a Timetable or Subject, parsing the numeric columns from their string form. Writes copy the
 * object's fields into ContentValues and stamp the row with the current time from one shared
 * formatter. Subjects point to their timetable only through the timetableIdfk value, and no
 * constraint ties the two tables together.
 */
package info.selmevia.timetable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance can serve every call. SQLiteOpenHelper opens the file lazily on the first
 * getReadableDatabase or getWritableDatabase. Each method's db.close() ends that connection, and
 * the next call opens it again.
 */
public final class TimetableDbHelper extends SQLiteOpenHelper {
	/**
	 * Tag for the create and upgrade log lines. Because the class is final, the runtime class name
	 * is always this class's name.
	 */
	private String logTag = this.getClass().getName();
	/**
	 * Shared by every insert and update to turn the current time into text with a four-digit year,
	 * then month, day, hours (0 to 23), minutes and seconds, all in the device's default time
	 * zone.
	 */
	private SimpleDateFormat dateFormat
	  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	// DB constants
	private static final String DATABASE_NAME = "timetable";
	/**
	 * SQLiteOpenHelper stores this number in the database file. Raising it makes the next open
	 * call onUpgrade, which here only logs, so existing tables keep the version-1 layout.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_TIMETABLE = "timetable";
	private static final String COL_TIMETABLE_ID = "idpk";
	private static final String COL_TIMETABLE_NAME = "name";
	private static final String COL_TIMETABLE_ROW_NUM = "rowNum";
	private static final String COL_TIMETABLE_COL_NUM = "colNum";
	private static final String COL_TIMETABLE_MODE_NUM = "modeNum";
	private static final String COL_TIMETABLE_ROW_LABEL_XML = "rowLabelXml";
	private static final String COL_TIMETABLE_WEEK_START_NUM = "weekStartNum";
	private static final String COL_TIMETABLE_WEEK_END_NUM = "weekEndNum";
	private static final String COL_TIMETABLE_INFO_XML = "infoXml";
	private static final String COL_TIMETABLE_ORDER_NUM = "orderNum";
	private static final String COL_TIMETABLE_TAG = "tag";
	/**
	 * TIMESTAMP gives these columns NUMERIC affinity. Text in dateFormat's pattern is not a
	 * number, so SQLite keeps it as text, and the load methods read it back with getString.
	 */
	private static final String COL_TIMETABLE_CREATE_DATE = "createDate";
	private static final String COL_TIMETABLE_MODIFY_DATE = "modifyDate";

	private static final String TABLE_SUBJECT = "subject";
	/**
	 * The subject key column has the same name, idpk, as the timetable key. Every subject query
	 * and delete pairs it with TABLE_SUBJECT.
	 */
	private static final String COL_SUBJECT_ID = "idpk";
	private static final String COL_SUBJECT_NAME = "name";
	private static final String COL_SUBJECT_INSTRUCTOR = "instructor";
	/**
	 * Holds the idpk of the owning timetable row. The schema declares no foreign key, so SQLite
	 * accepts a value with no matching timetable and leaves subjects in place when their timetable
	 * row is deleted.
	 */
	private static final String COL_SUBJECT_TIMETABLE_ID_FK = "timetableIdfk";
	private static final String COL_SUBJECT_XML = "xml";
	private static final String COL_SUBJECT_INFO_XML = "infoXml";
	private static final String COL_SUBJECT_ORDER_NUM = "orderNum";
	private static final String COL_SUBJECT_TAG = "tag";
	private static final String COL_SUBJECT_CREATE_DATE = "createDate";
	private static final String COL_SUBJECT_MODIFY_DATE = "modifyDate";
	private static final String COL_SUBJECT_COLOR_NUM = "colorNum";
	private static final String COL_SUBJECT_DEFAULT_LOCATION = "defaultLocation";
	
	/**
	 * Passing null as the cursor factory gives the default cursors. The file named timetable is
	 * not opened until a method asks for a database.
	 */
	public TimetableDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this only when the file has no tables yet, inside a transaction it
	 * opens. If either CREATE TABLE throws, that transaction rolls back and the version is not
	 * recorded.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Create tables
		// -- Timetable table --
		String sqlCmdCreatTimetable = "CREATE TABLE " + TABLE_TIMETABLE
				+ " (" + COL_TIMETABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COL_TIMETABLE_NAME + " TEXT, "
				+ COL_TIMETABLE_ROW_NUM + " INTEGER, "
				+ COL_TIMETABLE_COL_NUM + " INTEGER, "
				+ COL_TIMETABLE_MODE_NUM + " INTEGER, "
				+ COL_TIMETABLE_ROW_LABEL_XML + " TEXT, "
				+ COL_TIMETABLE_WEEK_START_NUM + " INTEGER, "
				+ COL_TIMETABLE_WEEK_END_NUM + " INTEGER, "
				+ COL_TIMETABLE_INFO_XML + " TEXT, "
				+ COL_TIMETABLE_ORDER_NUM + " INTEGER, "
				+ COL_TIMETABLE_TAG + " TEXT, "
				+ COL_TIMETABLE_CREATE_DATE 
				  + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
				+ COL_TIMETABLE_MODIFY_DATE + " TIMESTAMP"
				+ " );";
		// With AUTOINCREMENT, SQLite hands out ids above the largest ever used, so a deleted
		// timetable's idpk is never given to a new row. The CURRENT_TIMESTAMP default applies only
		// to inserts that leave createDate out, and insertTimetable always sets it.
		db.execSQL(sqlCmdCreatTimetable);
		
		// -- Subject table --
		String sqlCmdCreatSubject = "CREATE TABLE " + TABLE_SUBJECT
				+ " (" + COL_SUBJECT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COL_SUBJECT_NAME + " TEXT, "
				+ COL_SUBJECT_INSTRUCTOR + " TEXT, "
				+ COL_SUBJECT_TIMETABLE_ID_FK + " INTEGER, "
				+ COL_SUBJECT_XML + " TEXT, "
				+ COL_SUBJECT_INFO_XML + " TEXT, "
				+ COL_SUBJECT_ORDER_NUM + " INTEGER, "
				+ COL_SUBJECT_TAG + " TEXT, "
				+ COL_SUBJECT_CREATE_DATE 
				+ " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
				+ COL_SUBJECT_MODIFY_DATE + " TIMESTAMP, "
				+ COL_SUBJECT_COLOR_NUM + " INTEGER, "
				+ COL_SUBJECT_DEFAULT_LOCATION + " TEXT"
				+ " );";
		// Created in the same onCreate call as the timetable table, so a fresh database always has
		// both tables. It has the same AUTOINCREMENT and createDate default rules.
		db.execSQL(sqlCmdCreatSubject);
		
		Log.d(logTag, "Creating DB...");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both tables are left untouched for any pair of versions. Moving DATABASE_VERSION from 1
		// to 2 would only log "Upgrade DB from v1 to v2".
		Log.d(logTag, 
		  "Upgrade DB from v" + oldVersion + " to v" + newVersion);
	}
	
	//=====================================================
	
	/**
	 * Insert a timetable row to db
	 * @param timetable
	 * @return Id in db
	 */
	public long insertTimetable(Timetable timetable) {
		// One Date feeds both timestamp columns below, so a new row starts with createDate equal
		// to modifyDate.
		Date now = new Date();
		
		// Opens the database, creating its tables if this is the first use. The db.close() below
		// ends this connection before the id is returned.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(COL_TIMETABLE_NAME, timetable.name);
		values.put(COL_TIMETABLE_ROW_NUM, timetable.rowNum);
		values.put(COL_TIMETABLE_COL_NUM, timetable.colNum);
		values.put(COL_TIMETABLE_MODE_NUM, timetable.modeNum);
		values.put(COL_TIMETABLE_ROW_LABEL_XML, timetable.rowLabelXml);
		values.put(COL_TIMETABLE_WEEK_START_NUM, timetable.weekStartNum);
		values.put(COL_TIMETABLE_WEEK_END_NUM, timetable.weekEndNum);
		values.put(COL_TIMETABLE_INFO_XML, timetable.infoXml);
		values.put(COL_TIMETABLE_ORDER_NUM, timetable.orderNum);
		values.put(COL_TIMETABLE_TAG, timetable.tag);
		values.put(COL_TIMETABLE_MODIFY_DATE, dateFormat.format(now));
		values.put(COL_TIMETABLE_CREATE_DATE, dateFormat.format(now));
		
		// Inserting Row
		long timetableId = db.insert(TABLE_TIMETABLE, null, values);
		
		// Close the db
		db.close();
		
		// SQLiteDatabase.insert returns the new row's idpk, or -1 when no row was written. Callers
		// that keep the id for later loads or updates need to check for -1.
		return timetableId;
	}
	
	/**
	 * Load a timetable from db
	 * @param timetableId
	 * @return Timetable object
	 */
	public Timetable loadTimetable(int timetableId) {
		// Stays null when the query gives no cursor. Together with the early return below, any
		// lookup that finds nothing yields null.
		Timetable result = null;
		
		// Prepare query
		SQLiteDatabase db = this.getReadableDatabase();
		
		// Call to db query to get data
		Cursor cursor = db.query(TABLE_TIMETABLE, 
				new String[] {
						COL_TIMETABLE_ID,
						COL_TIMETABLE_NAME, 
						COL_TIMETABLE_ROW_NUM,
						COL_TIMETABLE_COL_NUM,
						COL_TIMETABLE_MODE_NUM,
						COL_TIMETABLE_ROW_LABEL_XML,
						COL_TIMETABLE_WEEK_START_NUM,
						COL_TIMETABLE_WEEK_END_NUM,
						COL_TIMETABLE_INFO_XML,
						COL_TIMETABLE_ORDER_NUM,
						COL_TIMETABLE_TAG,
						COL_TIMETABLE_CREATE_DATE,
						COL_TIMETABLE_MODIFY_DATE
				}, 
				COL_TIMETABLE_ID + "=?", 
				new String[] { String.valueOf(timetableId) }, 
				null, null, null, null);
		
		if (cursor != null){
			// The filter is on the primary key, so the cursor holds zero rows or one. With zero
			// rows, moveToFirst is false, and the cursor and database are closed before null is
			// returned.
			if (!cursor.moveToFirst()) {
				// Close the cursor
				cursor.close();
				
				// Close the db
				db.close();
				
				return null;
			}
			
			// Every name here is in the projection above, so no index is -1. Looking columns up by
			// name keeps the reads right if the projection's order changes.
			int idCol = cursor.getColumnIndex(COL_TIMETABLE_ID);
			int nameCol = cursor.getColumnIndex(COL_TIMETABLE_NAME);
			int rowNumCol = cursor.getColumnIndex(COL_TIMETABLE_ROW_NUM);
			int colNumCol = cursor.getColumnIndex(COL_TIMETABLE_COL_NUM);
			int modeNumCol = cursor.getColumnIndex(COL_TIMETABLE_MODE_NUM);
			int rowLabelXmlCol = 
			  cursor.getColumnIndex(COL_TIMETABLE_ROW_LABEL_XML);
			int weekStartNumCol = 
			  cursor.getColumnIndex(COL_TIMETABLE_WEEK_START_NUM);
			int weekEndNumCol = 
			  cursor.getColumnIndex(COL_TIMETABLE_WEEK_END_NUM);
			int infoXmlCol = 
			  cursor.getColumnIndex(COL_TIMETABLE_INFO_XML);
			int orderNumCol = 
			  cursor.getColumnIndex(COL_TIMETABLE_ORDER_NUM);
			int tagCol = 
			  cursor.getColumnIndex(COL_TIMETABLE_TAG);
			int createDateCol = 
			  cursor.getColumnIndex(COL_TIMETABLE_CREATE_DATE);
			int modifyDateCol = 
			  cursor.getColumnIndex(COL_TIMETABLE_MODIFY_DATE);
			
			// INTEGER columns are read with getString and then parsed. A stored rowNum of 7 reads
			// as "7" and becomes 7L. A NULL column gives a null string, and Integer.parseInt and
			// Long.parseLong both reject that with NumberFormatException.
			int id = Integer.parseInt(cursor.getString(idCol));
			String name = cursor.getString(nameCol);
			long rowNum = 
			  Long.parseLong(cursor.getString(rowNumCol));
			long colNum = 
			  Long.parseLong(cursor.getString(colNumCol));
			long modeNum = 
			  Long.parseLong(cursor.getString(modeNumCol));
			String rowLabelXml = cursor.getString(rowLabelXmlCol);
			long weekStartNum = 
			  Long.parseLong(cursor.getString(weekStartNumCol));
			long weekEndNum = 
			  Long.parseLong(cursor.getString(weekEndNumCol));
			String infoXml = cursor.getString(infoXmlCol);
			long orderNum = 
			  Long.parseLong(cursor.getString(orderNumCol));
			String tag = cursor.getString(tagCol);
			// Both dates come back as the stored text in dateFormat's pattern, not as Date
			// objects.
			String createDate = cursor.getString(createDateCol);
			String modifyDate = cursor.getString(modifyDateCol);
			
			// Set to result
			result = new Timetable(id, name,
					rowNum, colNum, modeNum, rowLabelXml,
					weekStartNum, weekEndNum, infoXml, orderNum,
					tag, createDate, modifyDate);
			
			// Close the cursor
			cursor.close();
			
			// Close the db
			db.close();
			
		} else {
			// Close the db
			db.close();
		}
		
		return result;
	}
	
	/**
	 * Get all timetable objects
	 * @return A list of Timetable objects
	 */
	public List<Timetable> getAllTimetables() {
		// Returned as an empty list, not null, when the table has no rows.
		List<Timetable> timetables = new ArrayList<Timetable>();
		
		// Query all
		String queryStr = "SELECT * FROM " + TABLE_TIMETABLE;
		
		// Call to db query to get data
		SQLiteDatabase db = this.getReadableDatabase();
		// SELECT * returns every column, so each getColumnIndex below finds its column. There is
		// no ORDER BY, so rows come in whatever order SQLite scans them; orderNum is copied but
		// never used to sort.
		Cursor cursor = db.rawQuery(queryStr, null);
		
		// On an empty table moveToFirst is false and the loop is skipped. Otherwise the do-while
		// reads the current row before moveToNext advances, ending after the last row.
		if (cursor.moveToFirst()) {
			do {
				int idCol = cursor.getColumnIndex(COL_TIMETABLE_ID);
				int nameCol = cursor.getColumnIndex(COL_TIMETABLE_NAME);
				int rowNumCol = cursor.getColumnIndex(COL_TIMETABLE_ROW_NUM);
				int colNumCol = cursor.getColumnIndex(COL_TIMETABLE_COL_NUM);
				int modeNumCol = cursor.getColumnIndex(COL_TIMETABLE_MODE_NUM);
				int rowLabelXmlCol = 
				  cursor.getColumnIndex(COL_TIMETABLE_ROW_LABEL_XML);
				int weekStartNumCol = 
				  cursor.getColumnIndex(COL_TIMETABLE_WEEK_START_NUM);
				int weekEndNumCol = 
				  cursor.getColumnIndex(COL_TIMETABLE_WEEK_END_NUM);
				int infoXmlCol = 
				  cursor.getColumnIndex(COL_TIMETABLE_INFO_XML);
				int orderNumCol = 
				  cursor.getColumnIndex(COL_TIMETABLE_ORDER_NUM);
				int tagCol = 
				  cursor.getColumnIndex(COL_TIMETABLE_TAG);
				int createDateCol = 
				  cursor.getColumnIndex(COL_TIMETABLE_CREATE_DATE);
				int modifyDateCol = 
				  cursor.getColumnIndex(COL_TIMETABLE_MODIFY_DATE);
				
				// Numeric columns are parsed from strings exactly as in loadTimetable, with the
				// same NumberFormatException when a column is NULL.
				int id = Integer.parseInt(cursor.getString(idCol));
				String name = cursor.getString(nameCol);
				long rowNum = 
				  Long.parseLong(cursor.getString(rowNumCol));
				long colNum = 
				  Long.parseLong(cursor.getString(colNumCol));
				long modeNum = 
				  Long.parseLong(cursor.getString(modeNumCol));
				String rowLabelXml = cursor.getString(rowLabelXmlCol);
				long weekStartNum = 
				  Long.parseLong(cursor.getString(weekStartNumCol));
				long weekEndNum = 
				  Long.parseLong(cursor.getString(weekEndNumCol));
				String infoXml = cursor.getString(infoXmlCol);
				long orderNum = 
				  Long.parseLong(cursor.getString(orderNumCol));
				String tag = cursor.getString(tagCol);
				String createDate = cursor.getString(createDateCol);
				String modifyDate = cursor.getString(modifyDateCol);
				
				// Filled field by field through the no-argument constructor, rather than with the
				// constructor loadTimetable calls.
				Timetable timetable = new Timetable();
				timetable.id = id;
				timetable.name = name;
				timetable.rowNum = rowNum;
				timetable.colNum = colNum;
				timetable.modeNum = modeNum;
				timetable.rowLabelXml = rowLabelXml;
				timetable.weekStartNum = weekStartNum;
				timetable.weekEndNum = weekEndNum;
				timetable.infoXml = infoXml;
				timetable.orderNum = orderNum;
				timetable.tag = tag;
				timetable.createDate = createDate;
				timetable.modifyDate = modifyDate;
			
				// Adding to the list
				timetables.add(timetable);
			} while (cursor.moveToNext());
		}
		
		// Close the cursor
		cursor.close();
		
		// Close the DB
		db.close();
		
		return timetables;
	}
	
	/**
	 * Update a timetable row in db
	 * @param timetable
	 * @return Number of updated rows
	 */
	public int updateTimetable(Timetable timetable) {
		// Only modifyDate gets the new time. createDate is left out of values, so the row keeps
		// the time it was created.
		Date now = new Date();
		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(COL_TIMETABLE_NAME, timetable.name);
		values.put(COL_TIMETABLE_ROW_NUM, timetable.rowNum);
		values.put(COL_TIMETABLE_COL_NUM, timetable.colNum);
		values.put(COL_TIMETABLE_MODE_NUM, timetable.modeNum);
		values.put(COL_TIMETABLE_ROW_LABEL_XML, timetable.rowLabelXml);
		values.put(COL_TIMETABLE_WEEK_START_NUM, timetable.weekStartNum);
		values.put(COL_TIMETABLE_WEEK_END_NUM, timetable.weekEndNum);
		values.put(COL_TIMETABLE_INFO_XML, timetable.infoXml);
		values.put(COL_TIMETABLE_ORDER_NUM, timetable.orderNum);
		values.put(COL_TIMETABLE_TAG, timetable.tag);
		values.put(COL_TIMETABLE_MODIFY_DATE, dateFormat.format(now));
		
		// Updating row
		int numOfRowsAffected = 
		  db.update(TABLE_TIMETABLE, 
			values, 
			COL_TIMETABLE_ID + "=?",
			new String[] { String.valueOf(timetable.id) });
		
		// Close the db
		db.close();
		
		// This is the number of rows whose idpk matched timetable.id. It is 0 when no row has that
		// id, for example for an object whose id was never set from insertTimetable's result.
		return numOfRowsAffected;
	}
	
	/**
	 * Delete a timetable in db
	 * @param timetable
	 */
	public void deleteTimetable(Timetable timetable) {
		// Removes only the timetable row. Its subjects stay in the subject table until
		// deleteSubjectsByTimetable is called with the same id. With no constraint between the
		// tables, the two calls can run in either order.
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Deleting row
		db.delete(TABLE_TIMETABLE, COL_TIMETABLE_ID + "=?",
				new String[] { String.valueOf(timetable.id) });
		
		// Close the db
		db.close();
		
		return;
	}
	
	// ---- Subject CRUD ----
	/**
	 * Insert a subject row to db
	 * @param subject
	 * @return Id in db
	 */
	public long insertSubject(Subject subject) {
		// As in insertTimetable, one Date sets both createDate and modifyDate, so they start out
		// equal.
		Date now = new Date();
		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(COL_SUBJECT_NAME, subject.name);
		values.put(COL_SUBJECT_INSTRUCTOR, subject.instructor);
		// This is the value that getSubjectsByTimetable and deleteSubjectsByTimetable filter on.
		values.put(COL_SUBJECT_TIMETABLE_ID_FK, subject.timetableIdFk);
		values.put(COL_SUBJECT_XML, subject.xml);
		values.put(COL_SUBJECT_INFO_XML, subject.infoXml);
		values.put(COL_SUBJECT_ORDER_NUM, subject.orderNum);
		values.put(COL_SUBJECT_TAG, subject.tag);
		values.put(COL_SUBJECT_MODIFY_DATE, dateFormat.format(now));
		values.put(COL_SUBJECT_COLOR_NUM, subject.colorNum);
		values.put(COL_SUBJECT_DEFAULT_LOCATION, subject.defaultLocation);
		values.put(COL_SUBJECT_CREATE_DATE, dateFormat.format(now));
		
		// Inserting Row
		long subjectId = db.insert(TABLE_SUBJECT, null, values);
	    
	    // Close the db
		db.close();
		
		// This is the new subject's idpk, or -1 if SQLiteDatabase.insert wrote no row.
		return subjectId;
	}
	
	/**
	 * Load a subject from db
	 * @param subjectId
	 * @return Subject object
	 */
	public Subject loadSubject(int subjectId) {
		// Stays null when no cursor comes back. With the early return for an unknown id, any
		// lookup that finds nothing gives null.
		Subject result = null;
		
		// Prepare query
		SQLiteDatabase db = this.getReadableDatabase();
		
		// Call to db query to get data
		Cursor cursor = db.query(TABLE_SUBJECT, 
				new String[] {
						COL_SUBJECT_ID,
						COL_SUBJECT_NAME, 
						COL_SUBJECT_INSTRUCTOR,
						COL_SUBJECT_TIMETABLE_ID_FK,
						COL_SUBJECT_XML,
						COL_SUBJECT_INFO_XML,
						COL_SUBJECT_ORDER_NUM,
						COL_SUBJECT_TAG,
						COL_SUBJECT_CREATE_DATE,
						COL_SUBJECT_MODIFY_DATE,
						COL_SUBJECT_COLOR_NUM,
						COL_SUBJECT_DEFAULT_LOCATION
				}, 
				COL_SUBJECT_ID + "=?", 
				new String[] { String.valueOf(subjectId) }, 
				null, null, null, null);
		
		if (cursor != null){
			// idpk is the primary key, so there is at most one row. Having none closes both
			// resources and returns null.
			if (!cursor.moveToFirst()) {
				// Close the cursor
				cursor.close();
				
				// Close the db
				db.close();
				
				return null;
			}
			
			int idCol = cursor.getColumnIndex(COL_SUBJECT_ID);
			int nameCol = cursor.getColumnIndex(COL_SUBJECT_NAME);
			int instructorCol = cursor.getColumnIndex(COL_SUBJECT_INSTRUCTOR);
			int timetableIdFkCol = 
			  cursor.getColumnIndex(COL_SUBJECT_TIMETABLE_ID_FK);
			int xmlCol = cursor.getColumnIndex(COL_SUBJECT_XML);
			int infoXmlCol = 
			  cursor.getColumnIndex(COL_SUBJECT_INFO_XML);
			int orderNumCol = 
			  cursor.getColumnIndex(COL_SUBJECT_ORDER_NUM);
			int tagCol = 
			  cursor.getColumnIndex(COL_SUBJECT_TAG);
			int createDateCol = 
			  cursor.getColumnIndex(COL_SUBJECT_CREATE_DATE);
			int modifyDateCol = 
			  cursor.getColumnIndex(COL_SUBJECT_MODIFY_DATE);
			int colorNumCol = 
			  cursor.getColumnIndex(COL_SUBJECT_COLOR_NUM);
			int defaultLocationCol = 
			  cursor.getColumnIndex(COL_SUBJECT_DEFAULT_LOCATION);
			
			// Parsed as in loadTimetable. Long.parseLong accepts a leading minus sign, so a stored
			// colorNum of -1 reads as "-1" and comes back as -1L.
			int id = Integer.parseInt(cursor.getString(idCol));
			String name = cursor.getString(nameCol);
			String instructor = cursor.getString(instructorCol);
			long timetableIdFk = 
			  Long.parseLong(cursor.getString(timetableIdFkCol));
			String xml = cursor.getString(xmlCol);
			String infoXml = cursor.getString(infoXmlCol);
			long orderNum = 
			  Long.parseLong(cursor.getString(orderNumCol));
			String tag = cursor.getString(tagCol);
			String createDate = cursor.getString(createDateCol);
			String modifyDate = cursor.getString(modifyDateCol);
			long colorNum = 
			  Long.parseLong(cursor.getString(colorNumCol));
			String defaultLocation = cursor.getString(defaultLocationCol);
			
			// Set to result
			result = new Subject(id, name,
					instructor, timetableIdFk, xml, infoXml, 
					orderNum, tag, 
					createDate, modifyDate, 
					colorNum, defaultLocation);
			
			// Close the cursor
			cursor.close();
			
			// Close the db
			db.close();
			
		} else {
			// Close the db
			db.close();
		}
		
		return result;
	}
	
	/**
	 * Get all subject objects
	 * @return A list of Subject objects
	 */
	public List<Subject> getAllSubjects() {
		// Empty, not null, when no subjects are stored.
		List<Subject> subjects = new ArrayList<Subject>();
		
		// Query all
		String queryStr = "SELECT * FROM " + TABLE_SUBJECT;
		
		// Call to db query to get data
		SQLiteDatabase db = this.getReadableDatabase();
		// There is no ORDER BY, so the list follows SQLite's scan order, not orderNum.
		Cursor cursor = db.rawQuery(queryStr, null);
		
		// An empty table makes moveToFirst false and skips the loop. The do-while reads each row
		// once before moveToNext moves on.
		if (cursor.moveToFirst()) {
			do {
				int idCol = cursor.getColumnIndex(COL_SUBJECT_ID);
				int nameCol = cursor.getColumnIndex(COL_SUBJECT_NAME);
				int instructorCol = cursor.getColumnIndex(COL_SUBJECT_INSTRUCTOR);
				int timetableIdFkCol = 
				  cursor.getColumnIndex(COL_SUBJECT_TIMETABLE_ID_FK);
				int xmlCol = cursor.getColumnIndex(COL_SUBJECT_XML);
				int infoXmlCol = 
				  cursor.getColumnIndex(COL_SUBJECT_INFO_XML);
				int orderNumCol = 
				  cursor.getColumnIndex(COL_SUBJECT_ORDER_NUM);
				int tagCol = 
				  cursor.getColumnIndex(COL_SUBJECT_TAG);
				int createDateCol = 
				  cursor.getColumnIndex(COL_SUBJECT_CREATE_DATE);
				int modifyDateCol = 
				  cursor.getColumnIndex(COL_SUBJECT_MODIFY_DATE);
				int colorNumCol = 
				  cursor.getColumnIndex(COL_SUBJECT_COLOR_NUM);
				int defaultLocationCol = 
				  cursor.getColumnIndex(COL_SUBJECT_DEFAULT_LOCATION);
				
				int id = Integer.parseInt(cursor.getString(idCol));
				String name = cursor.getString(nameCol);
				String instructor = cursor.getString(instructorCol);
				long timetableIdFk = 
				  Long.parseLong(cursor.getString(timetableIdFkCol));
				String xml = cursor.getString(xmlCol);
				String infoXml = cursor.getString(infoXmlCol);
				long orderNum = 
				  Long.parseLong(cursor.getString(orderNumCol));
				String tag = cursor.getString(tagCol);
				String createDate = cursor.getString(createDateCol);
				String modifyDate = cursor.getString(modifyDateCol);
				long colorNum = 
				  Long.parseLong(cursor.getString(colorNumCol));
				String defaultLocation = cursor.getString(defaultLocationCol);
				
				// Filled field by field, rather than through the twelve-argument constructor that
				// loadSubject uses.
				Subject subject = new Subject();
				subject.id = id;
				subject.name = name;
				subject.instructor = instructor;
				subject.timetableIdFk = timetableIdFk;
				subject.xml = xml;
				subject.infoXml = infoXml;
				subject.orderNum = orderNum;
				subject.tag = tag;
				subject.createDate = createDate;
				subject.modifyDate = modifyDate;
				subject.colorNum = colorNum;
				subject.defaultLocation = defaultLocation;
				
				// Adding to the list
				subjects.add(subject);
			} while (cursor.moveToNext());
		}
		
		// Close the cursor
		cursor.close();
		
		// Close the DB
		db.close();
		
		return subjects;
	}
	
	/**
	 * Get subject objects by timetable ID
	 * @param timetableId
	 * @return A list of subjects
	 */
	public List<Subject> getSubjectsByTimetable(int timetableId) {
		// Returned empty when the timetable has no subjects or its id matches no rows.
		List<Subject> subjects = new ArrayList<Subject>();
		
		// Query table
		String[] cols = 
		  new String[] {
			  COL_SUBJECT_ID,
			  COL_SUBJECT_NAME,
			  COL_SUBJECT_INSTRUCTOR,
			  COL_SUBJECT_TIMETABLE_ID_FK,
			  COL_SUBJECT_XML,
			  COL_SUBJECT_INFO_XML,
			  COL_SUBJECT_ORDER_NUM,
			  COL_SUBJECT_TAG,
			  COL_SUBJECT_CREATE_DATE,
			  COL_SUBJECT_MODIFY_DATE,
			  COL_SUBJECT_COLOR_NUM,
			  COL_SUBJECT_DEFAULT_LOCATION
		  };
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		// timetableId is bound as text, so 5 is passed as "5". The INTEGER affinity of
		// timetableIdfk turns that text into 5 before comparing, so the query matches rows stored
		// with timetableIdfk 5.
		Cursor cursor = 
		  db.query(TABLE_SUBJECT, cols, 
				   COL_SUBJECT_TIMETABLE_ID_FK + "=?",
				   new String[] {  String.valueOf(timetableId) }, 
				   null, null, null, null);
		
		// When no subject belongs to the timetable, moveToFirst is false and the loop never runs.
		if (cursor.moveToFirst()) {
			do {
				int idCol = cursor.getColumnIndex(COL_SUBJECT_ID);
				int nameCol = cursor.getColumnIndex(COL_SUBJECT_NAME);
				int instructorCol = cursor.getColumnIndex(COL_SUBJECT_INSTRUCTOR);
				int timetableIdFkCol = 
				  cursor.getColumnIndex(COL_SUBJECT_TIMETABLE_ID_FK);
				int xmlCol = cursor.getColumnIndex(COL_SUBJECT_XML);
				int infoXmlCol = 
				  cursor.getColumnIndex(COL_SUBJECT_INFO_XML);
				int orderNumCol = 
				  cursor.getColumnIndex(COL_SUBJECT_ORDER_NUM);
				int tagCol = 
				  cursor.getColumnIndex(COL_SUBJECT_TAG);
				int createDateCol = 
				  cursor.getColumnIndex(COL_SUBJECT_CREATE_DATE);
				int modifyDateCol = 
				  cursor.getColumnIndex(COL_SUBJECT_MODIFY_DATE);
				int colorNumCol = 
				  cursor.getColumnIndex(COL_SUBJECT_COLOR_NUM);
				int defaultLocationCol = 
				  cursor.getColumnIndex(COL_SUBJECT_DEFAULT_LOCATION);
				
				int id = Integer.parseInt(cursor.getString(idCol));
				String name = cursor.getString(nameCol);
				String instructor = cursor.getString(instructorCol);
				long timetableIdFk = 
				  Long.parseLong(cursor.getString(timetableIdFkCol));
				String xml = cursor.getString(xmlCol);
				String infoXml = cursor.getString(infoXmlCol);
				long orderNum = 
				  Long.parseLong(cursor.getString(orderNumCol));
				String tag = cursor.getString(tagCol);
				String createDate = cursor.getString(createDateCol);
				String modifyDate = cursor.getString(modifyDateCol);
				long colorNum = 
				  Long.parseLong(cursor.getString(colorNumCol));
				String defaultLocation = cursor.getString(defaultLocationCol);
				
				Subject subject = new Subject();
				subject.id = id;
				subject.name = name;
				subject.instructor = instructor;
				subject.timetableIdFk = timetableIdFk;
				subject.xml = xml;
				subject.infoXml = infoXml;
				subject.orderNum = orderNum;
				subject.tag = tag;
				subject.createDate = createDate;
				subject.modifyDate = modifyDate;
				subject.colorNum = colorNum;
				subject.defaultLocation = defaultLocation;
				
				// Adding to the list
				subjects.add(subject);
			} while (cursor.moveToNext());
		}
		
		// Close the cursor
		cursor.close();
		
		// Close the DB
		db.close();
		
		return subjects;
	}
	
	/**
	 * Update a subject row in db
	 * @param subject
	 * @return Number of updated rows
	 */
	public int updateSubject(Subject subject) {
		Date now = new Date();
		
		// Like updateTimetable, this rewrites every column except idpk and createDate. Because
		// timetableIdfk is written again, a changed timetableIdFk moves the subject to another
		// timetable.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(COL_SUBJECT_NAME, subject.name);
		values.put(COL_SUBJECT_INSTRUCTOR, subject.instructor);
		values.put(COL_SUBJECT_TIMETABLE_ID_FK, subject.timetableIdFk);
		values.put(COL_SUBJECT_XML, subject.xml);
		values.put(COL_SUBJECT_INFO_XML, subject.infoXml);
		values.put(COL_SUBJECT_ORDER_NUM, subject.orderNum);
		values.put(COL_SUBJECT_TAG, subject.tag);
		// Only modifyDate is refreshed. The original createDate stays in the row.
		values.put(COL_SUBJECT_MODIFY_DATE, dateFormat.format(now));
		values.put(COL_SUBJECT_COLOR_NUM, subject.colorNum);
		values.put(COL_SUBJECT_DEFAULT_LOCATION, subject.defaultLocation);
		
		// Updating row
		int numOfRowsAffected = 
		  db.update(TABLE_SUBJECT, 
			values, 
			COL_SUBJECT_ID + "=?",
			new String[] { String.valueOf(subject.id) });
		
		// Close the db
		db.close();
		
		return numOfRowsAffected;
	}
	
	/**
	 * Delete a subject in db
	 * @param subject
	 */
	public void deleteSubject(Subject subject) {
		// Deletes by idpk alone. An id that matches no row leaves the table unchanged, and no
		// error is raised.
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Deleting row
		db.delete(TABLE_SUBJECT, COL_SUBJECT_ID + "=?",
				new String[] { String.valueOf(subject.id) });
		
		// Close the db
		db.close();
		
		return;
	}
	
	/**
	 * Delete subjects of same timetable
	 * @param timetableId
	 */
	public void deleteSubjectsByTimetable(int timetableId) {
		
		// Removes every subject whose timetableIdfk equals timetableId. The row count returned by
		// SQLiteDatabase.delete is dropped, so callers cannot tell how many subjects were removed.
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Deleting rows
		db.delete(TABLE_SUBJECT, COL_SUBJECT_TIMETABLE_ID_FK + "=?",
				new String[] { String.valueOf(timetableId) });
		
		// Close the db
		db.close();
		
		return;
	}
}
