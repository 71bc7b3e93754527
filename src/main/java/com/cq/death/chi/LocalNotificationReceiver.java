/*
 * Builds and posts a notification from an alarm's intent: the "message" extra is the text, the app
 * name is the title, and a tap opens the app's launch activity. The "notification_id" extra (0
 * when absent) is both the notification id and the pending intent's request code. So a later alarm
 * with the same id replaces the shown notification, and FLAG_UPDATE_CURRENT updates its tap
 * intent.
 */
package com.cq.death.chi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Shows the message of death.setLocalNotification's alarm as notification "notification_id". */
public class LocalNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int notificationID = intent.getIntExtra("notification_id", 0);
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(intent.getStringExtra("message"))
				.setContentIntent(PendingIntent.getActivity(context, notificationID, open, PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(notificationID, notification);
	}
}
