// Stand-in for the Konect push SDK: what the app is told when opened from a push notification.
package com.unicon_ltd.konect.sdk;

public interface IKonectNotificationsCallback {
	void onOpenNotification(int id, String message);
}
