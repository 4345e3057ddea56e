/*
 * Confirming the row-count dialog rewrites the activity's timetable and persists it. The timetable
 * is fetched again through getTimetable; when that gives none, nothing is saved or recreated.
 */
package info.selmevia.timetable;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stores the checked choice as rowNum (for example, "8" gives 8),
 * saves the current labels and recreates the screen.
 */
final class RowCountChoiceListener implements DialogInterface.OnClickListener
{
    private TimeLabelActivity activity;
    private String[] choices;

    RowCountChoiceListener( TimeLabelActivity activity, String[] choices )
    {
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        int checkedIndex;
        // The value comes from the checked row, not from which.
        checkedIndex = ( (AlertDialog) dialog ).getListView().getCheckedItemPosition();
        this.activity.timetable = this.activity.getTimetable();
        if ( this.activity.timetable != null )
        {
            // A row must be checked, because its position indexes choices directly, and the chosen
            // string must be a decimal integer.
            this.activity.timetable.rowNum = Integer
                    .parseInt( this.choices[checkedIndex] );
            // The current time labels are rewritten into the XML in the same save, so label edits
            // made before changing the row count are kept.
            this.activity.timetable.rowLabelXml = TimetableUtils
                    .buildTimeXml( this.activity.timeLabels );
            TimetableDbHelper db = new TimetableDbHelper( this.activity.context );

            db.updateTimetable( this.activity.timetable );
            db.close();
            // This runs only after the database update has been closed.
            TimetableUtils.recreateActivity( this.activity );
        }

    }

}
