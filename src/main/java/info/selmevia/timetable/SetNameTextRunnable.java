package info.selmevia.timetable;

/**
 * Copies the loaded timetable's name into the field. timetable must already be loaded when this
 * runs.
 */
final class SetNameTextRunnable implements Runnable {
	private TimetableNameDialog fragment;

	SetNameTextRunnable(TimetableNameDialog fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.nameEditText.setText(fragment.timetable.name);
	}
}
