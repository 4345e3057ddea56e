/*
 * Builds an AlertDialog around the timetable_add layout. onCreateDialog reads mode and id from the
 * arguments, loads the timetable from the database when editing, and wires listeners that each
 * receive this fragment and reach its package-private fields. The dialog is shown inside
 * onCreateDialog so that its real positive button can be given SaveClickListener, which also
 * receives the dialog itself.
 */
package info.selmevia.timetable;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import yundzhihui.sse.apk.R;

/**
 * Dialog for naming a timetable. Mode 0 creates a new one; any other mode edits the timetable
 * whose id comes from the arguments.
 */
public final class TimetableNameDialog extends DialogFragment {
	private View dialogView;
	EditText nameEditText;
	int mode = 0;
	int timetableId = -1;
	
	/**
	 * Set only when mode is non-zero and holds whatever loadTimetable returned; in create mode it
	 * stays null.
	 */
	Timetable timetable = null;
	
	/**
	 * The keys "mode" and "timetableIdpk" must match those read back in onCreateDialog. For
	 * example, newInstance(1, 7) gives an edit dialog for timetable 7, and newInstance(0, -1)
	 * gives a create dialog.
	 */
	public static TimetableNameDialog newInstance(int mode, int timetableId) {
        TimetableNameDialog fragment = new TimetableNameDialog();

        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putInt("timetableIdpk", timetableId);
 
        fragment.setArguments(args);

        return fragment;
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments are absent when the dialog is built without newInstance. Then mode stays 0
		// (create) and timetableId stays -1.
		if (getArguments() != null) {
			mode = getArguments().getInt("mode");
			timetableId = getArguments().getInt("timetableIdpk");
		}

		Activity activity = getActivity();

		dialogView = LayoutInflater.from(activity).inflate(R.layout.timetable_add, null);
		nameEditText = (EditText) dialogView.findViewById(R.id.txtName);
		
		// Autofill exclusion exists only from API 26 (O), so older devices skip this call.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nameEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}

		// The Cancel label is passed as a String, while OK passes a resource id; the builder
		// accepts either form.
		String cancelText = getActivity().getResources().getString(R.string.cancel);

		if (mode != 0) {
			// Load the timetable being edited
			TimetableDbHelper db = new TimetableDbHelper(getActivity());
			timetable = db.loadTimetable(timetableId);
			db.close();
			
			// Only mode 1 fills in the current name. Other non-zero modes load the timetable but
			// leave the field empty.
			if (mode == 1) {
				// Any exception from posting the runnable is printed, and the dialog is still
				// built and returned.
				try {
					Activity act = getActivity(); 
					if(act != null){
						act.runOnUiThread(new SetNameTextRunnable(this));
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// The Cancel button keeps the builder's default behaviour and closes the dialog after its
		// listener runs.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(dialogView).setPositiveButton(R.string.ok, new OkClickListener(this))
				.setNegativeButton(cancelText, new TimetableNameCancelListener(this));

		final AlertDialog dialog = builder.create();
		// The dialog is shown first so that getButton returns the real positive button.
		dialog.show();
		Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// The positive button's own listener replaces the default auto-dismiss, so a blank name
		// keeps the dialog open.
		okButton.setOnClickListener(new SaveClickListener(this, dialog));

		return dialog;
	}

	/**
	 * Runs for cancels only, that is back or an outside touch. The Cancel button dismisses the
	 * dialog rather than cancelling it, so it posts no event here.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling with back or an outside touch posts a dismiss event before the framework
		// handles the cancel.
		de.greenrobot.event.EventBus.getDefault().post(new NamedValue("EVENT_DISMISS_ADD_SUBJECT", null));
		super.onCancel(dialog);
	}
}
