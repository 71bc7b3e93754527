/*
 * Checks the Twitter share round trip through TwitterActivity, local notifications scheduled
 * through AlarmManager and shown by LocalNotificationReceiver, and push-notification opens through
 * Konect. The game's answers are read from the log under "cocos2dcpp"; the notification and alarm
 * state is read through Robolectric's shadows.
 */
package com.cq.death.chi;

import static com.cq.death.chi.DeathTest.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.cq.death.chi.twitter.TwitterActivity;
import com.unicon_ltd.konect.sdk.KonectNotificationsAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareAndNotificationTest {

	@Test
	public void twitterShareAnswersTheGame() {
		death activity = DeathTest.start();
		// Passing true starts TwitterActivity for a result under REQUEST_CODE_TWITTER.
		death.launchTwitter("message", "shot.png", true);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(death.REQUEST_CODE_TWITTER, started.requestCode);
		assertEquals(TwitterActivity.class.getName(), started.intent.getComponent().getClassName());

		// Built from the very intent the game sent, so its extras are the ones the game set.
		TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class, started.intent).setup().get();
		Intent share = shadowOf(twitter).getNextStartedActivityForResult().intent;
		assertEquals("com.twitter.android", share.getPackage());
		assertEquals("message", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(new File(twitter.getFilesDir(), "shot.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
		// Twitter's answer is handed back by hand; TwitterActivity passes the code on and
		// finishes.
		shadowOf(twitter).receiveResult(share, Activity.RESULT_OK, null);
		assertTrue(twitter.isFinishing());
		// RESULT_OK (-1) reaches the game as snsCallback(0), and RESULT_CANCELED (0) as
		// snsCallback(-1).
		shadowOf(activity).receiveResult(started.intent, shadowOf(twitter).getResultCode(), null);
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals(List.of("snsCallback(0)", "snsCallback(-1)"), messages("cocos2dcpp"));

		death.launchTwitter("message", "", false);
		// Passing false gives a plain start with no result requested, which Robolectric records
		// with request code -1.
		assertEquals(-1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void localNotificationIsScheduledOncePerIdAndShown() {
		death activity = DeathTest.start();
		death.setLocalNotification("first", 60, 7);
		// Same id 7 again, so the alarm is replaced rather than added: one alarm, carrying the
		// second message.
		death.setLocalNotification("come back", 60, 7);
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// 60 seconds becomes 60,000 ms from now, within a one-second tolerance.
		assertEquals(60_000, alarm.triggerAtTime - System.currentTimeMillis(), 1000);

		// The alarm's saved intent is fed to the receiver directly, as if the alarm had fired.
		new LocalNotificationReceiver().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
		NotificationManager nm = activity.getSystemService(NotificationManager.class);
		assertEquals("come back", shadowOf(shadowOf(nm).getNotification(7)).getContentText());
	}

	@Test
	public void pushNotificationReachesTheCallbackOnce() {
		ActivityController<death> controller = Robolectric.buildActivity(death.class).setup();
		controller.newIntent(new Intent()
				.putExtra(KonectNotificationsAPI.EXTRA_ID, 3)
				.putExtra(KonectNotificationsAPI.EXTRA_MESSAGE, "news"));
		// The intent is processed on resume, but the Konect extra is removed after the first
		// delivery, so the callback logs once.
		controller.pause().resume().pause().resume();
		assertEquals(List.of("opened from notification id=3 message=news"), messages("NotificationsCallback"));
	}
}
