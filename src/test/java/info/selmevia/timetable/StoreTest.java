/*
 * Checks the store, the purchase checks at start, the rate prompt, banners and the consent form.
 * bindBilling registers InAppBillingStandInService's binder for the billing bind intent, so the
 * app's bindService reaches it; products and purchases are staged through static methods on that
 * service. Static state outlives a test, so before and after each one the service, the
 * ConsentInformation singleton, ConsentHelper.consentEnabled and MainActivity.consentStatus are
 * reset. Every purchase carries a signature that fails verification, so the tests check that
 * features stay or become locked.
 */
package info.selmevia.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingStandInService;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import yundzhihui.sse.apk.R;

/**
 * The store, purchases, the rate prompt, ads and consent, with the billing stand-in bound
 * where Android would bind the Play Store's service. The public key is blank, so no purchase
 * verifies.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends AppTestCase {
	/**
	 * Purchase data JSON: %s takes the product id, and purchaseState is 0.
	 */
	private static final String PURCHASE = "{\"productId\":\"%s\",\"purchaseState\":0}";
	/**
	 * The signature sent with every purchase; the tests expect it to fail verification.
	 */
	private static final String SIGNATURE = "Zm9yZ2Vk";

	@Before
	@After
	public void resetStandIns() throws Exception {
		InAppBillingStandInService.reset();
		// The private static field "instance" is cleared by reflection, so the next getInstance
		// builds a fresh object with no EEA setting.
		Field instance = ConsentInformation.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ConsentHelper.consentEnabled = true;
		MainActivity.consentStatus = null;
	}

	@Test
	public void upgradeScreenListsTheProducts() {
		bindBilling();
		UpgradeActivity store = openStore();
		// With no products the empty view shows no_iab_product.
		assertEquals(context.getString(R.string.no_iab_product), text(store.findViewById(R.id.emptyView)));

		// The store is opened again after adding, since the product list is read when the store
		// connects.
		InAppBillingStandInService.addProduct("remove_ad", "Remove ads(Timetable)", "No more banners", "EUR 0.99");
		InAppBillingStandInService.addProduct("full_icon", "All icons(Timetable)", "Every icon category", "EUR 1.49");
		store = openStore();
		assertEquals(2, store.productAdapter.getCount());
		View row = row(store, 1);
		// The title "All icons(Timetable)" appears without its "(Timetable)" suffix, and the price
		// ends up as the buy button's label.
		assertEquals("All icons", text(row.findViewById(R.id.tvName)));
		assertEquals("Every icon category", text(row.findViewById(R.id.tvDescription)));
		assertEquals("EUR 1.49", text(row.findViewById(R.id.btnBuy)));
		assertTrue(row.findViewById(R.id.btnBuy).isEnabled());
	}

	@Test
	public void buyingIsNotPaidAndUnlocksNothing() {
		bindBilling();
		InAppBillingStandInService.addProduct("custom_color_font", "Colours and fonts", "Any colour, any font", "EUR 0.99");
		UpgradeActivity store = openStore();
		row(store, 0).findViewById(R.id.btnBuy).performClick();
		// The buy tap with this service ends in the cannot_process_request toast.
		assertEquals(context.getString(R.string.cannot_process_request), ShadowToast.getTextOfLatestToast());

		// a cancelled purchase flow brings no data; a result whose signature does not verify
		// unlocks nothing
		store.onActivityResult(0, Activity.RESULT_CANCELED, null);
		Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", String.format(PURCHASE, "custom_color_font"))
				.putExtra("INAPP_DATA_SIGNATURE", SIGNATURE);
		// Response code 0 with data but a signature that fails: the failure toast shows, the flag
		// stays false and the buy button stays enabled.
		store.onActivityResult(0, Activity.RESULT_OK, result);
		assertEquals(context.getString(R.string.data_signature_verification_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(AppSettings.buyColorFont);
		assertTrue(row(store, 0).findViewById(R.id.btnBuy).isEnabled());
	}

	@Test
	public void startResetsFeaturesWhosePurchaseDoesNotVerify() {
		bindBilling();
		// The service reports both purchases; unlockAll sets every flag first so the check at
		// start has something to clear.
		InAppBillingStandInService.addPurchase("remove_ad", String.format(PURCHASE, "remove_ad"), SIGNATURE);
		InAppBillingStandInService.addPurchase("full_icon", String.format(PURCHASE, "full_icon"), SIGNATURE);
		unlockAll();
		startMain();
		assertAllLocked();

		// the store does the same when it connects, and offers the items again
		InAppBillingStandInService.addProduct("full_icon", "All icons", "Every icon category", "EUR 1.49");
		// Set again because the start above cleared them; the store must clear them on its own.
		unlockAll();
		UpgradeActivity store = openStore();
		assertAllLocked();
		assertTrue(row(store, 0).findViewById(R.id.btnBuy).isEnabled());
	}

	@Test
	public void ratePromptIsAskedOnceAfterThreeDays() throws Exception {
		// com.android.vending is installed as a package here; the prompt's positive button is
		// expected to open a market: link.
		PackageInfo market = new PackageInfo();
		market.packageName = "com.android.vending";
		shadowOf(context.getPackageManager()).installPackage(market);
		// One day since install shows no prompt; four days (4 * 86400000 = 345600000 ms back)
		// shows it.
		installedDaysAgo(1);
		startMain();
		assertNull(ratePrompt());

		installedDaysAgo(4);
		MainActivity main = startMain();
		ratePrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("market://details?id=" + context.getPackageName(), page.getDataString());
		// Accepting once turns askRate off.
		assertFalse(AppSettings.askRate);
		// Clears the remembered dialog, so ratePrompt cannot find the one already answered.
		ShadowAlertDialog.reset();
		startMain();
		assertNull(ratePrompt());

		// Turning the preference back on brings the prompt back; the negative button then stores
		// false under the same key.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sp_ask_rate", true).commit();
		startMain();
		ratePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sp_ask_rate", true));
	}

	@Test
	public void bannersAreAskedForWithoutTheRemoveAdPurchaseAndHiddenWhenNotFilled() {
		// no billing service reachable, so the stored colour purchase stands: the main screen keeps
		// no banner (nor room for it) after any purchase, the subject list only after remove_ad
		AppSettings.setBuyColorFont(true);
		MainActivity main = startMain();
		// The stored purchase leaves adLayout with no children at all.
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.adLayout)).getChildCount());
		assertBannerAskedAndHidden(openSubjectList(main).findViewById(R.id.adRelativeLayout));

		// the billing service finds no purchase, so the main screen asks for its banner too
		bindBilling();
		main = startMain();
		// The bound service reports no purchase, so the colour flag is reset and the main screen
		// requests its banner.
		assertFalse(AppSettings.buyColorFont);
		assertBannerAskedAndHidden(main.findViewById(R.id.adLayout));
	}

	@Test
	public void consentFormCallsBackTheMainScreen() {
		// The location is set to the EEA or unknown, so a consent form is needed before ads load.
		ConsentInformation.getInstance(context).setRequestLocationInEeaOrUnknown(true);
		MainActivity main = startMain();
		ViewGroup ads = main.findViewById(R.id.adLayout);
		assertEquals(0, ads.getChildCount());

		// the ad-free choice opens the store
		ConsentHelper.requestConsent(main, "https://example.com/privacy", new LoadAdsTask(main), new UpgradeLaunchTask(main));
		idle();
		// Item 2 of the form is the ad-free choice: the store opens and no banner is added.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle();
		assertEquals(UpgradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, ads.getChildCount());

		// consent to non-personalised ads loads them
		ConsentHelper.requestConsent(main, "https://example.com/privacy", new LoadAdsTask(main), new UpgradeLaunchTask(main));
		idle();
		// Item 1 is non-personalised ads: the status is stored on MainActivity and a banner is
		// requested.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		assertEquals(ConsentStatus.NON_PERSONALIZED, MainActivity.consentStatus);
		assertBannerAskedAndHidden(ads);
	}

	// ------------------------------------------------------------------ helpers

	/** The stand-in answers the bind intent of BillingActivity and UpgradeActivity. */
	private void bindBilling() {
		// Action and package must equal the intent the app binds with, or the shadow hands out no
		// binder.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		InAppBillingStandInService service = Robolectric.setupService(InAppBillingStandInService.class);
		// Any later bindService with an equal intent connects to this component and gets the
		// service's binder.
		shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", InAppBillingStandInService.class.getName()), service.onBind(bind));
	}

	private MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** The main screen's "store" menu item. */
	private UpgradeActivity openStore() {
		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.action_store);
		// The intent the main screen started is built into the store, then the looper runs so the
		// connection is made.
		UpgradeActivity store = Robolectric.buildActivity(UpgradeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		idle();
		return store;
	}

	private static Activity openSubjectList(MainActivity main) {
		shadowOf(main).clickMenuItem(R.id.action_subject_list);
		Activity subjects = Robolectric.buildActivity(SubjectListActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		idle();
		return subjects;
	}

	private static View row(UpgradeActivity store, int position) {
		ListView list = store.findViewById(R.id.lvProduct);
		return list.getAdapter().getView(position, null, list);
	}

	private static void unlockAll() {
		AppSettings.setBuyRemoveAd(true);
		AppSettings.setBuyColorFont(true);
		AppSettings.setBuyFullIcon(true);
	}

	private void assertAllLocked() {
		// load() reads the preferences again, so the checks see the stored values and not just the
		// static fields.
		AppSettings.getInstance(context).load();
		assertFalse(AppSettings.buyRemoveAd);
		assertFalse(AppSettings.buyColorFont);
		assertFalse(AppSettings.buyFullIcon);
	}

	private void installedDaysAgo(int days) throws Exception {
		PackageInfo app = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		// The L makes the product a long; in int, 25 days (2160000000) would overflow.
		app.firstInstallTime = System.currentTimeMillis() - days * 86400000L;
		shadowOf(context.getPackageManager()).installPackage(app);
	}

	/** The rate prompt, when it is up. */
	private AlertDialog ratePrompt() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog was shown or it is no longer showing; a dialog with any other title
		// fails the assertion below.
		if (dialog == null || !dialog.isShowing()) return null;
		assertEquals(context.getString(R.string.rate), shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static void assertBannerAskedAndHidden(ViewGroup adLayout) {
		// An AdView was added, so a banner was requested, but the layout is GONE since no ad fills
		// it here.
		assertTrue(adLayout.getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, adLayout.getVisibility());
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
