/*
 * Starts a purchase when a product row's buy button is tapped. The button's tag holds the
 * CourseInfo that ProductAdapter put there, and its teacher field is sent as the product id to
 * getBuyIntent (API version 3, in-app type). The pending intent in the returned bundle is launched
 * through the upgrade activity with request code 0, so the result comes back to that activity. A
 * missing intent shows a toast, and exceptions are only printed.
 */
package info.selmevia.timetable;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import yundzhihui.sse.apk.R;

final class BuyClickListener implements View.OnClickListener {
	private ProductAdapter adapter;

	BuyClickListener(ProductAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		CourseInfo course = (CourseInfo) view.getTag();

		// A button without a tag does nothing.
		if (course != null) {
			String productId = course.teacher;
			try {
				// get buy intent from google
				Bundle buyIntentBundle = adapter.activity.billingService.getBuyIntent(3, adapter.context.getPackageName(), productId, "inapp", "developer_layload");

				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

				// This toast tells the user the request could not be processed, and nothing else
				// happens.
				if (pendingIntent == null) {
					Toast.makeText(adapter.context, adapter.context.getString(R.string.cannot_process_request), Toast.LENGTH_SHORT).show();
					return;
				}

				adapter.activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 0, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
			catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
