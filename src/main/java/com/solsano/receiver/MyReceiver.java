package com.solsano.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.solsano.bean.bean.RedDotBean;
import com.solsano.discovery.shopping.IntegralMall;
import com.solsano.discovery.shopping.OrganicFood;
import com.solsano.discovery.shopping.Store;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.lly.LlyVipDetailActivity;
import com.solsano.my.collection.CommodityOrder;
import com.solsano.tyzx.HomeActivity;
import com.solsano.tyzx.R;
import com.solsano.util.LogG;
import com.solsano.util.SharedPreUtils;
import com.solsano.wuye.BillDetailActivity;
import com.solsano.wuye.NoticeDetailActivity;
import com.solsano.wuye.PinChebiduActivity;
import com.solsano.wuye.RepairInfoActivity1;
import com.solsano.yunchart.ovactivity.FriRequestActivity;
import com.solsano.yunchart.ovactivity.GuanZhu2Activity;
import com.solsano.yunchart.ovactivity.XiaoXiActivity;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义 JPush 接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "TAG";
    private static final float BEEP_VOLUME = 0.10f;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Logs every extra before dispatch; the NOTIFICATION_OPENED branch below has its own
        // parsing and is unaffected by what printBundle logs.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        LogG.V("======"+bundle.toString());

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            processCustomMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            processCustomMessage1(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            //打开自定义的Activity
            String s = bundle.getString("cn.jpush.android.EXTRA");
            JSONObject obj = null;
            try {
                // A missing "type" or invalid EXTRA JSON throws JSONException here, and the catch
                // below only logs it, so no screen opens, not even HomeActivity.
                obj = new JSONObject(s);
                if (obj.getString("type").equals("304")) {
                    Intent it = new Intent(context, RepairInfoActivity1.class);
                    it.putExtra("repair_id", obj.getString("id"));
                    // The receiver context is not an Activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK; every branch below sets it.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } else if (obj.getString("type").equals("2")) {
                    // The detail screen gets empty location and member_id, so it relies on the id
                    // alone.
                    Intent it = new Intent(context, LlyVipDetailActivity.class).putExtra("id", obj.getString("id")).putExtra("location", "").putExtra("member_id", "");
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } else if (obj.getString("type").equals("305")) {  // 订单
                    Intent it = new Intent(PinChebiduActivity.getActivity(), CommodityOrder.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } else if (obj.getString("type").equals("4")) { // 好友请求
                    Intent it = new Intent(context, FriRequestActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } else if (obj.getString("type").equals("3")) { // 新增关注
                    Intent it = new Intent(context, GuanZhu2Activity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } else if (obj.getString("type").equals("129")) { // 通知
                    String noitceid = obj.getString("id");
                    Intent it = new Intent(context, NoticeDetailActivity.class);
                    it.putExtra("article_id", noitceid);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } else if (obj.getString("type").equals("200")) {  // 积分商城
                    Intent it = new Intent(context, IntegralMall.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } else if (obj.getString("type").equals("201")) { // 限时免费
                    // Types 201 and 203 to 206 open the same OrganicFood screen and differ only by
                    // "sign"; type 202 has no branch and falls through to HomeActivity.
                    Intent it = new Intent(context, OrganicFood.class);
                    it.putExtra("sign", "free");
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } else if (obj.getString("type").equals("203")) { // 限时购
                    Intent it = new Intent(context, OrganicFood.class);
                    it.putExtra("sign", "buy");
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } else if (obj.getString("type").equals("204")) { // 有机食品
                    Intent it = new Intent(context, OrganicFood.class);
                    it.putExtra("sign", "organic");
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } else if (obj.getString("type").equals("205")) { // 进口商品
                    Intent it = new Intent(context, OrganicFood.class);
                    it.putExtra("sign", "import");
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } else if (obj.getString("type").equals("206")) { // 当地商品
                    Intent it = new Intent(context, OrganicFood.class);
                    it.putExtra("sign", "area");
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } else if (obj.getString("type").equals("301")) { // 进入店铺主页
                    String sellerId = obj.getString("id");
                    // An empty seller id opens nothing, with no fallback to HomeActivity.
                    if (!TextUtils.isEmpty(sellerId)) {
                        Intent it = new Intent(context, Store.class);
                        it.putExtra("sellerId", sellerId);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                    }
                } else if (obj.getString("type").equals("303")) {// 网页地址
                    Intent intent1 = new Intent();
                    intent1.setAction("android.intent.action.VIEW");
                    // For type 303 the "id" field carries the address itself; it is opened with
                    // ACTION_VIEW and kept out of recents.
                    Uri content_url = Uri.parse("" + obj.getString("id"));
                    intent1.setData(content_url);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent1);
                } else if (obj.getString("type").equals("5")) {//账单去缴费页
                    String billid = obj.getString("id");
                    // An empty bill id opens nothing, with no fallback to HomeActivity.
                    if (!TextUtils.isEmpty(billid)) {
                        Intent it = new Intent(context, BillDetailActivity.class);
                        it.putExtra("bill_id", billid);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                    }
                } else if (obj.getString("type").equals("302")) { // 商品主页
                    String goodsid = obj.getString("id");
                    Intent it = new Intent(context, DetailSortActivity.class);
                    it.putExtra("goods_id", goodsid);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } else if (obj.getString("type").equals("55")) { // 刷新首页
                    Intent it = new Intent();
                    it.setAction("shaxinshouye");
                    // Only receivers holding this permission get the refresh broadcast;
                    // HomeActivity is started only when it is not already in the foreground.
                    context.sendBroadcast(it, "com.solsano.tyzx.permission.SolsaNoReceiver");
                    if (!HomeActivity.isForeground) {
                        Intent in = new Intent(context, HomeActivity.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(in);
                    }
                } else if (obj.optString("type").equals("001")) { // 消息
                    Intent it = new Intent(context, XiaoXiActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } else {
                    // Any type not matched above opens HomeActivity.
                    Intent it = new Intent(context, HomeActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // NOTIFICATION_ID is an int and CONNECTION_CHANGE a boolean, so they are read with
            // typed getters; getString would give null for them.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA string adds no lines.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    // Each JSON key becomes its own line under the EXTRA key, e.g.
                    // {"type":"4","id":"9"} gives "[type - 4]" and "[id - 9]".
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Bad EXTRA JSON is only logged; the other bundle keys are still printed.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
    // 更新通知角标数量并发送红点事件
    private void processCustomMessage1(Context context, Bundle bundle) {
        bundle.getString("cn.jpush.android.MESSAGE");
        String title = bundle.getString("cn.jpush.android.ALERT");
        String extras = bundle.getString("cn.jpush.android.EXTRA");

        // The badge count grows by one for each received notification and is persisted, e.g. a
        // stored 2 becomes 3.
        int num = SharedPreUtils.getInt("notificationNum", context);
        num += 1;
        SharedPreUtils.putInt("notificationNum", num, context);

        SharedPreUtils.putString("notificationAlert", title, context);

        if (num > 0) {
            RedDotBean bean = new RedDotBean();
            bean.setNum(num);
            bean.setAlert(title);
            bean.setIsRead("N");
            // Posted sticky so a subscriber that registers later still gets the latest count,
            // alert and unread state.
            EventBus.getDefault().postSticky(bean);
        }

        try {
            JSONObject obj = new JSONObject(extras);
            if (obj != null) {
                String type = obj.getString("type");

                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("4")) {
                    } else if (type.equals("2")) {
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 应用在前台时广播自定义消息
    private void processCustomMessage(Context context, Bundle bundle) {

        // Custom messages are handled only while HomeActivity is in the foreground; otherwise no
        // flag is stored and nothing is broadcast.
        if (HomeActivity.isForeground) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");

            // 记录好友请求或点赞标记
            try {
                JSONObject obj = new JSONObject(extras);
                if (obj != null) {
                    String type = obj.getString("type");

                    if (!TextUtils.isEmpty(type)) {
                        // The flags are stored as the string "true", so readers must compare
                        // strings.
                        if (type.equals("4")) {
                            SharedPreUtils.putString("qingqiu", "true", context);
                        } else if (type.equals("2")) {
                            SharedPreUtils.putString("zan", "true", context);
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON failure skips only the flags; the broadcast below is still sent.
                e.printStackTrace();
            }

            Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            msgIntent.putExtra("extras", extras);
            msgIntent.putExtra("msg", "cn.jpush.android.MSG_ID");
            // Copies all original JPush extras into the broadcast, so receivers can read the JPush
            // keys as well as "message" and "extras".
            msgIntent.putExtras(bundle);
            // Lets the broadcast also reach packages in the stopped state.
            msgIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // Only receivers holding this permission get the message.
            context.sendBroadcast(msgIntent, "com.solsano.tyzx.permission.SolsaNoReceiver");
        }
    }

    // 设置声音
    private void setVoice(Bundle bundle, Context context) {
        String s = bundle.getString("cn.jpush.android.EXTRA");
        String alert = bundle.getString("cn.jpush.android.ALERT");
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        LogG.V("string==" + s);
        int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
        JSONObject obj = null;
        try {
            obj = new JSONObject(s);
            // The "voice" field of EXTRA picks the sound resource; an unknown value posts nothing.
            if (obj.getString("voice").equals("default")) {
                NotificationManager manger = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                Notification n = builder.setContentTitle(title)
                        .setContentText(alert)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.logo)
                        .build();
                // The sound URI points to a resource inside this package, addressed by its numeric
                // id.
                n.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131230730");
                // Reusing the JPush notification id makes this notification replace the one with
                // the same id.
                manger.notify(notifactionId, n);
            } else if (obj.getString("voice").equals("notice")) {//通知消息
                NotificationManager manger = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                Notification n = builder.setContentTitle(title)
                        .setContentText(alert)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.logo)
                        .build();
                n.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131230746");
                manger.notify(notifactionId, n);
            } else if (obj.getString("voice").equals("solsano_repair_set")) {
                LogG.V("meilin_repair_set=======");
                NotificationManager manger = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                Notification n = builder.setContentTitle(title)
                        .setContentText(alert)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.logo)
                        .build();
                n.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131230744");
                // The fixed id 1 means each new notification of this kind replaces the previous
                // one.
                manger.notify(1, n);
            } else if (obj.getString("voice").equals("solsano_repair_notice")) {//维修通知
                NotificationManager systemService = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                Notification n = new Notification();
            } else if (obj.getString("voice").equals("dingdong")) {
                NotificationManager manger = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                Notification n = builder.setContentTitle(title)
                        .setContentText(alert)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.logo)
                        .build();
                n.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131230733");
                // Same fixed id 1 as above, so this notification also replaces that one.
                manger.notify(1, n);
            } else if (obj.getString("voice").equals("solsano_notice_nomall")) {//公告消息
                NotificationManager systemService = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                Notification n = new Notification();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // While HomeActivity is in the foreground, the JPush notification with this id is cleared.
        if (HomeActivity.isForeground) {
            JPushInterface.clearNotificationById(context, notifactionId);
        }

    }
}
