/*
 * Keeps the BreakAddDialogFragment and, on any click of the view, hands it to the static
 * saveBreak, which does the work.
 */
package info.selmevia.timetable;

import android.view.View;

/**
 * View click that closes the fragment's dialog through saveBreak.
 */
final class SaveBreakClickListener implements View.OnClickListener {
	private BreakAddDialogFragment fragment;

	SaveBreakClickListener(BreakAddDialogFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		BreakAddDialogFragment.saveBreak(fragment);
	}
}
