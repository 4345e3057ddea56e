/*
 * Receives the background color chosen in the picker and stores it in the owning
 * SubjectDialogFragment. It then repaints the button so the new color shows at once.
 */
package info.selmevia.timetable;

import it.gmariotti.android.example.colorpicker.calendarstock.ColorPickerSwatch;

final class BgColorPickedListener implements ColorPickerSwatch.OnColorSelectedListener {
    BgColorPickedListener(SubjectDialogFragment subjectDialogFragment) {
        this.fragment = subjectDialogFragment;
    }

    private SubjectDialogFragment fragment;

    @Override
    public final void onColorSelected(int color) {
        this.fragment.bgColor = color;
        this.fragment.refreshBgColor();
    }
}
