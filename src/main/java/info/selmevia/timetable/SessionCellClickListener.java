/*
 * Holds its TimetableFragment and calls openTimeLabelEditor on it for every click, whichever
 * session cell was tapped.
 */
package info.selmevia.timetable;

import android.view.View;

/**
 * A click on a session cell opens the time label editor.
 */
final class SessionCellClickListener implements View.OnClickListener {

	private TimetableFragment fragment;

	SessionCellClickListener(TimetableFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openTimeLabelEditor();
	}
}
