/*
 * Ignores the clicked view and keeps just the TimeLabelActivity, for which it opens the row-count
 * dialog.
 */
package info.selmevia.timetable;

import android.view.View;

final class RowCountTextClickListener implements View.OnClickListener
{
    private TimeLabelActivity activity;

    RowCountTextClickListener( TimeLabelActivity activity )
    {
        this.activity = activity;
    }

    /**
     * Calls the same showRowDialog as the row-count icon listener.
     */
    @Override
    public final void onClick( View v )
    {
        TimeLabelActivity.showRowDialog( this.activity );
    }
}
