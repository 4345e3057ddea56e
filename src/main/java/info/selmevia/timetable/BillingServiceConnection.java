/*
 * Receives the billing service binder, stores it on the activity, then restores owned in-app
 * products. It queries purchases and verifies each signature. Each purchased item is applied
 * through UpgradeActivity and removed from the purchase map, and the map that remains goes to
 * applyProductStates. UpgradeActivity.defaultText is cleared and rebuilt as a list of the applied
 * product ids.
 */
package info.selmevia.timetable;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

final   class BillingServiceConnection
  implements ServiceConnection
{
  public BillingServiceConnection(BillingActivity billingActivity)
  {
  		this.activity = billingActivity;
  }
  
  private BillingActivity activity;

  public final void onServiceDisconnected(ComponentName arg0)
  {
	  ((BillingActivity)this.activity).billingService = null;
  }

  public final void onServiceConnected(ComponentName arg0, IBinder paramIBinder)
  {
	 try{
    // A null interface here leaves the activity without a service, and the method returns early.
    this.activity.billingService = IInAppBillingService.Stub.asInterface(paramIBinder);
    
    if (this.activity.billingService == null)
    {
    	return;
    }
     try{
	UpgradeActivity.defaultText = "";
	// API version 3 and type "inapp". The null continuation token requests the first page of
	// results.
	Bundle localBundle = this.activity.billingService.getPurchases(3, activity.getPackageName(), "inapp", null);

      // Products still in this map after the loop were not matched by a verified, completed
      // purchase.
      Hashtable localHashtable = UpgradeActivity.getPurchaseMap();
	// A nonzero response code skips both the loop and applyProductStates.
	if (localBundle.getInt("RESPONSE_CODE") == 0)
      {
	ArrayList localArrayList1 = localBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
	ArrayList localArrayList2 = localBundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
	ArrayList localArrayList3 = localBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
	// The three lists are read at the same index i, so entry i of each one describes the same
	// purchase.
	for (int i = 0; i < localArrayList1.size(); i++)
        {
        String purchsedProductDataInJsonFormat = (String)localArrayList1.get(i);
          String signature = (String)localArrayList2.get(i);
          String sProductId= (String)localArrayList3.get(i);
          // Entries with a missing or empty signature, or one that fails verification against
          // UpgradeActivity's public key, are skipped and stay in the map.
          if ((signature == null) || (signature.equals(""))) 
          {
          }else if (!TimetableUtils.verifySignature(UpgradeActivity.getPublicKey(), purchsedProductDataInJsonFormat, signature))
          {
        	  
          }
          else
          {
        	  try
		  {
        		  JSONObject localJSONObject = new JSONObject((String)purchsedProductDataInJsonFormat);
        		  int ii = localJSONObject.getInt("purchaseState");
        		  // purchaseState 0 marks a completed purchase. Any other state leaves the product
        		  // in the map.
        		  if (ii == 0)
        		  {
                                  
        			  String productId = sProductId;
        			  if (localHashtable.containsKey(productId))
        			  {
        				  localHashtable.remove(productId);
        			  }
        			  UpgradeActivity.applyPurchasedProduct(this.activity.appContext, productId);
        			  // Applying products "a" and then "b" yields "a; b; ".
        			  UpgradeActivity.defaultText = UpgradeActivity.defaultText + productId+"; ";
        		  }
		  }
		  catch (JSONException e)
		  {
			  e.printStackTrace();
		  }
          }
        }
        UpgradeActivity.applyProductStates(this.activity.appContext, localHashtable);
      }

    }
     catch (RemoteException e)
     {
    	 e.printStackTrace();
     }
     catch (Exception e){
    	 e.printStackTrace();
     }
 }
	catch (Exception e){
    	 e.printStackTrace();
     }
  }
}
