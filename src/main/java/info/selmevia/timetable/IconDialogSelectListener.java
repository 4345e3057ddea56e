package info.selmevia.timetable;

/**
 * Takes the icon picked in IconPickerDialogFragment's grid: stores it as the picker's selection
 * and closes the picker, whose dismiss callback then hands it on.
 */
final class IconDialogSelectListener implements IconSelectionListener
{
  private IconPickerDialogFragment fragment;

  IconDialogSelectListener(IconPickerDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onIconSelected(int iconIndex)
  {
    fragment.selectedIcon = iconIndex;
    fragment.dialog.dismiss();
  }
}
