/*
 * Click listener with an empty handler, so clicks on its view have no effect.
 */
package info.selmevia.timetable;

import android.view.View;

final class FragmentClickListener implements View.OnClickListener {

	private TimetableFragment fragment;

	FragmentClickListener(TimetableFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
	}
}
