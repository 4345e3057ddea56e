package info.selmevia.timetable;

import android.view.View;

final class TimeLabelRemoveClickListener implements View.OnClickListener
{
    private TimeLabelActivity activity;

    TimeLabelRemoveClickListener( TimeLabelActivity activity )
    {
        this.activity = activity;
    }

    /**
     * Does the same as the delete listener: calls showColDialog for the activity.
     */
    @Override
    public final void onClick( View v )
    {
        TimeLabelActivity.showColDialog( this.activity );
    }
}
