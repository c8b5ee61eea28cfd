/*
 * Resets local state on logout: sets canshow to "true", empties several stored string keys
 * including chat_pwd, clears the store behind ShopCartDao and logs out of RongIM. The class keeps
 * no state, and the Context is used only for the preference store and the cart DAO.
 */
package com.solsano.yunchart.logoin;

import android.content.Context;

import com.solsano.bean.ShopCartDao;
import com.solsano.util.SharedPreUtils;

import io.rong.imkit.RongIM;

public class LogoutHelper {

    public static void logout(Context ctx){
        SharedPreUtils.putString("canshow","true",ctx);
        SharedPreUtils.putString("appzhu49","",ctx);
        SharedPreUtils.putString("appzhu56","",ctx);
        SharedPreUtils.putString("appzhu139","",ctx);
        SharedPreUtils.putString("linli80","",ctx);
        SharedPreUtils.putString("linli81","",ctx);
        SharedPreUtils.putString("linli164","",ctx);
        SharedPreUtils.putString("shangcheng74","",ctx);
        SharedPreUtils.putString("chat_pwd","",ctx);
            ShopCartDao dao = ShopCartDao.getInstance(ctx);
        dao.clear();
        RongIM.getInstance().logout();
    }
}
