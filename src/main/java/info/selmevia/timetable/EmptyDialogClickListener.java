/*
 * Dialog click listener that does nothing when clicked; the activity argument is ignored.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
    EmptyDialogClickListener(DriveRESTBackupActivity activity)
    {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
