package com.cq.death.chi;

import android.util.Log;

import com.unicon_ltd.konect.sdk.IKonectNotificationsCallback;

/** Told by Konect when the app is opened from a push notification. */
public class NotificationsCallback implements IKonectNotificationsCallback {

	@Override
	public void onOpenNotification(int id, String message) {
		Log.d("NotificationsCallback", "opened from notification id=" + id + " message=" + message);
	}
}
