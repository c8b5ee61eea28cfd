/*
 * Builds contact details for chat accounts from two local sources: a database of chat users and
 * one SharedPreferences file. getMyNimUserInfos maps every stored user of friend type "F" into a
 * MyNimUserInfo list. QueryContact answers a single account, either from the signed-in user's own
 * saved fields or by scanning a JSON array cached in the same preferences. Both methods replace
 * static fields on every call.
 */
package com.solsano.bean.bean.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.solsano.bean.bean.ChatUser;
import com.solsano.bean.bean.utils.dao.ChatUserDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查找好友信息的帮助类
 */

public class FriendQueryUtils {

    private static List<FriendBean> SFriendBeen;
    /**
     * Replaced by a new list on every getMyNimUserInfos call; callers holding an earlier result
     * keep their own list.
     */
    private static ArrayList<MyNimUserInfo> mMyNimUserInfos;

    public static List<MyNimUserInfo> getMyNimUserInfos(Context context) {

        // A fresh list means the result is empty, not null, when the query finds no users.
        mMyNimUserInfos = new ArrayList<>();
        ChatUserDao chatUserDao = ChatUserDao.getInstance(context);

        List<ChatUser> chatUsers = chatUserDao.queryByFriendIdType("F");

        if (chatUsers != null && chatUsers.size() > 0) {

            for (int i = 0; i < chatUsers.size(); i++) {

                ChatUser chatUser = chatUsers.get(i);

                // Only chat account, nick name, signature and avatar are copied; other ChatUser
                // fields are not carried over.
                MyNimUserInfo mMyNimUserInfo = new MyNimUserInfo();
                mMyNimUserInfo.setAccount(chatUser.getChat_account());
                mMyNimUserInfo.setName(chatUser.getNick_name());
                mMyNimUserInfo.setSignature(chatUser.getSignature());
                mMyNimUserInfo.setAvatar(chatUser.getAvatar());

                mMyNimUserInfos.add(mMyNimUserInfo);

            }
        }

        return mMyNimUserInfos;
    }

    /**
     * 到SharedPreferences中查找需要的用户信息
     * @param context
     * @param account
     * @return 一个String数组
     */
    public static String[] QueryContact(Context context, String account) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("mei_lin", Context.MODE_PRIVATE);
        Log.d("mlgj", sharedPreferences + "");

        Log.d("this is accountutils", account + "::::" + sharedPreferences.getString("chat_account",""));
        SFriendBeen = new ArrayList<>();

        String[] accountInfo;

        // The signed-in user's own account is answered from the top-level preference keys, and any
        // other account is looked up in the cached JSON. account must not be null, or equals
        // throws.
        if (account.equals(sharedPreferences.getString("chat_account",""))) {

            String name ;
            // An empty ture_name falls back to nick_name; a non-empty one wins.
            if ("".equals(sharedPreferences.getString("ture_name", ""))) {

                name = sharedPreferences.getString("nick_name", "");

            } else {
                name = sharedPreferences.getString("ture_name", "");
            }
            // The stored avatar value is appended to a fixed image host prefix. The friend branch
            // instead uses the avatar value exactly as cached.
            String url = "http://img.example" + sharedPreferences.getString("avatar", "");
            String sign = sharedPreferences.getString("signature", "");
            String chatAccount = sharedPreferences.getString("chat_account", "");

            // Four entries, in order: name, avatar URL, signature, chat account.
            accountInfo = new String[] {name,url,sign,chatAccount};

            Log.d("this is accountutils", accountInfo.toString());

        } else {
            // Expects an object whose return_data is an array of objects, each with chat_account,
            // nick_name, avatar and signature. The first entry that matches returns at once, with
            // the same four-entry layout.
            String jsonData = sharedPreferences.getString("jsonStr", "");
            try {

                JSONObject jsonObject = new JSONObject(jsonData);
                JSONArray jsonArray = jsonObject.getJSONArray("return_data");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject json = jsonArray.getJSONObject(i);

                    if (json.getString("chat_account").equals(account)) {
                        String nickName = json.getString("nick_name");
                        String url = json.getString("avatar");
                        String sign = json.getString("signature");
                        String chatAccount = json.getString("chat_account");

                        accountInfo = new String[] {nickName, url,sign,chatAccount};
                        return accountInfo;
                    }
                }

            }catch (Exception e) {

            }

            // Reached when the cache is empty or malformed, when a matching entry lacks a key, or
            // when no entry matches. The result then has only two entries, name and avatar, so
            // callers must check its length before reading a signature or account.
            String name;
            if ("".equals(sharedPreferences.getString("true_name", ""))) {

                name = sharedPreferences.getString("nick_name", "");

            } else {
                name = sharedPreferences.getString("true_name", "");
            }
            String url = sharedPreferences.getString("avatar", "");
            accountInfo = new String[] {name,url};
            Log.d("this is accountutils", accountInfo.toString());
        }
        return accountInfo;
    }
}
