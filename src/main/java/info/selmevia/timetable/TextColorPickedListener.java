/*
 * Stores the text color picked in the dialog on the fragment and repaints its text-color button.
 * From then on, refreshTextColor paints the button with that color instead of dark gray.
 */
package info.selmevia.timetable;

import it.gmariotti.android.example.colorpicker.calendarstock.ColorPickerSwatch;

final class TextColorPickedListener implements ColorPickerSwatch.OnColorSelectedListener {
    TextColorPickedListener(SubjectDialogFragment subjectDialogFragment) {
        this.fragment = subjectDialogFragment;
    }

    private SubjectDialogFragment fragment;

    @Override
    public final void onColorSelected(int color) {
        this.fragment.textColor = color;
        this.fragment.refreshTextColor();
    }
}
