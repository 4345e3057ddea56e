package info.selmevia.timetable;

import android.view.View;

/**
 * A click opens the time label editor, whatever the class name suggests.
 */
final class RefreshClickListener2 implements View.OnClickListener {

	private TimetableFragment fragment;

	RefreshClickListener2(TimetableFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openTimeLabelEditor();
	}
}
