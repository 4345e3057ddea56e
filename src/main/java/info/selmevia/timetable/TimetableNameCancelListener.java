/*
 * Keeps the name dialog fragment so that onClick can branch on its mode field, which
 * onCreateDialog sets from the arguments.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

/**
 * Negative button handler. In either mode the dialog simply closes after this returns.
 */
final class TimetableNameCancelListener implements DialogInterface.OnClickListener {

	private TimetableNameDialog fragment;

	TimetableNameCancelListener(TimetableNameDialog fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (fragment.mode == 0) {
		}
		else if (fragment.mode == 1) {
			
		}
	}
}
