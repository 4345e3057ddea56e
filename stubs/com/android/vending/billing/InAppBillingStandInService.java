// Stand-in for Google Play's in-app billing service. No shop is reachable here, so it answers
// "unpaid": no products, no purchases, and no BUY_INTENT for a purchase. Only a test's own call
// (addProduct, addPurchase) gives it a product or an owned purchase; reset() forgets them.
// Under Robolectric a test makes bindService reach it by registering onBind()'s binder with
// ShadowApplication.setComponentNameAndServiceForBindServiceForIntent.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InAppBillingStandInService extends Service {

    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    /** sku -> product details JSON, in the order added. */
    private static final Map<String, String> products = new LinkedHashMap<String, String>();
    /** sku -> {purchase data JSON, signature}, in the order added. */
    private static final Map<String, String[]> purchases = new LinkedHashMap<String, String[]>();

    /** For tests: offers an in-app product. */
    public static synchronized void addProduct(String sku, String title, String description, String price) {
        try {
            JSONObject details = new JSONObject();
            details.put("productId", sku);
            details.put("type", "inapp");
            details.put("price", price);
            details.put("title", title);
            details.put("description", description);
            products.put(sku, details.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** For tests: records an owned purchase of sku with its purchase data and signature. */
    public static synchronized void addPurchase(String sku, String purchaseDataJson, String signature) {
        purchases.put(sku, new String[] { purchaseDataJson, signature });
    }

    /** For tests: back to no products and no purchases. */
    public static synchronized void reset() {
        products.clear();
        purchases.clear();
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<String>();
            List<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
            synchronized (InAppBillingStandInService.class) {
                if (skus != null) {
                    for (String sku : skus) {
                        if (products.containsKey(sku)) {
                            details.add(products.get(sku));
                        }
                    }
                }
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            result.putStringArrayList("DETAILS_LIST", details);
            return result;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) {
            int code;
            synchronized (InAppBillingStandInService.class) {
                if (purchases.containsKey(sku)) {
                    code = BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED;
                } else if (!products.containsKey(sku)) {
                    code = BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE;
                } else {
                    // A product is offered, but there is no shop to pay it in.
                    code = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                }
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", code);
            return result;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> items = new ArrayList<String>();
            ArrayList<String> data = new ArrayList<String>();
            ArrayList<String> signatures = new ArrayList<String>();
            synchronized (InAppBillingStandInService.class) {
                for (Map.Entry<String, String[]> purchase : purchases.entrySet()) {
                    items.add(purchase.getKey());
                    data.add(purchase.getValue()[0]);
                    signatures.add(purchase.getValue()[1]);
                }
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return result;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
