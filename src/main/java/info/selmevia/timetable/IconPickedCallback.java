/*
 * Applies the icon picker's result to the subject dialog once the picker is dismissed, setting
 * both the icon button's image and the dialog's iconIndex.
 */
package info.selmevia.timetable;

import yundzhihui.sse.apk.R;

final class IconPickedCallback implements DismissCallback
{
    private IconPickerDialogFragment picker;
    private IconPickerClickListener parentListener;

    IconPickedCallback( IconPickerClickListener listener, IconPickerDialogFragment picker )
    {
        this.parentListener = listener;
        this.picker = picker;
    }
    
    @Override
    public final void onDismissed()
    {
        // A selection of -1 means no icon: the button falls back to the pick-icon drawable and
        // iconIndex returns to -1. Any other index is turned into a drawable id by
        // TimetableUtils.getIconResId.
        if ( this.picker.selectedIcon == -1 )
        {
            this.parentListener.owner.iconButton
                    .setImageResource( R.drawable.ic_pick_icon );
            this.parentListener.owner.iconIndex = -1;
        }
        else
        {
            int iconResId = TimetableUtils.getIconResId( this.parentListener.owner.getActivity(),
                    this.picker.selectedIcon );
            this.parentListener.owner.iconButton.setImageResource( iconResId );
            this.parentListener.owner.iconIndex = this.picker.selectedIcon;
        }
    }
}
