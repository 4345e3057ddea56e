package info.selmevia.timetable;

import android.view.View;

import it.gmariotti.android.example.colorpicker.calendarstock.a_2;
import it.gmariotti.android.example.colorpicker.calendarstock.d;
import yundzhihui.sse.apk.R;

final class TextColorClickListener implements View.OnClickListener {
    TextColorClickListener(SubjectDialogFragment subjectDialogFragment) {
        this.fragment = subjectDialogFragment;
    }

    private SubjectDialogFragment fragment;

    @Override
    public final void onClick(View v) {
        if (this.fragment.getActivity() != null) {
            a_2 cpDialog = a_2.a(R.string.color_picker_default_title,
                    TimetableUtils.getColorChoices(this.fragment.getActivity()), this.fragment.textColor, 5, TimetableUtils.isTablet(this.fragment.getActivity()) ? a_2.SIZE_LARGE : a_2.SIZE_SMALL);
            d callback = new TextColorPickedListener(this.fragment);

            cpDialog.a(callback);
            cpDialog.show(this.fragment.getActivity().getFragmentManager(), "cal");
        }
    }
}
