/*
 * Sends door-intercom call commands to another user as system-conversation messages through the
 * Rong IM client, and on the receiving device rings, vibrates and shows a call notification. The
 * two static send methods wrap an action code, content and unread text in a CallDoorMessage, and
 * only callAnyOneHaveVoIP asks for a VoIP push. The single instance from getInstance keeps the
 * media player, vibrator and notification manager between calls. onIncomingCallRinging starts
 * looping feedback that runs until stopRing, and initPushMessage posts a notification under a
 * fixed id that cancelPushMessage removes.
 */
package com.solsano.yunchart.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.solsano.message.CallDoorMessage;
import com.solsano.tyzx.R;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.utils.NotificationUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.SendMessageOption;
import io.rong.push.notification.PushNotificationMessage;

import java.io.IOException;

/**
 * 门禁呼叫工具
 */
public class CallDoorUtils {
    /**
     * Action code values, passed as the action argument of callAnyOne and callAnyOneHaveVoIP.
     */
    public static final String CAll = "CALL";//呼叫

    public static final String OPEN = "OPEN";//开门

    public static final String ANSWER = "ANSWER";//接听

    public static final String REJECT = "REJECT";//拒绝

    public static final String HANGUP = "HANGUP";//挂断

    public static final String RECEIVE = "RECEIVE";//呼叫接收成功

    public static final String BUSY = "BUSY";//忙碌中

    /**
     * The instance is built when Holder is first loaded, so the JVM's class-initialisation rules
     * give one shared instance without explicit locking.
     */
    public static CallDoorUtils getInstance() {
        return Holder.mCallDoorUtils;
    }

    /**
     * Created by initMp and released and set to null by stopRing, so null means no player is held.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Stays null until the first initPushMessage call, which is why cancelPushMessage checks it.
     */
    private NotificationManager mNotificationManager;


    /**
     * 语音对讲通知（带 VoIP 推送）
     *
     * @param action 命令
     */
    public static void callAnyOneHaveVoIP(String action, String content, String chatID, String unreadNotification, String pushContent, String AVdata, IRongCallback.ISendMessageCallback reStatus) {
        // The action, unread text and content travel inside the message, which is addressed to
        // chatID as a SYSTEM conversation.
        CallDoorMessage msgContent = CallDoorMessage.obtain(action, unreadNotification, content);
        Message message = Message.obtain(chatID, Conversation.ConversationType.SYSTEM, msgContent);
        SendMessageOption s = new SendMessageOption();
        // The VoIP push option is the only difference from callAnyOne.
        s.setVoIPPush(true);
        // pushContent and AVdata become the push text and its extra data, and the send result
        // arrives asynchronously through reStatus.
        RongIMClient.getInstance().sendMessage(message, pushContent, AVdata, s, reStatus);
    }


    /** 发送呼叫通知
     * action         发送的命令
     * chatID      发送的用户ID
     * pushContent 推送内容
     * AVdata      推送附加数据
     * reStatus    回调
     */
    public static void callAnyOne(String action, String content, String chatID, String unreadNotification, String pushContent, String AVdata, IRongCallback.ISendMessageCallback reStatus) {
        CallDoorMessage msgContent = CallDoorMessage.obtain(action, unreadNotification, content);
        Message message = Message.obtain(chatID, Conversation.ConversationType.SYSTEM, msgContent);
        // Same message as callAnyOneHaveVoIP, but sent without a SendMessageOption, so no VoIP
        // push is requested.
        RongIMClient.getInstance().sendMessage(message, pushContent, AVdata, reStatus);
    }

    public void onIncomingCallRinging(Context mContext) {
        int mode = NotificationUtil.getRingerMode(mContext);
        // Mode 0 gives no feedback and mode 1 only vibrates. Any other value plays the ringtone,
        // and also vibrates when the system setting for vibrating while ringing is on.
        switch (mode) {
            case 0:
                break;
            case 1:
                startVibrator();
                break;
            default:
                if (isVibrateWhenRinging(mContext)) {
                    startVibrator();
                }
                startRing(mContext);
                break;
        }
    }

    /**
     * It's used to detect whether the system settings is vibrate when ringing.
     *
     * @param context Context
     * @return the value of setting
     */
    private boolean isVibrateWhenRinging(Context context) {
        ContentResolver cr = context.getContentResolver();
        // Two manufacturers keep this setting under their own key, and one of them keeps it in the
        // Global table. All other devices read vibrate_when_ringing. A missing setting defaults to
        // 0, which reads as false.
        if (android.os.Build.MANUFACTURER.equals("Xiaomi")) {
            return 1 == Settings.System.getInt(cr, "vibrate_in_normal", 0);
        } else if (android.os.Build.MANUFACTURER.equals("smartisan")) {
            return 1 == Settings.Global.getInt(cr, "telephony_vibration_enabled", 0);
        } else {
            return 1 == Settings.System.getInt(cr, "vibrate_when_ringing", 0);
        }
    }

    // 这里设置循环震动效果
    private void startVibrator() {
        // The vibrator is fetched once. On later calls any running pattern is cancelled first, so
        // a new pattern does not overlap an old one.
        if (mVibrator == null) {
            mVibrator = (Vibrator) RongContext.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        } else {
            mVibrator.cancel();
        }
        // Waits 500 ms and then vibrates for 1000 ms. Repeat index 0 loops the pattern from its
        // start until cancel() is called, which stopRing does.
        mVibrator.vibrate(new long[]{500, 1000L}, 0);
    }


