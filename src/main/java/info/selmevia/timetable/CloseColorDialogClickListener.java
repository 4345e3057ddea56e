package info.selmevia.timetable;

import android.view.View;

/**
 * OK or Cancel refreshes the pager and closes the dialog; nothing is saved here.
 */
final class CloseColorDialogClickListener implements View.OnClickListener {

	private ColorConfigDialog dialog;

	CloseColorDialogClickListener(ColorConfigDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.refresh();
		
		dialog.dismiss();
	}
}
