package info.selmevia.timetable;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens the store page of the given package. With no store app the click is ignored.
 */
final   class MarketLinkPreferenceClickListener
  implements Preference.OnPreferenceClickListener
{
  public MarketLinkPreferenceClickListener(OtherAppsPreferenceFragment activity,
      String packageName)
  {
    this.activity = activity;
    this.packageName = packageName;

  }

  public final boolean onPreferenceClick(Preference paramPreference)
  {
    Uri localUri = Uri.parse("market://details?id=" + this.packageName);
    Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
    try
    {
      this.activity.startActivity(localIntent);
    }      catch (ActivityNotFoundException localActivityNotFoundException)    {
   
    }
    
    // false leaves the click unhandled, so the preference's default click handling still runs.
    return false;
  }
  private String packageName;
  private OtherAppsPreferenceFragment activity;
}
