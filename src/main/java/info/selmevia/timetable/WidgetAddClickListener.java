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
		int timetablePosition = this.activity.timetableSpinner.getSelectedItemPosition();
		Timetable timetable = this.activity.timetables.get(timetablePosition);
		int fontSize = Integer
				.parseInt(this.activity.fontSizes[this.activity.fontSizeSpinner
						.getSelectedItemPosition()]);

		if (timetable != null) {
			// do db
			WidgetDatabase db = new WidgetDatabase(this.activity.context);

			WidgetRecord pWidget = db
					.loadWidget(this.activity.appWidgetId);
			if (pWidget != null) {
				pWidget.widgetId = this.activity.appWidgetId;
				pWidget.timetableId = timetable.id;
				pWidget.fontSize = fontSize;
				pWidget.calendarIndex = 0;
				db.updateWidget(pWidget);
			} else {
				pWidget = new WidgetRecord();

				pWidget.widgetId = this.activity.appWidgetId;
				pWidget.timetableId = timetable.id;
				pWidget.fontSize = fontSize;
				pWidget.calendarIndex = 0; // default calendar type

				Date currentTime = new Date();
				SQLiteDatabase pDatabase = db.getWritableDatabase();

				ContentValues pValues = new ContentValues();
				pValues.put("widgetIdNum", Long.valueOf(pWidget.widgetId));
				pValues.put("timetableIdfk", Long.valueOf(pWidget.timetableId));
				pValues.put("fontSizeNum", Long.valueOf(pWidget.fontSize));
				pValues.put("colorNum", Long.valueOf(pWidget.color));
				pValues.put("themeIndexNum", Long.valueOf(pWidget.themeIndex));
				pValues.put("bShowName", pWidget.showName);

				pValues.put("alphaNum", Long.valueOf(pWidget.alpha));
				pValues.put("calendarIndexNum", Long.valueOf(pWidget.calendarIndex));
				pValues.put("xml", pWidget.xml);

				pValues.put("modifyDate", db.dateFormat.format(currentTime));
				pValues.put("createDate", db.dateFormat.format(currentTime));

				pDatabase.insert("widget", null, pValues);
				pDatabase.close();
				Log.d("timetable",
						"add widget id to widgetrow: " + this.activity.appWidgetId);
			}
			db.close();
		}

		Intent intent = new Intent(this.activity.context,
				TimetableWidgetService.class);
		intent.putExtra("widgetId", this.activity.appWidgetId);
		if (TimetableUtils.isOreoOrLater()) {
			TimetableWidgetService.enqueueWork(this.activity.context, intent);
		}
		else {
			this.activity.context.startService(intent);
		}

		// set a result
		Intent intentResult = new Intent();
		intentResult.putExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID,
				this.activity.appWidgetId);
		this.activity.setResult(Activity.RESULT_OK, intentResult);

		// close the activity
		this.activity.finish();
	}
}
