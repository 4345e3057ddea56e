/*
 * A forwarding click handler: it ignores the clicked view, and its only state is the activity
 * passed to its constructor.
 */
package info.selmevia.timetable;

import android.view.View;

/**
 * Passes the click to TimeLabelActivity.showModeDialog for the held activity.
 */
final class ModeTextClickListener implements View.OnClickListener
{
    private TimeLabelActivity activity;

    ModeTextClickListener( TimeLabelActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        TimeLabelActivity.showModeDialog( this.activity );
    }
}
