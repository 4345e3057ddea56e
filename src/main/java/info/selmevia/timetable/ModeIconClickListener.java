/*
 * A click handler for the mode icon that holds its TimeLabelActivity and forwards every click,
 * whatever the view, to the static showModeDialog.
 */
package info.selmevia.timetable;

import android.view.View;

/**
 * Does the same as the mode text listener: calls showModeDialog for the activity.
 */
final class ModeIconClickListener implements View.OnClickListener
{
    private TimeLabelActivity activity;

    ModeIconClickListener( TimeLabelActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        TimeLabelActivity.showModeDialog( this.activity );
    }
}
