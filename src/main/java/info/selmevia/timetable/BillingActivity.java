/*
 * Base activity that applies the theme, binds to the Google Play in-app billing service through
 * BillingServiceConnection, and may ask the user to rate the app. The connection sets
 * billingService once the bind completes, and onDestroy unbinds only when that field is set.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.vending.billing.IInAppBillingService;

import java.util.Calendar;

import yundzhihui.sse.apk.R;

public class BillingActivity extends AppCompatActivity {
    /**
     * Set by BillingServiceConnection on connect and cleared on disconnect, so it stays null until
     * the bind completes.
     */
    IInAppBillingService billingService;
    Context appContext = this;
    private ServiceConnection connection = new BillingServiceConnection(this);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TimetableUtils.applyTheme(appContext, this);

        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // The flag value 1 is Context.BIND_AUTO_CREATE, which starts the billing service if it is
        // not already running.
        bindService(intent, connection, 1);

        if (AppSettings.askRate){
            long installTime = TimetableUtils.getInstallTime(appContext);
            Calendar calNow = Calendar.getInstance();
            Calendar calInstall = Calendar.getInstance();
            calInstall.setTimeInMillis(installTime);
            long daysBetween = TimetableUtils.daysBetween(calNow.getTime(), calInstall.getTime());
            // The prompt needs a store app on the device and at least three days since install, as
            // counted by TimetableUtils.daysBetween.
            if (TimetableUtils.hasMarketInstalled(this) && daysBetween >= 3)
            {
                String title = appContext.getString(R.string.rate);
                String msg = appContext.getString(R.string.do_you_rate);
                String btnName1 = appContext.getString(R.string.yes);
                String btnName2 = appContext.getString(R.string.no);
                RateYesClickListener yesClickListener = new RateYesClickListener(this);
                RateNoClickListener noClickListener = new RateNoClickListener(this);
                TimetableUtils.showTwoButtonDialog(appContext, title, msg, btnName1, btnName2, yesClickListener, noClickListener);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        try {
            // If the service never connected, no unbind is attempted. Any exception from unbinding
            // is logged and ignored so teardown continues.
            if (billingService != null)
                unbindService(connection);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
