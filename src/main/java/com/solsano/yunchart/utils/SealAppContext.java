/*
 * Supplies one shared connect callback for the chat client; on a successful connect it registers
 * the door-call message type and a receive listener, so door-phone calls that arrive later open
 * the intercom screen. The failure paths only log.
 */
package com.solsano.yunchart.utils;

import android.util.Log;

import com.solsano.message.CallDoorMessage;
import com.solsano.yunchart.ui.DoorCallActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 融云连接的公共回调；连上后门口机的呼叫(CallDoorMessage CALL)打开门禁对讲界面。
 */
public class SealAppContext {

    /**
     * Created eagerly, so getInstance never returns null.
     */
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
                // The type is registered before the listener is set so incoming door-call content
                // is recognised as CallDoorMessage; every successful connect registers both again.
                RongIM.registerMessageType(CallDoorMessage.class);
                RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
                    @Override
                    public boolean onReceived(Message message, int left) {
                        // Every CallDoorMessage returns true whatever its state, but only the CAll
                        // state starts DoorCallActivity, passing the content, the name and the
                        // sender's user id; all other messages return false.
                        if (message.getContent() instanceof CallDoorMessage) {
                            CallDoorMessage call = (CallDoorMessage) message.getContent();
                            if (CallDoorUtils.CAll.equals(call.getState())) {
                                DoorCallActivity.intentToDoorCallActivity(RongContext.getInstance(), call.getContent(), call.getName(), message.getSenderUserId());
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d("SealAppContext", "connect error " + errorCode);
            }
        };
    }
}
