package info.selmevia.timetable;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ColumnCountChoiceListener implements DialogInterface.OnClickListener
{
    private TimeLabelActivity activity;
    private String[] choices;

    ColumnCountChoiceListener( TimeLabelActivity activity, String[] choices )
    {
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        int checkedIndex;
        // The value comes from the checked list row, because which is the index of the button that
        // was pressed.
        checkedIndex = ( (AlertDialog) dialog ).getListView().getCheckedItemPosition();
        this.activity.timetable = this.activity.getTimetable();
        if ( this.activity.timetable != null )
        {
            // The choice text is stored as colNum; for example, "5"
            // stores 5. The current labels are saved with it.
            this.activity.timetable.colNum = Integer.parseInt( this.choices[checkedIndex] );
            this.activity.timetable.rowLabelXml = TimetableUtils
                    .buildTimeXml( this.activity.timeLabels );

            TimetableDbHelper db = new TimetableDbHelper( this.activity.context );

            db.updateTimetable( this.activity.timetable );
            db.close();
            // The screen is recreated so it is rebuilt from the updated timetable.
            TimetableUtils.recreateActivity( this.activity );
        }
    }

}
