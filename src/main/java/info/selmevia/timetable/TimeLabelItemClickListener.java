/*
 * Opens the time picker for the tapped session time, passing its list position and its current
 * hour and minute.
 */
package info.selmevia.timetable;

import android.view.View;
import android.widget.AdapterView;

final class TimeLabelItemClickListener implements AdapterView.OnItemClickListener
{
    private TimeLabelActivity activity;

    TimeLabelItemClickListener( TimeLabelActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        // Any exception from the lookup or from opening the picker is printed, and the tap is
        // dropped.
        try
        {
            SessionTime item = this.activity.timeLabels.get( position );
            TimeLabelActivity.showTimePicker( this.activity, position, item.hour,
                    item.minute );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }
}
