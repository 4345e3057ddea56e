package info.selmevia.timetable;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The settings screen. It hosts OtherAppsPreferenceFragment (pref_main plus links to related
 * apps), a framework PreferenceFragment, so it goes through the framework fragment manager.
 * instance is set before the fragment is added, because the fragment reads it.
 */
public class AppPreferenceActivity extends AppCompatActivity {
	static AppPreferenceActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		TimetableUtils.applyTheme(this, this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(android.R.id.content, new OtherAppsPreferenceFragment()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
