/*
 * Opens the color picker for the subject's text color when its button is clicked. It pre-selects
 * the fragment's textColor and routes the pick to a TextColorPickedListener, which stores it back
 * on the same fragment.
 */
package info.selmevia.timetable;

import android.view.View;

import it.gmariotti.android.example.colorpicker.calendarstock.ColorPickerDialog;
import it.gmariotti.android.example.colorpicker.calendarstock.ColorPickerSwatch;
import yundzhihui.sse.apk.R;

final class TextColorClickListener implements View.OnClickListener {
    TextColorClickListener(SubjectDialogFragment subjectDialogFragment) {
        this.fragment = subjectDialogFragment;
    }

    private SubjectDialogFragment fragment;

    @Override
    public final void onClick(View v) {
        // Nothing happens while the fragment has no activity. The color choices, the tablet size
        // choice and the fragment manager all come from that activity.
        if (this.fragment.getActivity() != null) {
            ColorPickerDialog cpDialog = ColorPickerDialog.newInstance(R.string.color_picker_default_title,
                    TimetableUtils.getColorChoices(this.fragment.getActivity()), this.fragment.textColor, 5, TimetableUtils.isTablet(this.fragment.getActivity()) ? ColorPickerDialog.SIZE_LARGE : ColorPickerDialog.SIZE_SMALL);
            ColorPickerSwatch.OnColorSelectedListener callback = new TextColorPickedListener(this.fragment);

            cpDialog.setOnColorSelectedListener(callback);
            cpDialog.show(this.fragment.getActivity().getFragmentManager(), "cal");
        }
    }
}
