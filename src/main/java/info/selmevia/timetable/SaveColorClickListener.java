package info.selmevia.timetable;

import android.view.View;

/**
 * OK or Cancel refreshes the pager and closes the dialog; nothing is saved here.
 */
final class SaveColorClickListener implements View.OnClickListener {

	private ColorConfigDialog dialog;

	SaveColorClickListener(ColorConfigDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.refresh();
		
		dialog.dismiss();
	}
}
