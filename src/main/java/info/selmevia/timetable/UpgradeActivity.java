/*
 * Runs the in-app store: it binds to the Play billing service, lists three products with their
 * store titles, descriptions and prices, and records ownership in AppSettings. The static
 * loadPurchases refills products from the service's SKU details, then checks owned purchases. Each
 * purchase whose signature verifies against getPublicKey and whose purchaseState is 0 is marked
 * and applied. Every product left in the getPurchaseMap table is then switched off through
 * applyProductStates. onActivityResult handles a single new purchase with request code 0 the same
 * way, then refreshes productAdapter.
 */
package info.selmevia.timetable;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yundzhihui.sse.apk.R;

public class UpgradeActivity extends AppCompatActivity {

	/**
	 * Set to this activity in onCreate; loadPurchases and onActivityResult use it for settings,
	 * the package name and toasts.
	 */
	Context activityContext = null;
	/**
	 * Rows of the store list, refilled by loadPurchases. CourseInfo is reused: teacher holds the
	 * product id, title the trimmed store title, location the description, note the price, and
	 * hidden is set once the product is owned.
	 */
	List<CourseInfo> products = new ArrayList<CourseInfo>();

	// <editor-fold defaultstate="collapsed" desc="Fields">

	private static String publicKeyPart1 = "";
	private static String publicKeyPart2 = "";
	private static String keySeed = "";

    /**
     * The three product ids. loadPurchases queries exactly these, and the two apply methods map
     * each one to one AppSettings flag.
     */
    static String removeAdProductId = "remove_ad";
	static String customColorFontProductId = "custom_color_font";
	static String fullIconProductId = "full_icon";
	public static String defaultText = "";

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Static Methods">
	public static Hashtable<String, Boolean> getPurchaseMap() {
		// Every known product starts here. loadPurchases removes each verified owned one, so what
		// is left goes to applyProductStates and is switched off. Only the keys are used; the true
		// values are never read.
		Hashtable<String, Boolean> results = new Hashtable<String, Boolean>();
		results.put(customColorFontProductId, true);
		results.put(removeAdProductId, true);
		results.put(fullIconProductId, true);
		return results;
	}

	IInAppBillingService billingService;

	/**
	 * The same connection object is passed to bindService in onCreate and to unbindService in
	 * onDestroy.
	 */
	private ServiceConnection mServiceConn = new BillingServiceConnection2(UpgradeActivity.this);

	public static String getPublicKey() {
		String result = "";
		// Both parts are decoded and joined only when the first part is exactly 304 characters
		// (152 * 2). For any other length the result is an empty string, and both signature checks
		// receive that.
		if (publicKeyPart1.length() == (152 * 2)) {
			result = TimetableUtils.xorBase64Decode(publicKeyPart1, keySeed)
					+ TimetableUtils.xorBase64Decode(publicKeyPart2, keySeed);
		}
		return result;
	}

	/**
	 * Sets the owned flag for one bought product; an id matching none of the three changes
	 * nothing. Each branch calls AppSettings.getInstance(context) before the static setter.
	 */
	public static void applyPurchasedProduct(Context context, String productId) {
		if (productId.equals(removeAdProductId)) {
            AppSettings.getInstance(context);
            AppSettings.setBuyRemoveAd(true);
		} else if (productId.equals(customColorFontProductId)) {
            AppSettings.getInstance(context);
            AppSettings.setBuyColorFont(true);
		} else if (productId.equals(fullIconProductId)) {
            AppSettings.getInstance(context);
            AppSettings.setBuyFullIcon(true);
		}
	}

	/**
	 * Clears the owned flag for every product id key in the table, whatever its Boolean value. A
	 * null table is skipped and unknown ids are ignored.
	 */
	public static void applyProductStates(Context context,
			Hashtable<String, Boolean> productState) {
		if (productState != null) {
			Enumeration<String> keys = productState.keys();
			while (keys.hasMoreElements()) {
				String productId = keys.nextElement().toString();
				if (productId.equals(removeAdProductId)) {
                    AppSettings.getInstance(context);
                    AppSettings.setBuyRemoveAd(false);
				} else if (productId.equals(customColorFontProductId)) {
                    AppSettings.getInstance(context);
                    AppSettings.setBuyColorFont(false);
				} else if (productId.equals(fullIconProductId)) {
                    AppSettings.getInstance(context);
                    AppSettings.setBuyFullIcon(false);
				}
			}
		}
	}

