/*
 * Writes the time chosen in a picker into the SessionTime at the position the picker was opened
 * for. It then refreshes the adapter so the row shows the new time.
 */
package info.selmevia.timetable;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimeLabelTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    private TimeLabelActivity activity;
    private int index;
    
    TimeLabelTimeSetListener( TimeLabelActivity activity, int index )
    {
        this.activity = activity;
        this.index = index;
    }
    
    @Override
    public final void onTimeSet( TimePicker view, int hour, int minute )
    {
        // The item is changed in place in activity.timeLabels; nothing is saved to the database
        // here.
        SessionTime item = this.activity.timeLabels.get( this.index );
        item.hour = hour;
        item.minute = minute;
        if ( this.activity.adapter != null )
        {
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
