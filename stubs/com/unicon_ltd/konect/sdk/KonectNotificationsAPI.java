// Stand-in for the Konect push SDK. A push notification reaches the app as an intent with the
// extras EXTRA_ID and EXTRA_MESSAGE; processIntent hands it to the callback once.
package com.unicon_ltd.konect.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class KonectNotificationsAPI {
	public static final String EXTRA_ID = "konect_notification_id";
	public static final String EXTRA_MESSAGE = "konect_notification_message";
	private static IKonectNotificationsCallback sCallback;

	public static void initialize(Context context, IKonectNotificationsCallback callback) {
		sCallback = callback;
	}

	public static void setupNotifications() {
		Log.d("Konect", "notifications set up");
	}

	public static void processIntent(Intent intent) {
		if (intent == null || !intent.hasExtra(EXTRA_ID)) {
			return;
		}
		int id = intent.getIntExtra(EXTRA_ID, 0);
		String message = intent.getStringExtra(EXTRA_MESSAGE);
		intent.removeExtra(EXTRA_ID);
		sCallback.onOpenNotification(id, message);
	}
}
