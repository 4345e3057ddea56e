/*
 * Turns stored widget and timetable rows into RemoteViews. onHandleWork picks the widget ids.
 * buildViews reads both databases, fills a session-by-day grid with this week page's subjects, and
 * nests row and cell RemoteViews inside widgetGrid. Display settings come from static AppSettings
 * fields, which onHandleWork reloads first; a caller of buildViews from elsewhere sees whatever
 * values were last loaded.
 */
package info.selmevia.timetable;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.JobIntentService;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

import yundzhihui.sse.apk.R;

/**
 * Draws the home-screen widgets (TimetableWidget). Each widget shows, from its stored row in the
 * widget table, its timetable's week for the row's calendarIndex: a header with the week label
 * and the day names (today marked as the main screen marks it), then one row per session with
 * its number and start time and the subjects in their day cells, in the row's font size.
 * Tapping the week label sends the widget id to ChangeABReceiver, which switches the week;
 * tapping the title starts TimetableService with "startbyuser", which opens the app.
 * Work comes in through enqueueWork from Android 8.0 on and through startService before; an int
 * extra "widgetId" limits it to that widget, without it every widget of the provider is drawn.
 */
public class TimetableWidgetService extends JobIntentService {

	/**
	 * JobIntentService needs one fixed job id per service class, used for every enqueue of this
	 * class.
	 */
	static final int JOB_ID = 0x7157;

	static void enqueueWork(Context context, Intent work) {
		enqueueWork(context, TimetableWidgetService.class, JOB_ID, work);
	}

	@Override
	protected void onHandleWork(Intent intent) {
		// Loaded before drawing so that weekStart and the today colour index read in buildViews
		// match the saved preferences.
		AppSettings.getInstance(this).load();
		AppWidgetManager manager = AppWidgetManager.getInstance(this);

		// -1 means the extra is absent, so the request redraws every widget.
		int widgetId = intent.getIntExtra("widgetId", -1);
		int[] widgetIds;
		if (widgetId != -1) {
			widgetIds = new int[] { widgetId };
		} else {
			widgetIds = manager.getAppWidgetIds(new ComponentName(this, TimetableWidget.class));
		}

		for (int i = 0; i != widgetIds.length; i++) {
			RemoteViews views = buildViews(this, widgetIds[i]);
			// A widget with no stored row, or whose timetable was deleted, keeps whatever the
			// launcher last showed.
			if (views != null) {
				manager.updateAppWidget(widgetIds[i], views);
			}
		}
	}

