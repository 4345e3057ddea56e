package info.selmevia.timetable;

import android.view.View;

final class TimeLabelReloadClickListener implements View.OnClickListener
{
    private TimeLabelActivity activity;

    TimeLabelReloadClickListener( TimeLabelActivity activity )
    {
        this.activity = activity;
    }

    /**
     * Does the same as the refresh listener: calls showRowDialog for the activity.
     */
    @Override
    public final void onClick( View v )
    {
        TimeLabelActivity.showRowDialog( this.activity );
    }
}
