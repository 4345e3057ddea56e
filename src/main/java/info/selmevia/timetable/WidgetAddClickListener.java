/*
 * Saves the widget configuration when the add button is clicked. It reads the chosen timetable and
 * font size from the activity's spinners and updates or inserts the widget's database record. It
 * then asks TimetableWidgetService to draw the widget and returns RESULT_OK with the widget id
 * before closing the activity.
 */
package info.selmevia.timetable;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import java.util.Date;

final class WidgetAddClickListener implements View.OnClickListener {

	// <editor-fold defaultstate="collapsed" desc="Fields">
	private ConfigurationActivity activity;

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Constructor">
	WidgetAddClickListener(ConfigurationActivity activity) {
		this.activity = activity;
	}

	// </editor-fold>

	@Override
	public final void onClick(View v) {
		// The spinner positions index straight into activity.timetables and activity.fontSizes, so
		// both spinners must be backed by those same lists in the same order.
		int timetablePosition = this.activity.timetableSpinner.getSelectedItemPosition();
		Timetable timetable = this.activity.timetables.get(timetablePosition);
		// Font sizes are kept as strings; for example the entry "14" becomes 14.
		int fontSize = Integer
				.parseInt(this.activity.fontSizes[this.activity.fontSizeSpinner
						.getSelectedItemPosition()]);

		if (timetable != null) {
			// do db
			WidgetDatabase db = new WidgetDatabase(this.activity.context);

			WidgetRecord widget = db
					.loadWidget(this.activity.appWidgetId);
			// An existing record keeps its other settings. Only the widget id, timetable and font
			// size are overwritten, and the calendar index is reset to 0.
			if (widget != null) {
				widget.widgetId = this.activity.appWidgetId;
				widget.timetableId = timetable.id;
				widget.fontSize = fontSize;
				widget.calendarIndex = 0;
				db.updateWidget(widget);
			} else {
				// A new record takes WidgetRecord's default color, theme, alpha, name flag and
				// xml, and is written with a direct insert into the widget table.
				widget = new WidgetRecord();

				widget.widgetId = this.activity.appWidgetId;
				widget.timetableId = timetable.id;
				widget.fontSize = fontSize;
				widget.calendarIndex = 0; // default calendar type

				Date currentTime = new Date();
				SQLiteDatabase database = db.getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put("widgetIdNum", Long.valueOf(widget.widgetId));
				values.put("timetableIdfk", Long.valueOf(widget.timetableId));
				values.put("fontSizeNum", Long.valueOf(widget.fontSize));
				values.put("colorNum", Long.valueOf(widget.color));
				values.put("themeIndexNum", Long.valueOf(widget.themeIndex));
				values.put("bShowName", widget.showName);

				values.put("alphaNum", Long.valueOf(widget.alpha));
				values.put("calendarIndexNum", Long.valueOf(widget.calendarIndex));
				values.put("xml", widget.xml);

				// Both dates get the same timestamp, formatted with the database's dateFormat.
				values.put("modifyDate", db.dateFormat.format(currentTime));
				values.put("createDate", db.dateFormat.format(currentTime));

				database.insert("widget", null, values);
				// The writable database is closed here, and the helper itself is closed after
				// either branch.
				database.close();
				Log.d("timetable",
						"add widget id to widgetrow: " + this.activity.appWidgetId);
			}
			db.close();
		}

		Intent intent = new Intent(this.activity.context,
				TimetableWidgetService.class);
		intent.putExtra("widgetId", this.activity.appWidgetId);
		// From Android 8 on, starting background services is restricted, so the work is enqueued
		// there; older versions start the service directly.
		if (TimetableUtils.isOreoOrLater()) {
			TimetableWidgetService.enqueueWork(this.activity.context, intent);
		}
		else {
			this.activity.context.startService(intent);
		}

		// set a result
		Intent intentResult = new Intent();
		// The widget host reads this result together with the widget id, and RESULT_OK keeps the
		// newly placed widget.
		intentResult.putExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID,
				this.activity.appWidgetId);
		this.activity.setResult(Activity.RESULT_OK, intentResult);

		// close the activity
		this.activity.finish();
	}
}
