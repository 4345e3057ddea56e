/*
 * Opens a 24-hour time picker set to the break fragment's current hour and minute. TimeSetListener
 * reads the host field to write the picked time back.
 */
package info.selmevia.timetable;

import android.app.TimePickerDialog;
import android.view.View;

import yundzhihui.sse.apk.R;

final class TimePickerClickListener implements View.OnClickListener  {

	private TimePickerDialog timePicker;

	final BreakAddDialogFragment host;

	TimePickerClickListener(BreakAddDialogFragment host){
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// A new picker is built on each tap, so it always opens at the last stored breakHour and
		// breakMinute.
		timePicker = new TimePickerDialog(host.context, new TimeSetListener(this), host.breakHour, host.breakMinute, true);
		timePicker.setTitle(host.context.getString(R.string.set_time_label));
		timePicker.show();
	}

}
