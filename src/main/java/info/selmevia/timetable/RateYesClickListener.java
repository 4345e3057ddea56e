/*
 * Handles the Yes button of the rate prompt. It opens the store details page for this app's
 * package and ignores a missing store app. It then calls AppSettings.setAskRate(false), whether or
 * not the page opened.
 */
package info.selmevia.timetable;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final  class RateYesClickListener implements DialogInterface.OnClickListener
{
  public RateYesClickListener(BillingActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
	String packageName = this.activity.getPackageName();
    Uri uri = Uri.parse("market://details?id=" + packageName);
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    try
    {
      this.activity.startActivity(intent);
    }      catch (ActivityNotFoundException e)    {
       
    }
    
    // getInstance is called with the activity's context before the static setter runs.
    AppSettings.getInstance(this.activity.appContext);
    AppSettings.setAskRate(false);
  }
  
  private BillingActivity activity;
}
