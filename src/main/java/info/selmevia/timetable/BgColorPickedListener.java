package info.selmevia.timetable;

import it.gmariotti.android.example.colorpicker.calendarstock.d;

final class BgColorPickedListener implements d {
    BgColorPickedListener(SubjectDialogFragment subjectDialogFragment) {
        this.fragment = subjectDialogFragment;
    }

    private SubjectDialogFragment fragment;

    @Override
    public final void a(int color) {
        this.fragment.bgColor = color;
        this.fragment.refreshBgColor();
    }
}
