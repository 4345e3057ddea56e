/*
 * Moves the picker to the previous category when the grid's previous callback fires, stopping at
 * category 1.
 */
package info.selmevia.timetable;

final   class IconPrevTypeListener
  implements CompletionCallback
{
   

  public IconPrevTypeListener(IconPickerDialogFragment iconPickerDialogFragment)
  {
	this.fragment = iconPickerDialogFragment;
  }

  public final void onComplete()
  {
	if (fragment.selectedType > 1)
    {

    	   fragment.selectedType -= 1;
	  fragment.selectType(fragment.selectedType);
    }
  }
  private IconPickerDialogFragment fragment;
}