	// </editor-fold>

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results for request code 0 that carry data are handled.
		if (requestCode == 0 && data != null) {

			// A missing RESPONSE_CODE yields -999, which fails the check for 0 below, so only an
			// explicit success code applies a purchase.
			int responseCode = data.getIntExtra("RESPONSE_CODE", -999);

			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String purchaseSignature = data
					.getStringExtra("INAPP_DATA_SIGNATURE");
			
			if (responseCode == 0) {

				try {
					// The purchase JSON is used only after its signature verifies against
					// getPublicKey; otherwise a toast reports the failure and nothing changes.
					if (TimetableUtils.verifySignature(UpgradeActivity.getPublicKey(),
							purchaseData, purchaseSignature)) {
						JSONObject jo = new JSONObject(purchaseData);
						// getString throws JSONException if productId is absent; the catch below
						// then skips applying, the toast and the list refresh.
						String productId = jo.getString("productId");
						applyPurchasedProduct(activityContext, productId);
						
						if(productId.equals(removeAdProductId)) {
							Toast.makeText(activityContext, activityContext.getString(R.string.ad_removed), Toast.LENGTH_LONG).show();
						} else if (productId.equals(customColorFontProductId)) {
							Toast.makeText(activityContext, activityContext.getString(R.string.color_font_unlocked), Toast.LENGTH_LONG).show();
						} else if (productId.equals(fullIconProductId)) {
							Toast.makeText(activityContext, activityContext.getString(R.string.all_icon_unlock), Toast.LENGTH_LONG).show();
						}
						
						// Marks the matching row as owned and redraws the list, so the change
						// shows without asking the service again.
						markProductPurchased(productId);
						productAdapter.notifyDataSetChanged();
					} else {
						// Data signature verification failed
						Toast.makeText(activityContext, activityContext.getString(R.string.data_signature_verification_failed), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	final void markProductPurchased(String productId) {
		if (products == null)
			return;

		// Compares against CourseInfo.teacher, which loadPurchases fills with the product id.
		// Every row with that id is marked, and no match changes nothing.
		for (int kk = 0; kk != products.size(); kk++) {
			CourseInfo info = products.get(kk);
			if (info.teacher.equals(productId)) {
				info.hidden = true;
			}
		}
	}

	TextView emptyTextView;

	private ListView productListView;
	ProductAdapter productAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
        // The theme is applied before setContentView so the inflated layout uses it.
        TimetableUtils.applyTheme(activityContext, this);

        // Shows the home button as up; onOptionsItemSelected finishes the activity when it is
        // pressed.
        ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		setTitle(activityContext.getString(R.string.store));
		
		setContentView(R.layout.activity_upgrade);

		emptyTextView = (TextView) findViewById(R.id.emptyView);

		productListView = (ListView) findViewById(R.id.lvProduct);

		// The empty view shows the loading text until rows arrive. loadPurchases replaces it with
		// the no-product text if the list is still empty.
		emptyTextView.setText(activityContext.getString(R.string.loading));
		productListView.setEmptyView(emptyTextView);

		productAdapter = new ProductAdapter(this, activityContext,
			R.layout.product_list_row);

		productListView.setAdapter(productAdapter);

		// The intent names the store package explicitly, so only that app's billing service is
		// bound; BIND_AUTO_CREATE starts it if needed.
		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds only when billingService is set, the same guard loadPurchases uses before
		// calling the service.
		if (billingService != null) {
			unbindService(mServiceConn);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	static void loadPurchases(UpgradeActivity activity) {
		// Without a service nothing is queried, products is not cleared, and only the empty-list
		// check at the end runs.
		if (activity.billingService != null) {
			// Cleared first so repeated loads do not duplicate rows.
			activity.products.clear();
			ArrayList<String> skuList = new ArrayList<String>();
			skuList.add(UpgradeActivity.removeAdProductId);
			skuList.add(customColorFontProductId);
			skuList.add(fullIconProductId);
			try {
				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
				// products left in this map after the purchase check get switched off
				Hashtable<String, Boolean> productState = getPurchaseMap();
				// Both calls use billing API version 3 and the inapp item type. skuDetails
				// supplies titles and prices, ownedItems the owned purchases.
				Bundle skuDetails = activity.billingService.getSkuDetails(3,
						activity.activityContext.getPackageName(), "inapp", querySkus);
				Bundle ownedItems = activity.billingService.getPurchases(3,
						activity.getPackageName(), "inapp", null);
				int response = skuDetails.getInt("RESPONSE_CODE");
				// Index into the three parallel owned-item lists below.
				int ii = 0;
				if (response == 0) {
					for (String detail : skuDetails.getStringArrayList("DETAILS_LIST")) {
						JSONObject object = new JSONObject(detail);
						String productId = object.getString("productId");
						String price = object.getString("price");
						object.getString("type");
						String title = object.getString("title");
						// keep only the part of the title before the bracket
						if (title.contains("(")) {
							// For example a title "Remove ads (App)" becomes "Remove ads ", with
							// its trailing space kept.
							title = title.substring(0, title.indexOf("("));
						}
						String description = object.getString("description");
						CourseInfo info = new CourseInfo();
						info.teacher = productId;
						info.title = title;
						info.location = description;
						info.note = price;
						activity.products.add(info);
					}
				}
				// The owned lists are read only on a success code. On any other code no flag is
				// changed, so flags from earlier runs stay as they were.
				if (ownedItems.getInt("RESPONSE_CODE") == 0) {
					ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
					ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// The item, data and signature lists are parallel: index ii refers to the same
					// purchase in each.
					for (; ii < purchaseDataList.size(); ii++) {
						String purchaseData = purchaseDataList.get(ii);
						String signature = signatureList.get(ii);
						String sku = ownedSkus.get(ii);
						// A purchase counts only with a non-empty signature that verifies and
						// purchaseState 0. Any other entry leaves its product in productState, so
						// it is switched off below.
						if (signature != null && !signature.equals("")
								&& TimetableUtils.verifySignature(getPublicKey(), purchaseData, signature)
								&& new JSONObject(purchaseData).getInt("purchaseState") == 0) {
							if (productState.containsKey(sku)) {
								productState.remove(sku);
							}
							activity.markProductPurchased(sku);
							applyPurchasedProduct(activity.activityContext, sku);
						}
					}
					// Runs after the loop, so a product owned through any entry is not switched
					// off. If a JSONException ends the loop early, this step does not run.
					applyProductStates(activity.activityContext, productState);
				}
				if (activity.productAdapter != null) {
					// Redraws the list with the new rows and owned marks.
					activity.productAdapter.notifyDataSetChanged();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached on every call, also after a service or JSON error, so an empty list shows the
		// no-product text instead of the loading text.
		if (activity.products.size() == 0) {
			activity.emptyTextView.setText(R.string.no_iab_product);
		}
	}
}
