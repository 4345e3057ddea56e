/*
 * Preference click handler that opens the store details page for the package name it was given,
 * using a market: URI. A missing store app is caught and ignored. Returning false lets the
 * preference continue its normal click handling.
 */
package info.selmevia.timetable;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final   class MarketLinkPreferenceClickListener
  implements Preference.OnPreferenceClickListener
{
  public MarketLinkPreferenceClickListener(OtherAppsPreferenceFragment fragment,
      String packageName)
  {
    this.fragment = fragment;
    this.packageName = packageName;

  }

  public final boolean onPreferenceClick(Preference preference)
  {
    Uri uri = Uri.parse("market://details?id=" + this.packageName);
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    try
    {
      this.fragment.startActivity(intent);
    }      catch (ActivityNotFoundException e)    {
   
    }
    
    return false;
  }
  private String packageName;
  private OtherAppsPreferenceFragment fragment;
}
