/*
 * Forwards broadcasts carrying the cache action to the single listener registered through
 * setOnCacheMessage. Other actions, and any broadcast while no listener is set, are dropped.
 */
package com.solsano.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 缓存上传结果的广播(com.solsano.application.cache)，转给当前注册的界面
 * extras: cache(success/error), houseDelete
 */
public class CacheMessage extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares it and it stays until replaced. Setting null stops
     * forwarding.
     */
    private static OnCacheMessage onCacheMessage;

    public static void setOnCacheMessage(OnCacheMessage message) {
        onCacheMessage = message;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onCacheMessage != null && "com.solsano.application.cache".equals(intent.getAction())) {
            onCacheMessage.Receive(context, intent);
        }
    }

    public interface OnCacheMessage {
        void Receive(Context context, Intent intent);
    }
}
