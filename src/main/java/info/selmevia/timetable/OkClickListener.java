package info.selmevia.timetable;

import android.content.DialogInterface;

/**
 * Needed only so the builder creates a positive button. Its view listener is replaced after
 * show().
 */
final class OkClickListener implements DialogInterface.OnClickListener {

	OkClickListener(TimetableNameDialog fragment){
	}

	// Saving is handled by the positive button's own click listener
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
