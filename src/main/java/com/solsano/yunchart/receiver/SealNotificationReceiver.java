/*
 * Intercepts RongCloud push notifications whose object name is "app:call" and leaves every other
 * push to the library. A ringing push starts the ring through the CallDoorUtils singleton and
 * then, except on the MI channel, hands the message to initPushMessage. Any other call push stops
 * the ring, clears the notification bar and calls cancelPushMessage. Tapping a call notification
 * stops the ring and opens OnStartActivity.
 */
package com.solsano.yunchart.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solsano.tyzx.OnStartActivity;
import com.solsano.yunchart.utils.CallDoorUtils;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Log.d("hujiao", "onNotificationMessageArrived: pushNotificationMessage" + pushNotificationMessage.toString());
        if (pushNotificationMessage.getObjectName().equals("app:call")) {//判断是否为语音电话
            // A push counts as ringing when either its content or its data equals "CALL"; any
            // other app:call push is treated as the end of the call.
            if (pushNotificationMessage.getPushContent().equals("CALL") || pushNotificationMessage.getPushData().equals("CALL")) {
                CallDoorUtils.getInstance().onIncomingCallRinging(context);
                // On the MI channel the ring still starts, but initPushMessage is skipped and
                // false is returned, leaving display to the push library.
                if (pushType.getName().equals("MI")) {
                    return false;
                }
                CallDoorUtils.getInstance().initPushMessage(context,pushNotificationMessage);
                return true;
            } else {
                CallDoorUtils.getInstance().stopRing();//停止铃声
                RongPushClient.clearAllPushNotifications(context);//清除消息通知栏中所有通知
                CallDoorUtils.getInstance().cancelPushMessage();
                return true;
            }
        }
        // Pushes that are not calls return false, so the library handles them in its default way.
        return false;
    }


    /**
     * 通知的点击事件
     * @param context
     * @param pushType
     * @param pushNotificationMessage
     * @return
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Log.d("hujiao", "onNotificationMessageClicked: 点击通知");
        if (pushNotificationMessage.getObjectName().equals("app:call")) {//判断是否为语音电话推送
            CallDoorUtils.getInstance().stopRing();//停止铃声
            Intent intent = new Intent(context, OnStartActivity.class);
            // NEW_TASK is required because the activity is started from a receiver context rather
            // than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 第三方推送状态回调
     *
     * @param pushType
     * @param action
     * @param resultCode
     */
    @Override
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
        super.onThirdPartyPushState(pushType, action, resultCode);
    }



}
