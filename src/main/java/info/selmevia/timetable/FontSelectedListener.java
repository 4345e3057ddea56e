/*
 * Saves the font name picked in the colour dialog's font spinner as AppSettings.fontFamily, then
 * calls the dialog's refresh, which rebuilds the main activity's timetable pager when one has been
 * set.
 */
package info.selmevia.timetable;

import android.view.View;
import android.widget.AdapterView;

final class FontSelectedListener implements AdapterView.OnItemSelectedListener {

	private ColorConfigDialog dialog;

	FontSelectedListener(ColorConfigDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The item's string is the name shown in the spinner, which can be the localised default
		// entry at index 0.
		String fontName = parent.getItemAtPosition(position).toString();
		AppSettings.getInstance(dialog.context);
		AppSettings.setFontFamily(fontName);

		dialog.refresh();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// do nothing
	}
}
