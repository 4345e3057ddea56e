/*
 * Builds the main preference screen from the pref_main resource and appends a category of links to
 * related apps, read from three parallel string arrays. It relies on the static
 * AppPreferenceActivity.instance: when that is null at creation, the hosting activity is finished
 * and nothing is added. Each package other than this app's own becomes a preference whose click
 * goes to MarketLinkPreferenceClickListener with that package name.
 */
package info.selmevia.timetable;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import yundzhihui.sse.apk.R;

public final class OtherAppsPreferenceFragment extends PreferenceFragment
{
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
        {
            // The code below reads its resources and strings through instance, so without it the
            // fragment closes its activity instead.
            if (AppPreferenceActivity.instance == null)
            {
                if (getActivity() != null)
                    getActivity().finish();

                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

		// With false, defaults are written only if they have never been applied before, so saved
		// user values are kept.
		PreferenceManager.setDefaultValues(getActivity(), R.xml.pref_main,
				false);

		addPreferencesFromResource(R.xml.pref_main);

		if (AppPreferenceActivity.instance != null)
		{
			String[] otherFunctionDescArray = AppPreferenceActivity.instance
					.getResources().getStringArray(R.array.otherFunctionDescArray);
			String[] otherFunctionNameArray = AppPreferenceActivity.instance
					.getResources().getStringArray(R.array.otherFunctionNameArray);
			String[] otherFunctionPackageArray = AppPreferenceActivity.instance
					.getResources().getStringArray(
							R.array.otherFunctionPackageArray);

            PreferenceCategory category = new PreferenceCategory(AppPreferenceActivity.instance);
			category.setTitle(AppPreferenceActivity.instance
					.getString(R.string.related_function));
			getPreferenceScreen().addPreference(category);

			final String myPackageName = AppPreferenceActivity.instance.getPackageName();

			// The three arrays are indexed together, so entries must line up by position, and the
			// name and description arrays need at least as many entries as the package array or an
			// index exception is thrown.
			for (int i = 0; i != otherFunctionPackageArray.length; i++)
			{
				String otherFunctionPackage = otherFunctionPackageArray[i];

				// Skipping this app's own package keeps the list to other apps; the package name
				// also serves as the preference key.
				if (!otherFunctionPackage.equals(
						myPackageName))
				{
					Preference linkPref = new Preference(
							AppPreferenceActivity.instance);
					linkPref.setKey(otherFunctionPackage);
					linkPref.setTitle(otherFunctionNameArray[i]);
					linkPref.setSummary(otherFunctionDescArray[i]);
					linkPref.setOnPreferenceClickListener(new MarketLinkPreferenceClickListener(this, otherFunctionPackage));

					category.addPreference(linkPref);
				}

			}

		}
	}
}
