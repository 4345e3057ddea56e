/*
 * Passes the whiteNow checkbox's new checked state to AppSettings on every click. The dialog keeps
 * no copy of its own.
 */
package info.selmevia.timetable;

import android.view.View;

final class WhiteNowClickListener implements View.OnClickListener {
    WhiteNowClickListener(SubjectDialogFragment subjectDialogFragment) {
        this.fragment = subjectDialogFragment;
    }

    private SubjectDialogFragment fragment;

    @Override
    public final void onClick(View v) {
        AppSettings.getInstance(fragment.getActivity()).setWhiteNow(fragment.whiteNowCheck.isChecked());
    }
}
