/*
 * The dialog-button counterpart of SaveBreakClickListener: it ignores the dialog and the button
 * index and passes the held fragment to saveBreak.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

/**
 * Button handler that leaves closing to the fragment's saveBreak.
 */
final class SaveBreakListener implements DialogInterface.OnClickListener {

	private BreakAddDialogFragment fragment;

	SaveBreakListener(BreakAddDialogFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BreakAddDialogFragment.saveBreak(fragment);
	}
}
