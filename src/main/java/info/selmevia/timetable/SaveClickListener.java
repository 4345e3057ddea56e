/*
 * Handles the save button of the timetable name dialog. A blank name shakes the text field and
 * leaves the dialog open. A valid name closes the dialog. In mode 0 it then inserts a new
 * timetable with a default layout and time labels, makes it current and opens the time label
 * editor. In any other mode it reloads the stored row, renames it, and refreshes the main
 * activity's list and title.
 */
package info.selmevia.timetable;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

import yundzhihui.sse.apk.R;

final class SaveClickListener implements View.OnClickListener {
	private TimetableNameDialog fragment;
	private AlertDialog dialog;

	SaveClickListener(TimetableNameDialog fragment, AlertDialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The name is trimmed here, so a name made only of spaces counts as empty.
		String name = fragment.nameEditText.getText().toString().trim();
		boolean isValid = false;

		if (!name.trim().equals("")) {
			isValid = true;
		}
		else {
			// The shake needs an activity to load the animation, so it is skipped when the
			// fragment is detached.
			if (fragment.getActivity() != null) {
				Animation shake = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.shake);
				fragment.nameEditText.startAnimation(shake);
			}
		}

		// execute when not cancel (valid)
		if (isValid) {
			dialog.dismiss();

			if (fragment.mode == 0) {
				TimetableDbHelper db = new TimetableDbHelper(fragment.getActivity());
				Timetable timetable = new Timetable();
				
				//defaults: 10 periods, 5 days, weekly mode (1), week start 2
				timetable.rowNum = 10;
				timetable.colNum = 5;
				timetable.modeNum = 1;
				timetable.weekStartNum = 2;
				timetable.rowLabelXml = "";
				timetable.infoXml = "";
				timetable.orderNum = 0;

				timetable.name = name.trim();
				
				// Initialize time XML with defaults
				ArrayList<SessionTime> timeList = new ArrayList<>();
				// timeList starts empty, so the loop covers sessions 0 to 9. Only session 0 gets a
				// fixed 8:30 start. The others keep -1 and go to computeTimeLabel along with the
				// entries already added before them.
				for (int i = timeList.size(); i < timetable.rowNum; i++) {
					SessionTime time = new SessionTime();
					time.hour = -1;
					time.minute = -1;
					time.sessionIndex = i;
					
					// Set default times
					if (i == 0) { time.hour = 8; time.minute = 30; }
					TimeLabelActivity.computeTimeLabel(i, time, timeList);
					timeList.add(time);
				}
				timetable.rowLabelXml = TimetableUtils.buildTimeXml(timeList);

				// The returned row id becomes the current timetable id, cast to int.
				long newId = db.insertTimetable(timetable);

				db.close();

				AppSettings.getInstance(fragment.getActivity());
				AppSettings.setCurrentTimetableId((int)newId);
				((MainActivity) fragment.getActivity()).refreshAfterSave();
				
				// Open time label editor after adding
				((MainActivity) fragment.getActivity()).openNewTimeLabel();

			}
			else {
				TimetableDbHelper db = new TimetableDbHelper(fragment.getActivity());
				// The row is reloaded from the database rather than reusing fragment.timetable, and
				// only its name changes.
				Timetable timetable = db.loadTimetable(fragment.timetableId);
				timetable.name = name.trim();
				db.updateTimetable(timetable);
				db.close();
				((MainActivity) fragment.getActivity()).reloadTimetables();
				((MainActivity) fragment.getActivity()).updateTitle();
			}

		}

	}

}
