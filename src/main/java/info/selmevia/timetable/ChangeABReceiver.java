package info.selmevia.timetable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChangeABReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int widgetId = intent.getIntExtra("widgetId", -1);

        // find an existing record
        WidgetDatabase database = new WidgetDatabase(context);
        WidgetRecord widget = database.loadWidget(widgetId);
        int templateId = -1;
        if (widget != null) {
            TimetableDbHelper dbHelper = new TimetableDbHelper(context);
            Timetable timetable = dbHelper.loadTimetable((int) widget.timetableId);
            dbHelper.close();

            if (timetable != null) {
                templateId = (int) timetable.templateType;
                switch ((int) timetable.templateType) {
                    case 1: // single
                        break;
                    case 2: // AB
                        if (widget.weekIndex == 0) {
                            widget.weekIndex += 1;
                        } else if (widget.weekIndex == 1) {
                            widget.weekIndex = 0;
                        }
                        break;
                    case 3: // ABC
                        if (widget.weekIndex == 0) {
                            widget.weekIndex += 1;
                        } else if (widget.weekIndex == 1) {
                            widget.weekIndex += 1;
                        } else if (widget.weekIndex == 2) {
                            widget.weekIndex = 0;
                        }
                        break;
                    case 4: // ABCD
                        if (widget.weekIndex == 0) {
                            widget.weekIndex += 1;
                        } else if (widget.weekIndex == 1) {
                            widget.weekIndex += 1;
                        } else if (widget.weekIndex == 2) {
                            widget.weekIndex += 1;
                        } else if (widget.weekIndex == 3) {
                            widget.weekIndex = 0;
                        }
                        break;
                    default:
                        break;
                }
            }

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

                if (TimetableUtils.isOreoOrLater()) {
                    TimetableWidgetService.startWidgetUpdate(context, updateWidgetIntent);
                } else {
                    context.startService(updateWidgetIntent);
                }
            }
        }
    }

}