    private Vibrator mVibrator;

    /**
     * 这里设置循环响铃效果
     * @param context
     */
    private void startRing(Context context) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        try {
            initMp();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_RINGTONE);//设置为响铃模式，不然听不见声响
                audioManager.setSpeakerphoneOn(true);//使用扬声器播放
            }
            try {
                // prepareAsync returns at once, and playback starts in the OnPreparedListener set
                // by initMp. A player that was not released by stopRing already has a data source,
                // so setDataSource throws IllegalStateException, which is ignored here and leaves
                // the old player as it is.
                mMediaPlayer.setDataSource(context, uri);
                mMediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
            }
        } catch (IOException e) {
            // If the default ringtone cannot be loaded, the code retries with a ringtone URI that
            // RingtoneManager reports as valid. Further failures are only logged, so the call
            // continues without sound.
            e.printStackTrace();
            RLog.e("umengsocial", "TYPE_RINGTONE not found : " + uri);
            try {
                uri = RingtoneManager.getValidRingtoneUri(context);
                mMediaPlayer.setDataSource(context, uri);
                mMediaPlayer.prepareAsync();
            } catch (IOException e1) {
                e1.printStackTrace();
                RLog.e("umengsocial", "Ringtone not found: " + uri);
            } catch (IllegalStateException es) {
                es.printStackTrace();
            }
        }
    }
    //播放铃声初始化
    private void initMp() {
        // The player is built only when none is held, so after stopRing has nulled it the next
        // ring gets a fresh one.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // Both branches play on the ring stream: through AudioAttributes from Lollipop on, and
            // through the legacy stream type on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setLegacyStreamType(AudioManager.STREAM_RING)
                        .build();
                mMediaPlayer.setAudioAttributes(audioAttributes);
            } else {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            }
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != null) {
                        try {
                            // Looping keeps the ringtone repeating until stopRing stops the
                            // player.
                            mp.setLooping(true);
                            mp.start();
                        } catch (IllegalStateException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 唯一值标识
     */
    private int pushid = 100;


    /**
     * 通道ID
     */
    private String NOTIFICATION_CHANNEL_ID = "com.solsano";

    /**
     * @param mContext            Context
     * @param pushNotificationMessage 推送消息
     */
    public void initPushMessage(Context mContext, PushNotificationMessage pushNotificationMessage) {
        // The manager and, on Android O and later, the max-importance channel are set up only on
        // the first call.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_MAX;
                NotificationChannel notifyChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                          "邻里邻外音视频通知(推荐高级)", importance);
                mNotificationManager.createNotificationChannel(notifyChannel);
            }
        }
        NotificationCompat.Builder mNotification_builder = new NotificationCompat.Builder(mContext);

        mNotification_builder.setContentText(pushNotificationMessage.getPushContent());
        mNotification_builder.setContentTitle("邻里邻外有客来访");
        mNotification_builder.setAutoCancel(true);
        mNotification_builder.setOngoing(true);

        // Clicking the notification sends a broadcast with the Rong push click action, carrying
        // the push message and isMulti=false. The broadcast is limited to this app's package.
        Intent intentact = new Intent();
        intentact.setAction("io.rong.push.intent.MESSAGE_CLICKED");
        intentact.putExtra("message", pushNotificationMessage);
        intentact.putExtra("isMulti", false);
        intentact.setPackage(mContext.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses the same PendingIntent
        // and replaces its extras with the latest message.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(mContext, 0, intentact, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification_builder.setContentIntent(mPendingIntent);

        //设置通道ID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotification_builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        //设置Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The same PendingIntent also serves as the full-screen intent, so the system may open
            // it directly, as it does for an incoming call, instead of only showing the
            // notification.
            mNotification_builder.setCategory(Notification.CATEGORY_CALL)
                    .setFullScreenIntent(mPendingIntent, true).setSmallIcon(R.drawable.logo);
        } else {
            mNotification_builder.setSmallIcon(R.drawable.logo);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mNotification_builder.setPriority(NotificationManager.IMPORTANCE_MAX);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mNotification_builder.setPriority(Notification.PRIORITY_MAX);
        }
        // The fixed pushid makes each new notification replace the previous one, and it is the id
        // that cancelPushMessage uses.
        mNotificationManager.notify(pushid, mNotification_builder.build());

    }

    /**
     * 取消通知
     */
    public void cancelPushMessage() {
        // Does nothing if initPushMessage has never run.
        if (mNotificationManager != null) {
            mNotificationManager.cancel(pushid);
        }
    }

    private static class Holder {
        static final CallDoorUtils mCallDoorUtils = new CallDoorUtils();
    }

    //暂停播放响铃
    public void stopRing() {
        try {
            // The player is stopped only while it is playing, but it is always released and set to
            // null, so the next ring builds a new one. Any exception is printed and swallowed.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }

            if (mVibrator != null) {
                mVibrator.cancel();
            }

            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }

            if (mVibrator != null) {
                mVibrator.cancel();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
