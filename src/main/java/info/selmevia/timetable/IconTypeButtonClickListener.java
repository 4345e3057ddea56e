/*
 * Click handler for one category button. It holds a fixed category number and passes it to the
 * dialog's selectType on each click.
 */
package info.selmevia.timetable;

import android.view.View;

final class IconTypeButtonClickListener
  implements View.OnClickListener
{
  public IconTypeButtonClickListener(IconPickerDialogFragment dialog, int type)
  {
    this.dialogFragment = dialog;
    this.type = type;
  }

  public final void onClick(View view)
  {
    this.dialogFragment.selectType(this.type);
  }
 
  private IconPickerDialogFragment dialogFragment;
  private int type;
}
