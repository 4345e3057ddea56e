package info.selmevia.timetable;

import android.view.View;

/**
 * A click opens the time label editor, the same action as RefreshClickListener2.
 */
final class ReloadClickListener implements View.OnClickListener {

	private TimetableFragment fragment;

	ReloadClickListener(TimetableFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openTimeLabelEditor();
	}
}
