/*
 * Connects the upgrade screen to the in-app billing service. On connect, it wraps the binder as
 * the billing interface, stores it on the activity and loads purchases. On disconnect, it clears
 * that reference.
 */
package info.selmevia.timetable;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

final class BillingServiceConnection2 implements ServiceConnection {
	private UpgradeActivity activity;

	BillingServiceConnection2(UpgradeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.billingService = null;
	}

	// connected to the in-app billing service
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
        activity.billingService = IInAppBillingService.Stub.asInterface(service);
        // This runs after the assignment, so loadPurchases can see the new service on the
        // activity.
        UpgradeActivity.loadPurchases(activity);
	}

}
