package info.selmevia.timetable;

import android.view.View;

/**
 * Does the same as the row click listener: calls showModeDialog for the activity.
 */
final class TimeLabelRowTapListener implements View.OnClickListener
{
    private TimeLabelActivity activity;

    TimeLabelRowTapListener( TimeLabelActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        TimeLabelActivity.showModeDialog( this.activity );
    }
}
