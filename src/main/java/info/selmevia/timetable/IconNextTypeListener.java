/*
 * Moves the picker to the next category when the grid's next callback fires, stopping once
 * selectedType reaches IconCategories.defaultCategory.
 */
package info.selmevia.timetable;

final class IconNextTypeListener 
  implements ActionCallback
{
  private IconPickerDialogFragment fragment;
  public IconNextTypeListener(IconPickerDialogFragment iconPickerDialogFragment)
  {
	this.fragment = iconPickerDialogFragment;
  }

  public final void execute()
  {
    if (fragment.selectedType < IconCategories.defaultCategory)
    {

    	   fragment.selectedType += 1;
	  fragment.selectType(fragment.selectedType);
    }
  }
}
