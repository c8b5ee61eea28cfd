// Stand-in for RongCloud Push's RongPushClient (remote push service): clears the notifications it shows.
package io.rong.push;

import android.app.NotificationManager;
import android.content.Context;

public class RongPushClient {
	public static void clearAllPushNotifications(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) manager.cancelAll();
	}
}
