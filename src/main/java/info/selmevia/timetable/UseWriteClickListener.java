package info.selmevia.timetable;

import android.view.View;

final class UseWriteClickListener implements View.OnClickListener {
    UseWriteClickListener(SubjectDialogFragment subjectDialogFragment) {
        this.fragment = subjectDialogFragment;
    }

    private SubjectDialogFragment fragment;

    @Override
    public final void onClick(View v) {
        try {
            AppSettings.getInstance(fragment.getActivity()).setUseWhiteColor(fragment.useWriteCheck.isChecked());

            if (fragment.useWriteCheck.isChecked()) {
                fragment.bgColor = -1;
                fragment.refreshBgColor();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
