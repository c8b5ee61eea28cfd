/*
 * A lazily created singleton; getInstance is synchronized. Its one method opens a Rong IM private
 * chat from ctx with user meLogin, using meName as the title.
 */
package com.solsano.yunchart.utils;

import android.content.Context;

import io.rong.imkit.RongIM;

public class DemoHelper {

    private static DemoHelper instance = null;

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void SendToUser(Context ctx, String meLogin, String meName) {
        RongIM.getInstance().startPrivateChat(ctx, meLogin, meName);
    }

}
