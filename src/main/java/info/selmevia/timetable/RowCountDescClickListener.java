/*
 * A click handler that keeps the TimeLabelActivity from its constructor and opens the row-count
 * dialog for it, whatever view was clicked.
 */
package info.selmevia.timetable;

import android.view.View;

final class RowCountDescClickListener implements View.OnClickListener
{
    private TimeLabelActivity activity;

    RowCountDescClickListener( TimeLabelActivity activity )
    {
        this.activity = activity;
    }

    /**
     * Does the same as the row-count icon listener: calls showRowDialog for the activity.
     */
    @Override
    public final void onClick( View v )
    {
        TimeLabelActivity.showRowDialog( this.activity );
    }
}
