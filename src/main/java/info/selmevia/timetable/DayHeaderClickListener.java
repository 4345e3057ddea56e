package info.selmevia.timetable;

import android.view.View;

/**
 * A click opens the time label editor, the same action as SessionCellClickListener.
 */
final class DayHeaderClickListener implements View.OnClickListener {

	private TimetableFragment fragment;

	DayHeaderClickListener(TimetableFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openTimeLabelEditor();
	}
}