	/**
	 * Returns null when the widget has no stored row yet (not configured) or its timetable is gone.
	 */
	static RemoteViews buildViews(Context context, int widgetId) {
		// The widget row is read and its database closed before the timetable database is opened.
		WidgetDatabase widgetDb = new WidgetDatabase(context);
		WidgetRecord widget = widgetDb.loadWidget(widgetId);
		widgetDb.close();
		if (widget == null)
			return null;

		TimetableDbHelper db = new TimetableDbHelper(context);
		// The record stores the timetable id as a long; it is narrowed to int for loadTimetable.
		Timetable timetable = db.loadTimetable((int) widget.timetableId);
		List<Subject> subjects = null;
		// Subjects are loaded only while the helper is open. With no timetable, subjects stays
		// null, but the method returns before the loop below uses it.
		if (timetable != null)
			subjects = db.getSubjectsByTimetable(timetable.id);
		db.close();
		if (timetable == null)
			return null;

		// The long columns are narrowed to int for array sizes and loop bounds.
		int rows = (int) timetable.rowNum;
		int cols = (int) timetable.colNum;
		int mode = (int) timetable.modeNum;
		int weekIndex = (int) widget.calendarIndex;
		String packageName = context.getPackageName();

		// the subjects of this week, by session (row) and day (column), both counted from 1
		Subject[][] cells = new Subject[rows + 1][cols + 1];
		// The cells array is one larger in each dimension so that index 0 stays empty. A timetable
		// with 6 sessions and 5 days gets a 7x6 array, and cell [2][3] is session 2 on day 3. When
		// two subjects claim the same cell, the later one in the list wins.
		for (int a = 0; a != subjects.size(); a++) {
			Subject subject = subjects.get(a);
			ArrayList<ClassEvent> events = TimetableUtils.parseSubjectRows(subject.xml);
			for (int i = 0; i != events.size(); i++) {
				ClassEvent event = events.get(i);
				if (event.calendarIndex != weekIndex)
					continue;
				// Positions are stored as strings and parsed with Integer.parseInt, so each must
				// be a decimal number. Positions outside the grid are dropped by the range check
				// below.
				int session = Integer.parseInt(event.positionRow);
				int day = Integer.parseInt(event.positionCol);
				// For example, session 9 in a 6-session timetable is dropped rather than
				// overflowing the array.
				if (session >= 1 && session <= rows && day >= 1 && day <= cols)
					cells[session][day] = subject;
			}
		}

		// start time of each session, as the main screen's first column shows it
		String[] sessionTimes = new String[rows + 1];
		// Entry i of the list belongs to session i + 1. Entries beyond rowNum, or with an hour or
		// minute of -1, leave that session without a time.
		ArrayList<SessionTime> timeList = TimetableUtils.parseTimeSlots(timetable.rowLabelXml);
		for (int i = 0; i != timeList.size(); i++) {
			SessionTime time = timeList.get(i);
			if (i + 1 <= rows && time.hour != -1 && time.minute != -1)
				sessionTimes[i + 1] = TimetableUtils.padTwoDigits(time.hour) + ":"
						+ TimetableUtils.padTwoDigits(time.minute);
		}

		RemoteViews views = new RemoteViews(packageName, R.layout.widget_timetable);
		views.setTextViewText(R.id.widgetTitle, MainActivity.getDisplayName(context, timetable));
		// a launcher reapplies an update to the view it shows, so the old rows go first
		views.removeAllViews(R.id.widgetGrid);

		Intent openIntent = new Intent(context, TimetableService.class);
		openIntent.putExtra("startbyuser", true);
		// The widget id serves as the request code, so each widget gets its own PendingIntent.
		views.setOnClickPendingIntent(R.id.widgetTitle, PendingIntent.getService(context, widgetId,
				openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

		// fontSize is a long in the record; it is widened to float and applied in sp to every
		// cell.
		float fontSize = widget.fontSize;

		// header row: week label (tap switches the week), then the day names
		RemoteViews header = new RemoteViews(packageName, R.layout.widget_row);
		// Modes 2 to 4, the A/B rotations, replace the plain week label with a bold red one. The
		// weekly mode and the six- and seven-day cycles keep the plain label.
		RemoteViews weekCell = newCell(packageName, TimetableFragment.getSlotLabel(context, mode, weekIndex), fontSize);
		if (mode == 2 || mode == 3 || mode == 4) {
			weekCell.setTextViewText(R.id.widgetCell, bold(TimetableFragment.getSlotLabel(context, mode, weekIndex)));
			weekCell.setTextColor(R.id.widgetCell, Color.RED);
		}
		Intent weekIntent = new Intent(context, ChangeABReceiver.class);
		weekIntent.putExtra("widgetId", widgetId);
		// The widget id is both an extra and the request code. Without the separate request code,
		// FLAG_UPDATE_CURRENT would overwrite one shared intent's extras, and every widget's tap
		// would switch the same widget.
		weekCell.setOnClickPendingIntent(R.id.widgetCell, PendingIntent.getBroadcast(context, widgetId,
				weekIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		header.addView(R.id.widgetRow, weekCell);

		// Modes 1 to 4 follow calendar weekdays, so their names follow weekStart: "sun", "sat", or
		// otherwise Monday first. Six- and seven-day cycles use dayArr unchanged.
		boolean isWeekDay = mode == 1 || mode == 2 || mode == 3 || mode == 4;
		String[] dayNames = context.getResources().getStringArray(R.array.dayArr);
		if (isWeekDay) {
			dayNames = context.getResources().getStringArray(R.array.weekdayArr);
			if (AppSettings.weekStart.equals("sun")) {
				dayNames = context.getResources().getStringArray(R.array.weekdayArrStartSunday);
			} else if (AppSettings.weekStart.equals("sat")) {
				dayNames = context.getResources().getStringArray(R.array.weekdayArrStartSaturday);
			}
		}
		for (int day = 1; day <= cols; day++) {
			// The chosen array must hold at least colNum names.
			String name = dayNames[day - 1];
			RemoteViews dayCell = newCell(packageName, name, fontSize);
			// The today cell gets black text whatever the header text setting is, and its
			// background comes from bgColorArray at the weekHeaderTodayBgColor index.
			if (TimetableFragment.isDayActive(day, mode)) {
				dayCell.setTextViewText(R.id.widgetCell, bold(name));
				dayCell.setTextColor(R.id.widgetCell, Color.BLACK);
				dayCell.setInt(R.id.widgetCell, "setBackgroundColor", Color.parseColor(context.getResources()
						.getStringArray(R.array.bgColorArray)[AppSettings.weekHeaderTodayBgColor]));
			}
			header.addView(R.id.widgetRow, dayCell);
		}
		views.addView(R.id.widgetGrid, header);

		// one row per session
		for (int session = 1; session <= rows; session++) {
			// For example, session 3 with a start time of 10:40 shows "3" above "10:40"; without a
			// time it shows just "3".
			RemoteViews row = new RemoteViews(packageName, R.layout.widget_row);
			String sessionLabel = String.valueOf(session);
			if (sessionTimes[session] != null)
				sessionLabel = sessionLabel + "\n" + sessionTimes[session];
			row.addView(R.id.widgetRow, newCell(packageName, sessionLabel, fontSize));

			for (int day = 1; day <= cols; day++) {
				Subject subject = cells[session][day];
				RemoteViews cell;
				if (subject == null) {
					// Empty cells are still added so that every row keeps one cell per day and the
					// columns line up.
					cell = newCell(packageName, "", fontSize);
				} else {
					String name = subject.name == null ? "" : subject.name;
					// Only filled cells in today's column are bold; empty cells stay plain.
					boolean today = TimetableFragment.isDayActive(day, mode);
					cell = newCell(packageName, name, fontSize);
					if (today)
						cell.setTextViewText(R.id.widgetCell, bold(name));
					// The int cast keeps the low 32 bits of colorNum, which hold the ARGB value.
					cell.setInt(R.id.widgetCell, "setBackgroundColor", (int) subject.colorNum);
					// -999999 marks no custom text colour, shown dark grey as on the main screen
					int textColor = TimetableUtils.parseWidgetInfo(subject.infoXml).color;
					if (textColor == -999999)
						textColor = Color.DKGRAY;
					cell.setTextColor(R.id.widgetCell, textColor);
				}
				row.addView(R.id.widgetRow, cell);
			}
			views.addView(R.id.widgetGrid, row);
		}

		return views;
	}

	/**
	 * Every cell is inflated from widget_cell, so cells share one layout and differ only in text,
	 * size and any colours set afterwards.
	 */
	private static RemoteViews newCell(String packageName, CharSequence text, float fontSize) {
		RemoteViews cell = new RemoteViews(packageName, R.layout.widget_cell);
		cell.setTextViewText(R.id.widgetCell, text);
		cell.setTextViewTextSize(R.id.widgetCell, TypedValue.COMPLEX_UNIT_SP, fontSize);
		return cell;
	}

	/**
	 * Applies a single bold span over the whole text.
	 */
	private static CharSequence bold(String text) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
