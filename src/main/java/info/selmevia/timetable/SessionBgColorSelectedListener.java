/*
 * Each spinner selection is stored in AppSettings as the session column background colour index,
 * after which the dialog refreshes so the change appears.
 */
package info.selmevia.timetable;

import android.view.View;
import android.widget.AdapterView;

/**
 * Colour spinner of ColorConfigDialog for the session column background colour: stores the chosen colour index and
 * redraws the grid.
 */
final class SessionBgColorSelectedListener implements AdapterView.OnItemSelectedListener {

	private ColorConfigDialog dialog;

	SessionBgColorSelectedListener(ColorConfigDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The returned instance is not used; the static setSessionColBgColor below records the
		// choice.
		AppSettings.getInstance(dialog.context);
		AppSettings.setSessionColBgColor(position);

		dialog.refresh();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// do nothing
	}
}
