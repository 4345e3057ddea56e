/*
 * The spinner position is stored as is, so it must line up with the colour array index that the
 * grid reads. Spinners also report their first selection, so this listener already runs once when
 * the dialog opens.
 */
package info.selmevia.timetable;

import android.view.View;
import android.widget.AdapterView;

/**
 * Colour spinner of ColorConfigDialog for the week header background colour: stores the chosen colour index and
 * redraws the grid.
 */
final class WeekHeaderBgColorSelectedListener implements AdapterView.OnItemSelectedListener {

	private ColorConfigDialog dialog;

	WeekHeaderBgColorSelectedListener(ColorConfigDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Called before the static setter; its return value is dropped.
		AppSettings.getInstance(dialog.context);
		AppSettings.setWeekHeaderBgColor(position);

		dialog.refresh();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// do nothing
	}
}
