/*
 * Stores the icon picked in a category grid as the owning IconTypeFragment's iconIndex and does
 * nothing else.
 */
package info.selmevia.timetable;

final   class IconPageSelectListener
  implements IconSelectionListener
{
   

  public IconPageSelectListener(IconTypeFragment iconTypeFragment)
  {
	this.fragment = iconTypeFragment;
  }

  public final void onIconSelected(final int iconIndex)
  {
   
	fragment.iconIndex = iconIndex;
   
  }
  private IconTypeFragment fragment;
 
}
