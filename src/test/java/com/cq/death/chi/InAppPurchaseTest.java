/*
 * Checks the purchase path from the game through IabHelper. The billing service here owns nothing
 * and answers a buy with a purchase screen that each test then answers itself. Listener calls are
 * posted to the main looper, so each answer is followed by idle() before the log is read. Both
 * tests also check that the consume listener never logs, meaning nothing was spent.
 */
package com.cq.death.chi;

import static com.cq.death.chi.DeathTest.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {

	@Test
	public void canceledPurchaseAnswersFailureAndOtherResultsPassTheHelper() {
		death activity = DeathTest.start();
		assertTrue(messages("inAppPurchase").contains("[所有状態のアイテムはありません]"));
		// Product 1 maps to the sku checked below, carried in the purchase screen's intent.
		death.requestPurchasing(1);
		ShadowActivity.IntentSenderRequest screen = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(death.RC_REQUEST, screen.requestCode);
		assertEquals("jp.cqapp.death.chi.pid01", shadowOf(((RoboIntentSender) screen.intentSender).getPendingIntent()).getSavedIntent().getStringExtra("sku"));

		// The wrong request code is not the helper's, so nothing reaches the game even after
		// idling.
		activity.onActivityResult(death.RC_REQUEST + 1, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(messages("cocos2dcpp").isEmpty());

		activity.onActivityResult(death.RC_REQUEST, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		// A cancel reaches the game as -1.
		assertEquals(List.of("inAppPurchaseCallback(-1)"), messages("cocos2dcpp"));
		assertFalse(messages("inAppPurchase").contains("OnConsumeFinishedListener..............................."));
	}

	@Test
	public void forgedPurchaseIsRefusedAndNotConsumed() {
		death activity = DeathTest.start();
		death.requestPurchasing(2);
		// The signature does not verify against the app's key, so the helper reports a
		// verification failure. The game gets -1, the same as for a cancel.
		Intent forged = new Intent()
				.putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"jp.cqapp.death.chi.pid02\",\"purchaseToken\":\"t\"}")
				.putExtra("INAPP_DATA_SIGNATURE", "Zm9yZ2VkIHNpZ25hdHVyZQ==");
		activity.onActivityResult(death.RC_REQUEST, Activity.RESULT_OK, forged);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("inAppPurchaseCallback(-1)"), messages("cocos2dcpp"));
		assertFalse(messages("inAppPurchase").contains("OnConsumeFinishedListener..............................."));
	}
}
