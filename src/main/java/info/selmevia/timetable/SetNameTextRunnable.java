package info.selmevia.timetable;

/**
 * Copies the loaded timetable's name into the field. subject must already be loaded when this
 * runs.
 */
final class SetNameTextRunnable implements Runnable {
	private AddSubjectDialog fragment;

	SetNameTextRunnable(AddSubjectDialog fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.nameEditText.setText(fragment.subject.name);
	}
}
