/*
 * Holds no state and ignores both the dialog and which, so one instance can serve any dialog
 * button.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

/**
 * A dialog button handler that does nothing. A standard dialog button still dismisses the dialog
 * after it runs.
 */
final class PermissionCancelListener implements DialogInterface.OnClickListener 
{
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		return;
	}
}
