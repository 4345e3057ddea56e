package info.selmevia.timetable;

import android.content.DialogInterface;

/**
 * Negative button handler. In either mode the dialog simply closes after this returns.
 */
final class CancelClickListener2 implements DialogInterface.OnClickListener {

	private AddSubjectDialog fragment;

	CancelClickListener2(AddSubjectDialog fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (fragment.mode == 0) {
		}
		else if (fragment.mode == 1) {
			
		}
	}
}
