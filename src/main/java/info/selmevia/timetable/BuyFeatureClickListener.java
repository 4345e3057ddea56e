/*
 * Opens the upgrade screen from the colour dialog's buy button, then dismisses the dialog.
 */
package info.selmevia.timetable;

import android.content.Intent;
import android.view.View;

final class BuyFeatureClickListener implements View.OnClickListener {

	private ColorConfigDialog dialog;

	BuyFeatureClickListener(ColorConfigDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(dialog.getActivity(), UpgradeActivity.class);
		dialog.startActivity(intent);
		dialog.dismiss();
	}
}
