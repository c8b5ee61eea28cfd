package com.solsano.yunchart.utils;

import android.util.Log;

import io.rong.imlib.RongIMClient;

/**
 * 融云连接的公共回调
 */
public class SealAppContext {

    private static SealAppContext instance = new SealAppContext();

    public static SealAppContext getInstance() {
        return instance;
    }

    public RongIMClient.ConnectCallback getConnectCallback() {
        return new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.d("SealAppContext", "token incorrect");
            }

            @Override
            public void onSuccess(String userId) {
                Log.d("SealAppContext", "connected " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d("SealAppContext", "connect error " + errorCode);
            }
        };
    }
}
