/*
 * Routes broadcasts by action to one static OnMessage listener. The login action goes to
 * dengluReceiver, the AppcationHome action goes to both Receiver methods, and any other action
 * goes to Receiver(context, intent).
 */
package com.solsano.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 登录成功、定位结果和推送消息的广播，转给当前注册的界面
 */
public class MyMessageReceiver extends BroadcastReceiver {

    /**
     * Only one listener at a time: a later setOnMessage replaces the earlier one, and null makes
     * onReceive return early.
     */
    private static OnMessage onMessage;

    public static void setOnMessage(OnMessage message) {
        onMessage = message;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onMessage == null) {
            return;
        }
        if ("dengluchenggong".equals(intent.getAction())) {
            onMessage.dengluReceiver(context, intent);
        } else if ("com.solsano.application.AppcationHome".equals(intent.getAction())) {
            // For this action, the two-argument Receiver runs first and the no-argument one runs
            // after it.
            onMessage.Receiver(context, intent);
            onMessage.Receiver();
        } else {
            onMessage.Receiver(context, intent);
        }
    }

    public interface OnMessage {
        void dengluReceiver(Context context, Intent intent);

        void Receiver(Context context, Intent intent);

        void Receiver();
    }
}
