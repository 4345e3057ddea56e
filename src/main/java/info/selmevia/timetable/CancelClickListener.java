package info.selmevia.timetable;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	// <editor-fold defaultstate="collapsed" desc="Fields">
	private ConfigurationActivity activity;

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Constructor">
	CancelClickListener(ConfigurationActivity activity) {
		this.activity = activity;
	}
	// </editor-fold>

	@Override
	public final void onClick(View v) {
		// just cancel the activity
		this.activity.finish();
	}

}
