/*
 * Writes a picked time back to the break dialog. Each part goes through padTwoDigits and the two
 * are joined with a colon for the time field. The hour and minute are stored on the host fragment,
 * where TimePickerClickListener reads them the next time it opens.
 */
package info.selmevia.timetable;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

	private TimePickerClickListener owner;

	TimeSetListener(TimePickerClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
		// The time is applied only while the picker widget is shown.
		if(timePicker.isShown()) {
		   String timeStr = TimetableUtils.padTwoDigits(selectedHour) + ":" + TimetableUtils.padTwoDigits(selectedMinute);
		   owner.host.timeEdit.setText(timeStr);
		   owner.host.breakHour = selectedHour;
		   owner.host.breakMinute = selectedMinute;
		}
	}
}
