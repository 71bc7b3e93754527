/*
 * Wraps the billing service for managed items. startSetup checks support, queryInventoryAsync
 * reads and verifies owned items, and launchPurchaseFlow opens the purchase screen. The host
 * activity must pass its onActivityResult calls to handleActivityResult, which matches the answer
 * by request code, verifies it and finishes the purchase. consumeAsync spends an owned item by its
 * token. Every service call runs at once on the caller's thread, despite the "Async" names; only
 * the listener call is deferred through post, which checks the disposed flag at run time.
 */
package com.cq.InAppPurchase.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app billing (version 3 of Google Play's billing service) for managed items. Every purchase
 * that comes back is verified against the app's public key; one that fails is not a purchase.
 * Listeners are called on the main thread after the call has returned, and never after dispose().
 */
public class IabHelper {
	/**
	 * 0 and 1 are the service's own codes; the helper's codes are negative, which keeps them apart
	 * from the service's codes (0 and up).
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final String mPackageName;
	private final String mPublicKey;
	private final InAppBillingService mService;
	/**
	 * Bound to the main looper, so listeners run on the main thread whatever thread made the call.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebug;
	/**
	 * Read when a posted callback runs, not when it is posted. A callback queued before dispose()
	 * but run after it is still dropped.
	 */
	private boolean mDisposed;
	/**
	 * mRequestCode and mPurchaseListener track one purchase flow only. A second launchPurchaseFlow
	 * replaces both before the first one's answer arrives.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
		mPackageName = context.getPackageName();
		mPublicKey = base64PublicKey;
		mService = new InAppBillingService(context.getApplicationContext());
	}

	public void enableDebugLogging(boolean enable) {
		mDebug = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		// The support check is synchronous; its code becomes the listener's result, so anything
		// but 0 is a failure.
		int response = mService.isBillingSupported(API_VERSION, mPackageName, ITEM_TYPE_INAPP);
		final IabResult result = new IabResult(response, "Billing setup");
		post(() -> listener.onIabSetupFinished(result));
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// No continuation token is passed and none that comes back is followed, so only what this
		// one call returns is read.
		Bundle owned = mService.getPurchases(API_VERSION, mPackageName, ITEM_TYPE_INAPP, null);
		final Inventory inventory = new Inventory();
		// A bundle without RESPONSE_CODE counts as success (see getResponseCode).
		IabResult result = new IabResult(getResponseCode(owned), "Inventory");
		if (result.isSuccess()) {
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The signature list is read by the same index as the data list, so the two must be
			// the same length and in the same order.
			for (int i = 0; i < data.size(); i++) {
				Purchase purchase = verifiedPurchase(data.get(i), signatures.get(i));
				// A failed item turns the whole result into a verification failure, but the loop
				// goes on. For example, three items with a forged second give a failure result and
				// an inventory of the other two.
				if (purchase == null) {
					result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Owned item failed verification");
				} else {
					inventory.addPurchase(purchase);
				}
			}
		}
		final IabResult inventoryResult = result;
		post(() -> listener.onQueryInventoryFinished(inventoryResult, inventory));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener) {
		Bundle buy = mService.getBuyIntent(API_VERSION, mPackageName, sku, ITEM_TYPE_INAPP, "");
		int response = getResponseCode(buy);
		if (response == BILLING_RESPONSE_RESULT_OK) {
			// Stored before the screen starts, so that handleActivityResult can match the answer
			// to this call.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			try {
				PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
				// No fill-in intent extras or flags. The answer comes back through the activity's
				// onActivityResult, not to the listener directly.
				activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			} catch (IntentSender.SendIntentException e) {
				// Cleared so that a later result with the same request code is not claimed for a
				// purchase that never started.
				mPurchaseListener = null;
				response = IABHELPER_SEND_INTENT_FAILED;
			}
		}
		// Reached only when the service refuses the buy (its own code) or the screen could not be
		// sent. The listener then gets no purchase.
		final IabResult result = new IabResult(response, "Unable to buy " + sku);
		post(() -> listener.onIabPurchaseFinished(result, null));
	}

	/** Takes the purchase screen's answer; false for any request but the running purchase's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Read once and then cleared, so each purchase is answered once. A repeated result with
		// the same code returns false.
		final OnIabPurchaseFinishedListener listener = mPurchaseListener;
		if (requestCode != mRequestCode || listener == null) {
			return false;
		}
		mPurchaseListener = null;
		// Missing data gives -1002. Data without a RESPONSE_CODE extra counts as success.
		int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		// A cancel overrides any code: RESULT_CANCELED with null data gives 1, not -1002. Any
		// other unexpected result code turns only a success into -1002; a failure code from the
		// service is kept.
		if (resultCode == Activity.RESULT_CANCELED) {
			response = BILLING_RESPONSE_RESULT_USER_CANCELED;
		} else if (resultCode != Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			response = IABHELPER_BAD_RESPONSE;
		}
		Purchase purchase = null;
		if (response == BILLING_RESPONSE_RESULT_OK) {
			// data is non-null here, because null data has already made the response -1002 or 1.
			// Missing extras reach verifiedPurchase as null and fail there.
			purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
			if (purchase == null) {
				response = IABHELPER_VERIFICATION_FAILED;
			}
		}
		final IabResult result = new IabResult(response, "Purchase");
		final Purchase verified = purchase;
		post(() -> listener.onIabPurchaseFinished(result, verified));
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		// Sent at once; the token is the JSON's purchaseToken, or empty when the JSON has none.
		int response = mService.consumePurchase(API_VERSION, mPackageName, purchase.getToken());
		final IabResult result = new IabResult(response, "Consume " + purchase.getSku());
		post(() -> listener.onConsumeFinished(purchase, result));
	}

	public void dispose() {
		// Nothing here clears the flag, so a disposed helper stays silent for good.
		mDisposed = true;
		mPurchaseListener = null;
	}

	private static int getResponseCode(Bundle bundle) {
		return bundle.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
	}

	/** The purchase, if its signature verifies against the public key (SHA1withRSA); else null. */
	private Purchase verifiedPurchase(String purchaseJson, String signature) {
		try {
			// The key is decoded and parsed again on every call.
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT))));
			// The signature must cover the exact UTF-8 bytes of the JSON string as received.
			verifier.update(purchaseJson.getBytes(StandardCharsets.UTF_8));
			if (verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
				return new Purchase(purchaseJson);
			}
		} catch (Exception e) {
			logDebug("Verification error: " + e);
		}
		logDebug("Purchase failed verification: " + purchaseJson);
		return null;
	}

	private void logDebug(String message) {
		if (mDebug) {
			Log.d("IabHelper", message);
		}
	}

	private void post(final Runnable callback) {
		mHandler.post(() -> {
			if (!mDisposed) {
				callback.run();
			}
		});
	}
}
