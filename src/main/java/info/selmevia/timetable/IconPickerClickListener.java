/*
 * Opens an icon picker preselected with the subject dialog's current iconIndex and attaches an
 * IconPickedCallback. That callback copies the picker's choice back into the same dialog when the
 * picker closes.
 */
package info.selmevia.timetable;

import android.view.View;

import yundzhihui.sse.apk.R;

final class IconPickerClickListener implements View.OnClickListener
{
    final SubjectDialogFragment owner;

    IconPickerClickListener( SubjectDialogFragment owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick( View v )
    {
        IconPickerDialogFragment picker = IconPickerDialogFragment.newInstance(
                R.string.icon, this.owner.iconIndex, 5, 1 );
        picker.show( this.owner.getActivity().getSupportFragmentManager(), "icon" );
        picker.setDismissListener( new IconPickedCallback( this, picker ) );
    }

}
