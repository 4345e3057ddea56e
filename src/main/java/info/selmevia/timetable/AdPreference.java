/*
 * A settings-screen entry that shows a banner ad inside its own view. On view creation it loads
 * settings and, unless the remove-ads purchase flag is set, builds an ad view, picks a banner size
 * from screen size and platform version, and loads the ad only when consent handling does not hold
 * ads back. hideAd collapses the banner when ads are removed or setup fails.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdPreference extends Preference {

    private AdView adView;
    private View view;
    private Context context;

    /**
     * Each constructor keeps the context because the ad view and the settings lookup in
     * onCreateView use it.
     */
    public AdPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public AdPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AdPreference(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The ad is appended to the preference's own inflated view, which is later cast to
        // LinearLayout.
        view = super.onCreateView(parent);
        getContext();

        try {
            AppSettings appSettings = AppSettings.getInstance(context);
            appSettings.load();

            // buyRemoveAd is a static flag refreshed by the load call just above.
            if (!AppSettings.buyRemoveAd) {
                final View adLayout = view;

                try {
                    // prepare ad
                    adView = new AdView(this.context);
                    adView.setAdUnitId("");
                    // Large screens and versions before Android N get the fixed-size banner; other
                    // devices get the smart banner that fits the screen width.
                    if (TimetableUtils.isLargeScreen(this.context) || !TimetableUtils.isAndroidNOrLater()) {
                        adView.setAdSize(AdSize.BANNER);
                    } else {
                        adView.setAdSize(AdSize.SMART_BANNER);
                    }

                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

                    //test devices
                    adRequestBuilder.addTestDevice("");
                    adRequestBuilder.addTestDevice("");
                    adRequestBuilder.addTestDevice("");
                    adRequestBuilder.addTestDevice("");
                    adRequestBuilder.addTestDevice("");

                    // When ads are held back for consent, the ad view is created but never added
                    // or loaded.
                    boolean adHeldBack = ConsentHelper.isAdHeldBack();
                    if (!adHeldBack) {
                        // Consent extras must be added before the request is built.
                        ConsentHelper.addConsentExtras(this.context, adRequestBuilder);
                        AdRequest adRequest = adRequestBuilder.build();
                        ((LinearLayout) adLayout).addView(adView);

                        // show ad
                        adView.setAdListener(new PreferenceAdListener(this));
                        // Loading starts only after the listener is set, so the listener receives
                        // the load result.
                        adView.loadAd(adRequest);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                hideAd();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            hideAd();
        }

        return view;
    }

    /**
     * Hides the banner if one was created; before that, it does nothing.
     */
    final void hideAd() {
        try {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
