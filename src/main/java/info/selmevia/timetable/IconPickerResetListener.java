/*
 * Positive-button handler for the icon picker. When the full icon set is bought, or category 1 or
 * 2 is shown, it clears selectedIcon to -1 and dismisses. For a locked category it opens
 * UpgradeActivity and then dismisses.
 */
package info.selmevia.timetable;

import android.content.DialogInterface;
import android.content.Intent;

final  class IconPickerResetListener implements DialogInterface.OnClickListener
{
  
  public IconPickerResetListener(IconPickerDialogFragment iconPickerDialogFragment)
  {
	this.fragment = iconPickerDialogFragment;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
	if (AppSettings.buyFullIcon){
   		fragment.selectedIcon = -1;
      fragment.dialog.dismiss();
		return;
	}
      if ((this.fragment.selectedType == 1) || (this.fragment.selectedType == 2))
	{
		fragment.selectedIcon= -1;
      fragment.dialog.dismiss();
    }    else    {
      // Locked categories: the positive button leads to the upgrade screen
      Intent i = new Intent();
      // Uses the fragment's context field, which onCreate sets from the hosting activity.
      i.setClass(fragment.context, UpgradeActivity.class);
      fragment.startActivity(i);
      fragment.dialog.dismiss();
    }
  }
 
  private IconPickerDialogFragment fragment;
}
