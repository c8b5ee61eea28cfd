// Stand-in for RongCloud Push's PushMessageReceiver: turns the push broadcasts (io.rong.push.intent.MESSAGE_ARRIVED / MESSAGE_CLICKED,
// extras "message" and "pushType") into its callbacks.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
	public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

	@Override
	public void onReceive(Context context, Intent intent) {
		PushNotificationMessage message = intent.getParcelableExtra("message");
		PushType type = PushType.getType(intent.getStringExtra("pushType"));
		if (message == null) return;
		// The return values of both callbacks are ignored here, whereas RongCloud's receiver shows
		// its own default notification when onNotificationMessageArrived returns false.
		if (ACTION_ARRIVED.equals(intent.getAction())) onNotificationMessageArrived(context, type, message);
		else if (ACTION_CLICKED.equals(intent.getAction())) onNotificationMessageClicked(context, type, message);
	}

	public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

	public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

	public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
	}
}
