/*
 * Copies the loaded subject's name, instructor and default location into the dialog's text fields.
 * The fragment posts it to the UI thread in mode 1.
 */
package info.selmevia.timetable;

final class FillFieldsRunnable implements Runnable {
    FillFieldsRunnable(SubjectDialogFragment subjectDialogFragment) {
        this.fragment = subjectDialogFragment;
    }

    private SubjectDialogFragment fragment;

    @Override
    public final void run() {
        this.fragment.subjectInput.setText(this.fragment.subject.name);
        this.fragment.instructorInput.setText(this.fragment.subject.instructor);
        this.fragment.locationInput.setText(this.fragment.subject.defaultLocation);
    }
}
