package info.selmevia.timetable;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page for this app, then stops further rating prompts.
 */
final  class RateYesClickListener implements DialogInterface.OnClickListener
{
  public RateYesClickListener(BillingActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
	String packageName = this.activity.getPackageName();
    Uri localUri = Uri.parse("market://details?id=" + packageName);
    Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
    try
    {
      // With no app for market: URIs the tap is ignored, but askRate is still cleared.
      this.activity.startActivity(localIntent);
    }      catch (ActivityNotFoundException localActivityNotFoundException)    {
       
    }
    
    AppSettings.getInstance(this.activity.appContext);
    AppSettings.setAskRate(false);
  }
  
  private BillingActivity activity;
}
