/*
 * Sends every click to the fragment's onAddCellClick, passing along the tapped view.
 */
package info.selmevia.timetable;

import android.view.View;

final class TimetableClickListener implements View.OnClickListener {

	private TimetableFragment fragment;

	TimetableClickListener(TimetableFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.onAddCellClick(view);
	}
}
