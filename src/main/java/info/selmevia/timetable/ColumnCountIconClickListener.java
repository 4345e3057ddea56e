package info.selmevia.timetable;

import android.view.View;

final class ColumnCountIconClickListener implements View.OnClickListener
{
    private TimeLabelActivity activity;

    ColumnCountIconClickListener( TimeLabelActivity activity )
    {
        this.activity = activity;
    }

    /**
     * Passes the click to TimeLabelActivity.showColDialog for the held activity.
     */
    @Override
    public final void onClick( View v )
    {
        TimeLabelActivity.showColDialog( this.activity );
    }
}
