/*
 * Spinner listener whose two callbacks are both empty, so selecting an item or clearing the
 * selection has no effect. The fragment argument is ignored.
 */
package info.selmevia.timetable;

import android.view.View;
import android.widget.AdapterView;

final class NoOpItemSelectedListener implements AdapterView.OnItemSelectedListener {
	NoOpItemSelectedListener(BreakAddDialogFragment fragment){
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
