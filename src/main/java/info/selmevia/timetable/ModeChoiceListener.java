/*
 * Confirming the mode dialog turns the checked row's text into the timetable's modeNum. It also
 * rewrites the row-label XML from the activity's current time labels, so label edits go into the
 * same save. Widgets linked to the timetable are reset before the timetable row is written. The
 * activity is then recreated and the main screen is flagged to reload.
 */
package info.selmevia.timetable;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * Sets modeNum from the checked choice, resets widget offsets, and saves
 * and recreates the screen.
 */
final class ModeChoiceListener implements DialogInterface.OnClickListener
{
    private TimeLabelActivity activity;
    private String[] choices;

    ModeChoiceListener( TimeLabelActivity activity, String[] choices )
    {
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        int checkedIndex;
        // The choice comes from the list's checked row, not from the which argument.
        checkedIndex = ( (AlertDialog) dialog ).getListView().getCheckedItemPosition();
        this.activity.timetable = this.activity.getTimetable();
        // Each choice string must parse as a long, for example "7" gives 7L, which the checks
        // below compare against.
        this.activity.timetable.modeNum = Long.parseLong( this.choices[checkedIndex] );
        // Done before the save so that the current labels are stored together with the new mode.
        this.activity.timetable.rowLabelXml = TimetableUtils
                .buildTimeXml( this.activity.timeLabels );

        {
            // Every widget on this timetable gets offset 0, so none keeps an offset based on the
            // previous day option.
            WidgetDatabase wDb = new WidgetDatabase( this.activity.context );
            List<WidgetRecord> widgets = wDb
                    .listWidgetsByTimetable( this.activity.timetable.id );
            for ( int i = 0; i != widgets.size(); i++ )
            {
                WidgetRecord widget = widgets.get( i );
                widget.calendarIndex = 0L;
                wDb.updateWidget( widget );
            }
            wDb.close();
        }

        // Options 6 and 7 also set colNum to 6 or 7; any other option leaves colNum unchanged.
        if ( this.activity.timetable.modeNum == 6L )
        {
            this.activity.timetable.colNum = 6L;
        }
        else if ( this.activity.timetable.modeNum == 7L )
        {
            this.activity.timetable.colNum = 7L;
        }

        TimetableDbHelper db = new TimetableDbHelper( this.activity.context );

        // A single update stores modeNum, any new colNum and the rebuilt label XML together.
        db.updateTimetable( this.activity.timetable );
        db.close();
        // This runs only after both the widget reset and the timetable save have finished.
        TimetableUtils.recreateActivity( this.activity );

        // Flags the main screen to reload after this change.
        MainActivity.needsReload = true;
    }
}
