/*
 * The only state is the activity passed in, and every click, whatever the view, goes to the static
 * showRowDialog with that activity.
 */
package info.selmevia.timetable;

import android.view.View;

final class RowCountIconClickListener implements View.OnClickListener
{
    private TimeLabelActivity activity;

    RowCountIconClickListener( TimeLabelActivity activity )
    {
        this.activity = activity;
    }

    /**
     * Passes the click to TimeLabelActivity.showRowDialog for the held activity.
     */
    @Override
    public final void onClick( View v )
    {
        TimeLabelActivity.showRowDialog( this.activity );
    }
}
