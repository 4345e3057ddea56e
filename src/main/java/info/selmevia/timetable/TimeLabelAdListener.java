/*
 * Drives TimeLabelActivity's banner ad from load events. A failed load hides the ad, and a loaded
 * ad makes showAdLayout display the activity's adLayout. Each event is written to the debug log
 * under MainActivity.timetableKey.
 */
package info.selmevia.timetable;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class TimeLabelAdListener extends AdListener
{
    private TimeLabelActivity activity;

    TimeLabelAdListener( TimeLabelActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad( int errorCode )
    {
        super.onAdFailedToLoad( errorCode );
        this.activity.hideAd();
        Log.d( MainActivity.timetableKey, "onAdFailedToLoad:" + errorCode );
    }

    @Override
    public final void onAdLoaded()
    {
        // The layout is revealed only once an ad has arrived.
        TimeLabelActivity.showAdLayout( this.activity, this.activity.adLayout );
        Log.d( MainActivity.timetableKey, "onAdLoaded" );
        super.onAdLoaded();
    }

    @Override
    public final void onAdOpened()
    {
        Log.d( MainActivity.timetableKey, "onAdOpened" );
        super.onAdOpened();
    }

}
