package info.selmevia.timetable;

import android.view.View;
import android.widget.AdapterView;

final class FontSizeSpinnerNoOpListener implements AdapterView.OnItemSelectedListener {

	// <editor-fold defaultstate="collapsed" desc="Constructors">
	FontSizeSpinnerNoOpListener(ConfigurationActivity activity) {
	}
	// </editor-fold>

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
