package info.selmevia.timetable;

import android.view.View;

final class ColumnCountDescClickListener implements View.OnClickListener
{
    private TimeLabelActivity activity;

    ColumnCountDescClickListener( TimeLabelActivity activity )
    {
        this.activity = activity;
    }

    /**
     * Does the same as the column-count icon listener: calls showColDialog for the activity.
     */
    @Override
    public final void onClick( View v )
    {
        TimeLabelActivity.showColDialog( this.activity );
    }
}
