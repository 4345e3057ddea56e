/*
 * The configuration screen shown when a timetable widget is placed: the user picks a timetable and
 * a font size, then confirms or cancels through click listeners that receive this activity. On
 * creation it loads settings, inserts a default timetable if the database has none, and reads the
 * widget id from the launching intent, closing at once if there is none. A banner ad loads only
 * with a network connection, no remove-ads purchase and not on one emulator setup. The lifecycle
 * methods pause, resume and destroy the ad, and the static helpers let listeners hide or show it.
 */
package info.selmevia.timetable;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

import yundzhihui.sse.apk.R;

public class ConfigurationActivity extends AppCompatActivity {

    Context context = this;
    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent supplies an id; the invalid value
     * makes onCreate finish without showing the form.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private Button okButton;
    private Button cancelButton;

    // ad
    AdView adView;
    LinearLayout adLayout;

    private ConfigSpinnerAdapter timetableAdapter;
    /**
     * Loaded in onCreate after the default-timetable insertion step.
     */
    List<Timetable> timetables;
    Spinner timetableSpinner;
    /**
     * Filled from a string-array resource in onCreate; the font size spinner shows these entries
     * by position.
     */
    String fontSizes[] = null;
    Spinner fontSizeSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set result to non-OK
        setResult(RESULT_CANCELED);

        // Settings are loaded early because the ad check at the end of onCreate reads
        // AppSettings.buyRemoveAd.
        AppSettings.getInstance(context).load();

        // load data
        TimetableDbHelper dbHelper = new TimetableDbHelper(context);
        // When no timetables exist, a default one is inserted so the spinner below has a choice.
        if (dbHelper.getAllTimetables().size() == 0) {
            MainActivity.insertDefaultTimetable(dbHelper);
        }

        // Closed before a second helper is opened to read the list below.
        dbHelper.close();

        TimetableUtils.logLauncherPackage(context);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Without a valid widget id there is nothing to configure, and the result stays
        // RESULT_CANCELED, which tells the widget host the placement was abandoned.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        setContentView(R.layout.activity_config);

        TimetableDbHelper db = new TimetableDbHelper(context);
        this.timetables = db.getAllTimetables();
        db.close();

        timetableSpinner = (Spinner) findViewById(R.id.timetableSpinner);
        timetableAdapter = new ConfigSpinnerAdapter(this, context, R.layout.timetable_spinner_row);
        timetableSpinner.setAdapter(timetableAdapter);
        timetableSpinner.setOnItemSelectedListener(new ConfigSpinnerNoOpListener(this));

        fontSizes = context.getResources().getStringArray(R.array.widgetFontSizeArray);

        fontSizeSpinner = (Spinner) findViewById(R.id.fontSizeSpinner);
        ArrayAdapter fontSizeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, fontSizes);
        fontSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontSizeSpinner.setAdapter(fontSizeAdapter);
        fontSizeSpinner.setOnItemSelectedListener(new FontSizeSpinnerNoOpListener(this));

        // adjust default font size based on screen size
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        // The default selection is an index into fontSizes: 5 for small screens, 8 for large, and
        // 6 for normal and any other size, including extra-large.
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                fontSizeSpinner.setSelection(5);
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                fontSizeSpinner.setSelection(6);
                break;

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                fontSizeSpinner.setSelection(8);
                break;

            default:
                fontSizeSpinner.setSelection(6);
        }

        okButton = (Button) findViewById(R.id.btnOk);
        okButton.setOnClickListener(new WidgetAddClickListener(this));

        cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        // no ads on Genymotion emulators running Android N or later
        boolean emulator = false;
        // Ads are skipped on one emulator manufacturer's images running Android N or later.
        if (Build.MANUFACTURER.contains("Genymotion") && TimetableUtils.isAndroidNOrLater()) {
            emulator = true;
        }

        if (TimetableUtils.isNetworkConnected(context)
                && !emulator
                && !AppSettings.buyRemoveAd) {
            loadBannerAd();
        }
    }

    // ad
    private void loadBannerAd() {
        // Any earlier ad view is hidden before a new one replaces it in the field.
        try {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }

            // prepare ad
            adView = new AdView(this);
            adView.setAdUnitId("");
            adView.setAdSize(AdSize.BANNER);

            // show ad
            adLayout = (LinearLayout) findViewById(R.id.adRelativeLayout);
            // The container is made visible and receives the new ad view before the request is
            // built and loaded.
            adLayout.setVisibility(View.VISIBLE);
            adLayout.addView(adView);

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            //test devices
            adRequestBuilder.addTestDevice("");
            adRequestBuilder.addTestDevice("");
            adRequestBuilder.addTestDevice("");
            adRequestBuilder.addTestDevice("");
            adRequestBuilder.addTestDevice("");
            adRequestBuilder.addTestDevice("");
            adRequestBuilder.addTestDevice("");
            AdRequest adRequest = adRequestBuilder.build();

            // The listener receives this activity so it can call hideAd or showAd.
            adView.setAdListener(new ConfigAdListener(this));
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ad
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // adView is null when no ad was loaded, and the resume call is then skipped.
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ad
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ad
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy the AdView.
        try {
            // Each lifecycle call on the ad is wrapped in its own try so that ad errors cannot
            // crash the activity.
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // hide the banner and its container
    static void hideAd(ConfigurationActivity activity) {
        // Each view is checked separately because either may be null if loadBannerAd never ran or
        // failed partway.
        if (activity.adView != null) {
            activity.adView.setVisibility(View.GONE);
        }
        if (activity.adLayout != null) {
            activity.adLayout.setVisibility(View.GONE);
        }
    }

    // show the banner and the given container
    static void showAd(ConfigurationActivity activity, LinearLayout layout) {
        // Unlike hideAd, the container to show is passed in rather than read from adLayout.
        if (activity.adView != null) {
            activity.adView.setVisibility(View.VISIBLE);
        }
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
    }

}
