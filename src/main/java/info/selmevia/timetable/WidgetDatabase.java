/*
 * Stores per-widget display settings in one SQLite table named widget, in a database also named
 * widget at schema version 1. Rows are keyed by an autoincrement idpk and are looked up either by
 * widgetIdNum, for a single widget, or by timetableIdfk, for all widgets of a timetable. Each
 * public method opens the database, does one query or write, and closes it before returning, so no
 * connection is held between calls.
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

public final class WidgetDatabase extends SQLiteOpenHelper
{
    /**
     * Writes modifyDate in the same yyyy-MM-dd HH:mm:ss text layout that SQLite's
     * CURRENT_TIMESTAMP gives createDate; SimpleDateFormat is not thread-safe, so this shared
     * instance must not be used by several threads at once.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String tag = getClass().getName();

    public WidgetDatabase(Context context)
    {
        // Version 1 with no cursor factory; raising the version number makes SQLiteOpenHelper call
        // onUpgrade, which only logs and leaves the table as it is.
        super(context, "widget", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        // createDate is filled by SQLite on insert, while modifyDate has no default and stays null
        // until updateWidget sets it. bShowName is TEXT, so showName is stored and read back as a
        // string.
        db.execSQL("CREATE TABLE widget (idpk INTEGER PRIMARY KEY AUTOINCREMENT, widgetIdNum INTEGER, timetableIdfk INTEGER, "
                + "fontSizeNum INTEGER, colorNum INTEGER, themeIndexNum INTEGER, bShowName TEXT, alphaNum INTEGER, calendarIndexNum INTEGER, "
                + "xml TEXT, createDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP, modifyDate TIMESTAMP );");

        Log.d(tag, "Creating DB...");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.d(tag, "Upgrade DB from v" + oldVersion + " to v" + newVersion);
    }

    /**
     * Overwrites every settings column of the row whose idpk equals widgetRecord.id, not its
     * widgetId, and stamps modifyDate with the current time while createDate stays untouched.
     * Returns the number of rows changed: 1 when the row exists, 0 when the id matches nothing.
     */
    public final int updateWidget(WidgetRecord widgetRecord)
    {
        Date currentDate = new Date();
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("widgetIdNum", widgetRecord.widgetId);
        values.put("timetableIdfk", widgetRecord.timetableId);
        values.put("fontSizeNum", widgetRecord.fontSize);
        values.put("colorNum", widgetRecord.color);
        values.put("themeIndexNum", widgetRecord.themeIndex);
        values.put("bShowName", widgetRecord.showName);
        values.put("alphaNum", widgetRecord.alpha);
        values.put("calendarIndexNum", widgetRecord.calendarIndex);
        values.put("xml", widgetRecord.xml);
        values.put("modifyDate", dateFormat.format(currentDate));

        // The id is bound as a string, and SQLite applies the column's integer affinity when
        // comparing, so the argument "5" matches the row with idpk 5.
        int result = db.update("widget", values, "idpk=?", new String[] { String.valueOf(widgetRecord.id) });

        // Closing here means each call reopens the database through getWritableDatabase.
        db.close();

        return result;
    }

    /**
     * Deletes the row of a removed widget, matched by widgetIdNum. Returns the number of rows deleted.
     */
    public final int deleteWidget(int widgetId)
    {
        SQLiteDatabase db = getWritableDatabase();
        int result = db.delete("widget", "widgetIdNum=?", new String[] { String.valueOf(widgetId) });
        db.close();
        return result;
    }

    /**
     * Returns the first row whose widgetIdNum matches, or null when there is none; if several rows
     * share a widget id, only the first one the query yields is used. Unlike
     * listWidgetsByTimetable, it fills createDate and modifyDate through the full WidgetRecord
     * constructor.
     */
    public final WidgetRecord loadWidget(int widgetId)
    {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query("widget", new String[] { "idpk", "widgetIdNum", "timetableIdfk", "fontSizeNum", "colorNum", "themeIndexNum",
                "bShowName", "alphaNum", "calendarIndexNum", "xml", "createDate", "modifyDate" }, "widgetIdNum=?", new String[] { String.valueOf(widgetId) }, null, null, null, null);

        // A null cursor and an empty result both close what is open and return null.
        if (cursor != null)
        {
            if (!cursor.moveToFirst())
            {
                cursor.close();
                db.close();

                return null;
            }
        }
        else
        {
            db.close();

            return null;
        }

        int i_idpk = cursor.getColumnIndex("idpk");
        int i_widgetId = cursor.getColumnIndex("widgetIdNum");
        int i_timetableId = cursor.getColumnIndex("timetableIdfk");
        int i_fontSize = cursor.getColumnIndex("fontSizeNum");
        int i_color = cursor.getColumnIndex("colorNum");
        int i_themeIndex = cursor.getColumnIndex("themeIndexNum");
        int i_bShowName = cursor.getColumnIndex("bShowName");
        int i_alpha = cursor.getColumnIndex("alphaNum");
        int i_calendarIndex = cursor.getColumnIndex("calendarIndexNum");
        int i_xml = cursor.getColumnIndex("xml");
        int i_createDate = cursor.getColumnIndex("createDate");
        int i_modifyDate = cursor.getColumnIndex("modifyDate");

        // Numbers are read as strings and parsed. A NULL in any numeric column makes getString
        // return null and parseLong throw NumberFormatException, so every numeric column must hold
        // a value for the row to load.
        int id = Integer.parseInt(cursor.getString(i_idpk));
        long storedWidgetId = Long.parseLong(cursor.getString(i_widgetId));
        long timetableId = Long.parseLong(cursor.getString(i_timetableId));
        long fontSize = Long.parseLong(cursor.getString(i_fontSize));
        long color = Long.parseLong(cursor.getString(i_color));
        long themeIndex = Long.parseLong(cursor.getString(i_themeIndex));
        String showName = cursor.getString(i_bShowName);
        long alpha = Long.parseLong(cursor.getString(i_alpha));
        long calendarIndex = Long.parseLong(cursor.getString(i_calendarIndex));
        String xml = cursor.getString(i_xml);
        String createDate = cursor.getString(i_createDate);
        String modifyDate = cursor.getString(i_modifyDate);

        WidgetRecord widget = new WidgetRecord(id, storedWidgetId, timetableId, fontSize, color, themeIndex, showName, alpha, calendarIndex, xml, createDate, modifyDate);

        cursor.close();
        db.close();

        return widget;
    }

    /**
     * Returns every row whose timetableIdfk matches, as a new list. Each record is filled field by
     * field: calendarIndex is set, but createDate and modifyDate are not copied.
     */
    public final List<WidgetRecord> listWidgetsByTimetable(int timetableId)
    {
        List<WidgetRecord> widgetList = new ArrayList<WidgetRecord>();

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query("widget", new String[] { "idpk", "widgetIdNum", "timetableIdfk", "fontSizeNum", "colorNum", "themeIndexNum",
                "bShowName", "alphaNum", "calendarIndexNum", "xml", "createDate", "modifyDate" }, "timetableIdfk=?", new String[] { String.valueOf(timetableId) }, null, null, null, null);

        // An empty result makes moveToFirst return false, so the list stays empty and the cursor
        // is still closed below.
        if (cursor.moveToFirst())
        {
            do
            {
                int i_idpk = cursor.getColumnIndex("idpk");
                int i_widgetId = cursor.getColumnIndex("widgetIdNum");
                int i_timetableId = cursor.getColumnIndex("timetableIdfk");
                int i_fontSize = cursor.getColumnIndex("fontSizeNum");
                int i_color = cursor.getColumnIndex("colorNum");
                int i_themeIndex = cursor.getColumnIndex("themeIndexNum");
                int i_bShowName = cursor.getColumnIndex("bShowName");
                int i_alpha = cursor.getColumnIndex("alphaNum");
                int i_calendarIndex = cursor.getColumnIndex("calendarIndexNum");
                int i_xml = cursor.getColumnIndex("xml");
                int i_createDate = cursor.getColumnIndex("createDate");
                int i_modifyDate = cursor.getColumnIndex("modifyDate");

                // The same parsing rule as loadWidget applies here: a NULL numeric column in any
                // matching row throws and aborts the whole list.
                int id = Integer.parseInt(cursor.getString(i_idpk));
                long widgetId = Long.parseLong(cursor.getString(i_widgetId));
                long storedTimetableId = Long.parseLong(cursor.getString(i_timetableId));
                long fontSize = Long.parseLong(cursor.getString(i_fontSize));
                long color = Long.parseLong(cursor.getString(i_color));
                long themeIndex = Long.parseLong(cursor.getString(i_themeIndex));
                String showName = cursor.getString(i_bShowName);
                long alpha = Long.parseLong(cursor.getString(i_alpha));
                long calendarIndex = Long.parseLong(cursor.getString(i_calendarIndex));
                String xml = cursor.getString(i_xml);
                String createDate = cursor.getString(i_createDate);
                String modifyDate = cursor.getString(i_modifyDate);

                WidgetRecord widget = new WidgetRecord();
                widget.id = id;
                widget.widgetId = widgetId;
                widget.timetableId = storedTimetableId;
                widget.fontSize = fontSize;
                widget.color = color;
                widget.themeIndex = themeIndex;
                widget.showName = showName;
                widget.alpha = alpha;
                widget.xml = xml;
                widget.calendarIndex = calendarIndex;

                widgetList.add(widget);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return widgetList;
    }
}
