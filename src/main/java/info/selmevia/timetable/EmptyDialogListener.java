/*
 * Dialog button listener with an empty body. The fragment passed in is not stored.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {

	EmptyDialogListener(BreakAddDialogFragment fragment){
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
