package info.selmevia.timetable;

import it.gmariotti.android.example.colorpicker.calendarstock.d;

final class TextColorPickedListener implements d {
    TextColorPickedListener(SubjectDialogFragment subjectDialogFragment) {
        this.fragment = subjectDialogFragment;
    }

    private SubjectDialogFragment fragment;

    @Override
    public final void a(int color) {
        this.fragment.textColor = color;
        this.fragment.refreshTextColor();
    }
}
