/*
 * Handles the No button of the rate prompt. It calls AppSettings.getInstance with the activity's
 * context, then AppSettings.setAskRate(false).
 */
package info.selmevia.timetable;

import android.content.DialogInterface;

final   class RateNoClickListener
  implements DialogInterface.OnClickListener
{
  public RateNoClickListener(BillingActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    AppSettings.getInstance(this.activity.appContext);
    AppSettings.setAskRate(false);
  }
  private BillingActivity activity;
}
