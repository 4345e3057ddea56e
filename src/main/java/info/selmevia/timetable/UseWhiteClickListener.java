/*
 * Reacts to the fragment's useWhiteCheck box: it saves the box's state as a setting and, when the
 * box is checked, sets the fragment's bgColor to -1 and redraws it. Unchecking the box only saves
 * the flag.
 */
package info.selmevia.timetable;

import android.view.View;

final class UseWhiteClickListener implements View.OnClickListener {
    UseWhiteClickListener(SubjectDialogFragment subjectDialogFragment) {
        this.fragment = subjectDialogFragment;
    }

    private SubjectDialogFragment fragment;

    @Override
    public final void onClick(View v) {
        try {
            AppSettings.getInstance(fragment.getActivity()).setUseWhiteColor(fragment.useWhiteCheck.isChecked());

            if (fragment.useWhiteCheck.isChecked()) {
                fragment.bgColor = -1;
                fragment.refreshBgColor();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
