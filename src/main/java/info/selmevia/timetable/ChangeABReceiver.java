/*
 * Advances a home-screen widget to the next rotation week for timetables in A/B, A/B/C or A/B/C/D
 * mode, then asks the widget service to redraw it. The widget is looked up by the widgetId extra,
 * its timetable is loaded to read the mode, and the new calendar index is saved back to the widget
 * database. No redraw is requested for modes 1, 6 or 7, or when the intent carries no widget id.
 */
package info.selmevia.timetable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChangeABReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 means no id was sent; loadWidget is still called with it, and the redraw step below
        // is skipped.
        int widgetId = intent.getIntExtra("widgetId", -1);

        // find an existing record
        WidgetDatabase database = new WidgetDatabase(context);
        WidgetRecord widget = database.loadWidget(widgetId);
        // Stays -1 when the widget or its timetable is missing, which leads into the redraw
        // branch.
        int templateId = -1;
        if (widget != null) {
            TimetableDbHelper dbHelper = new TimetableDbHelper(context);
            Timetable timetable = dbHelper.loadTimetable((int) widget.timetableId);
            dbHelper.close();

            if (timetable != null) {
                templateId = (int) timetable.modeNum;
                // Each multi-week mode cycles the index; for example, mode 3 goes 0, 1, 2 and back
                // to 0. An index outside the mode's range is left unchanged.
                switch ((int) timetable.modeNum) {
                    case 1: // single
                        break;
                    case 2: // AB
                        if (widget.calendarIndex == 0) {
                            widget.calendarIndex += 1;
                        } else if (widget.calendarIndex == 1) {
                            widget.calendarIndex = 0;
                        }
                        break;
                    case 3: // ABC
                        if (widget.calendarIndex == 0) {
                            widget.calendarIndex += 1;
                        } else if (widget.calendarIndex == 1) {
                            widget.calendarIndex += 1;
                        } else if (widget.calendarIndex == 2) {
                            widget.calendarIndex = 0;
                        }
                        break;
                    case 4: // ABCD
                        if (widget.calendarIndex == 0) {
                            widget.calendarIndex += 1;
                        } else if (widget.calendarIndex == 1) {
                            widget.calendarIndex += 1;
                        } else if (widget.calendarIndex == 2) {
                            widget.calendarIndex += 1;
                        } else if (widget.calendarIndex == 3) {
                            widget.calendarIndex = 0;
                        }
                        break;
                    default:
                        break;
                }
            }

            // The record is saved even if its timetable was not found or the index did not change.
            database.updateWidget(widget);
        }

        database.close();

        if (templateId == 1 || templateId == 6 || templateId == 7) {
        } else {
            // create update intent
            if (widgetId != -1) {
                // refresh widget view
                Intent updateWidgetIntent = new Intent(context, TimetableWidgetService.class);
                updateWidgetIntent.putExtra("widgetId", widgetId);

                // From Android O on, the update runs as queued work; earlier versions start the
                // service directly.
                if (TimetableUtils.isOreoOrLater()) {
                    TimetableWidgetService.enqueueWork(context, updateWidgetIntent);
                } else {
                    context.startService(updateWidgetIntent);
                }
            }
        }
    }

}
