package info.selmevia.timetable;

import android.view.View;

final class TimeLabelAddRowClickListener implements View.OnClickListener
{
    private TimeLabelActivity activity;

    TimeLabelAddRowClickListener( TimeLabelActivity activity )
    {
        this.activity = activity;
    }

    /**
     * Despite its name, this calls the same showRowDialog as the refresh listener.
     */
    @Override
    public final void onClick( View v )
    {
        TimeLabelActivity.showRowDialog( this.activity );
    }
}
