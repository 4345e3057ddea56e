/*
 * Callback that IconPickerDialogFragment runs from its onDismiss.
 */
package info.selmevia.timetable;

public abstract interface DismissCallback
{
  public abstract void onDismissed();
}
