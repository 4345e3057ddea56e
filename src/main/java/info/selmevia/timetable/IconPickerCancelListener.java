/*
 * Negative-button handler for the icon picker. It only dismisses the fragment's dialog, which in
 * turn runs the fragment's onDismiss.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

final  class IconPickerCancelListener implements DialogInterface.OnClickListener
{
  
  public IconPickerCancelListener(IconPickerDialogFragment iconPickerDialogFragment)
  {
	this.fragment = iconPickerDialogFragment;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    this.fragment.dialog.dismiss();
  }
  private IconPickerDialogFragment fragment;
}
