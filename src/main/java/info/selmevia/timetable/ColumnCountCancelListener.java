package info.selmevia.timetable;

import android.content.DialogInterface;

/**
 * This handler does nothing; the activity argument is not kept.
 */
final class ColumnCountCancelListener implements DialogInterface.OnClickListener
{
    ColumnCountCancelListener( TimeLabelActivity activity )
    {
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        return;
    }
}
