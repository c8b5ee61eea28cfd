/*
 * Presents an incoming door-intercom call. It rings and lets the user answer or refuse. Once
 * answered, it joins an RTC room, shows the remote video and exchanges audio, and can send an
 * open-door message into the room. onCreate and onNewIntent read the room id, target id and name
 * from the intent, then receive() wakes the screen, restarts the ringtone and sends a RECEIVE
 * message to the target. Answering sends ANSWER and joins the room; a successful join subscribes
 * to the remote streams, publishes audio only and binds remote video to a single view. The call
 * ends through onBack, which rejects if no room was joined and quits the room otherwise; the
 * shared state field holds the toast text shown at that point.
 */
package com.solsano.yunchart.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.callback.JoinRoomUICallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;
import cn.rongcloud.rtc.events.ILocalAudioPCMBufferListener;
import cn.rongcloud.rtc.events.IRemoteAudioPCMBufferListener;
import cn.rongcloud.rtc.events.RTCAudioFrame;
import cn.rongcloud.rtc.events.RongRTCEventsListener;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.ResourceState;
import cn.rongcloud.rtc.stream.local.RongRTCCapture;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCLocalUser;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;
import cn.rongcloud.rtc.utils.FinLog;

import com.solsano.control.Futil;
import com.solsano.message.CallDoorMessage;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.yunchart.modle.CallDoorBean;
import com.solsano.yunchart.utils.CallDoorUtils;
import com.jalrito.net.download.DownFileDao;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.push.RongPushClient;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoorCallActivity extends Activity implements RongRTCEventsListener, View.OnClickListener {

    private static final String TAG = "MainActivity";
    private TextView mWeiZhi;
    private RongRTCLocalUser mLocalUser;
    /**
     * Single video view created once in initView. It is reused for whatever remote video stream
     * arrives, so it shows the remote side's picture, not the local camera.
     */
    private RongRTCVideoView local;
    private FrameLayout localContainer;
    private AlertDialog mAlertDialog;
    private String mName;

    private TextView mState;
    /**
     * Room id from the intent with every "/" removed. It stays empty until an intent has been
     * read.
     */
    private String mRoomId = "";
    private View mCallInLL;
    private View mCallOutLL;
    private ImageView mSpeaker;
    private ImageView mMic;
    /**
     * True means the microphone is muted, because the value is passed straight to muteMicrophone.
     */
    private boolean mOpenMic = false;
    /**
     * Starts true, so the speakerphone is switched on as soon as the room is joined.
     */
    private boolean mOpenSpeaker = true;
    private Handler mHandler = new Handler();
    private String mTargetId;
    /**
     * Null until joinRoom succeeds. Its nullness decides whether onBack rejects or quits, and it
     * gates the open-door button.
     */
    private RongRTCRoom mRongRTCRoom;
    /**
     * Created lazily in wakeUpAndUnlock and kept here so onDestroy can re-enable the same keyguard
     * lock it disabled.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock;
    /**
     * Toast text shown when the call ends. Each ending path sets it before calling onBack or quit,
     * and it keeps its initial refusal text when the user simply refuses.
     */
    private String state = "拒接来电";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the call screen from a non-Activity context such
     * as a service or receiver. The three extras are the ones onCreate and onNewIntent read back.
     */
    public static synchronized void intentToDoorCallActivity(Context context, String room_id, String name, String targetId) {
        Intent intent = new Intent(context, DoorCallActivity.class);
        intent.putExtra("room_id", room_id);
        intent.putExtra("name", name);
        intent.putExtra("targetId", targetId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the remote-open request from the stored member id and session key plus the device
     * serial and the open password. Encrypt.setMap then adds the api parameters, and Futil.xutils
     * posts the map with mHandler and request tag -222. Without a network connection it only shows
     * a toast and sends nothing.
     */
    public void yuanchengKaiMen(String mSn,String mKey) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));//用户ID
            maps.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));//当前登录token
            maps.put("device_sncode", mSn);
            maps.put("smd_opwd", mKey);   //开锁口令
            Encrypt.setMap(maps, "ml_api", "sde", "net_open_door");

            maps.toString();
            Futil.xutils("https://api.doorcall.example/", maps, mHandler, -222);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Shared by the first microphone request and by the re-request made from the rationale dialog.
     */
    private static final int REQUESTCODE = 100;
    @Override
    protected void onNewIntent(Intent intent) {
        mRoomId = intent.getStringExtra("room_id");
        if (mRoomId != null)
            mRoomId = mRoomId.replace("/", "");
        mTargetId = intent.getStringExtra("targetId");
        mName = intent.getStringExtra("name");
        if (TextUtils.isEmpty(mRoomId) || TextUtils.isEmpty(mTargetId)) {
            finish();
        } else {
            if (mWeiZhi != null && !TextUtils.isEmpty(mName)) {
                mWeiZhi.setText(mName);
            }
            if (!TextUtils.isEmpty(mRoomId)) {
                receive();
            } else {
                onBack();
            }
            super.onNewIntent(intent);
        }
    }


    /**
     * Sticky subscriber, so a HANGUP event posted before this instance registered is still
     * delivered on registration. Removing all sticky events stops the same stale hang-up from
     * finishing the next call screen. It calls quit directly instead of onBack, so no REJECT is
     * sent, and a toast appears only if a room was joined.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onCallChage(CallDoorBean fragemtBean) {
        if (fragemtBean != null && fragemtBean.getClose().equals("HANGUP")) {
            Log.d("hujiao", "onReceived:EVENbus挂断");
            EventBus.getDefault().removeAllStickyEvents();
            state = "访客已挂断";
            quit();
            stopRing();
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Clears pending push notifications each time the screen returns to the foreground, so the
        // call alert does not stay in the shade.
        RongPushClient.clearAllPushNotifications(this);
        CallDoorUtils.getInstance().cancelPushMessage();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags let the call show over the lock screen, turn the screen on and keep it on.
        // requestWindowFeature must run before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow()
                .addFlags(
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.main_activity_layout);
        // initView must run before the extras are read, because the name label it finds is filled
        // in just below.
        initView();
        // Both PCM listeners return each frame's bytes unchanged; the remote one also logs the
        // frame length.
        RongRTCCapture.getInstance().setRemoteAudioPCMBufferListener(new IRemoteAudioPCMBufferListener() {
            @Override
            public byte[] onRemoteBuffer(RTCAudioFrame rtcAudioFrame) {
                byte[] bytes = rtcAudioFrame.getBytes();
                Log.d(TAG, "onRemoteBuffer: " + bytes.length);
                return bytes;
            }
        });
        RongRTCCapture.getInstance().setLocalAudioPCMBufferListener(new ILocalAudioPCMBufferListener() {
            @Override
            public byte[] onLocalBuffer(RTCAudioFrame rtcAudioFrame) {
                return rtcAudioFrame.getBytes();
            }
        });

        mRoomId = getIntent().getStringExtra("room_id");
        if (mRoomId != null)
            mRoomId = mRoomId.replace("/", "");
        mTargetId = getIntent().getStringExtra("targetId");
        mName = getIntent().getStringExtra("name");
        // Without a room id or target id there is no call to show, so the screen closes before
        // registering with EventBus or ringing.
        if (TextUtils.isEmpty(mRoomId) || TextUtils.isEmpty(mTargetId)) {
            finish();
        } else {
            if (!TextUtils.isEmpty(mName))
                mWeiZhi.setText(mName);
            EventBus.getDefault().register(this);
            if (!TextUtils.isEmpty(mRoomId)) {
                receive();
            } else {
                onBack();
            }
            // The permission check runs after ringing has started, so the request dialog appears
            // over an already ringing call.
            checkSelfPermission();
        }
    }

    /**
     * Returns true below Android M. On M and above it returns the current RECORD_AUDIO grant and
     * fires a request if it is missing. For example, the first tap on answer without the
     * permission only triggers the request, and the user must tap answer again after granting it.
     */
    private boolean checkSelfPermission() {
        boolean permission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if (!permission) {
                //没有权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUESTCODE);
            }
        }
        return permission;
    }

    /**
     * For each denied permission it shows one of two dialogs. If a rationale can still be shown,
     * the dialog's button re-requests just that permission. Otherwise the button opens the app's
     * settings page so the user can grant it there. Names containing CAMERA are labelled as
     * camera, and all others as microphone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String[] perms = permissions;
        int[] grants = grantResults;
        for (int i = 0; i < grants.length; i++) {
            if (grants[i] != PackageManager.PERMISSION_GRANTED) {
                // 没有同意所需权限，表示出警告
                final String permission = perms[i];
                boolean shouldRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                String str = permission.contains("CAMERA") ? "相机" : "麦克风";
                if (shouldRequest) {
                    mAlertDialog = new AlertDialog.Builder(this).setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    ActivityCompat.requestPermissions(DoorCallActivity.this, new String[]{permission}, REQUESTCODE);
                                }
                            }).setTitle("温馨提示").setMessage("请授予" + str + "权限,用于音视频通话").create();
                    mAlertDialog.show();
                } else {
                    //用户拒绝了权限并选择不再提示，需要到应用的权限管理界面开启
                    mAlertDialog = new AlertDialog.Builder(this).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent localIntent = new Intent();
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // From API 9 the app details screen is opened by action and package
                            // URI; older systems need the explicit settings component with the
                            // package passed as an extra.
                            if (Build.VERSION.SDK_INT >= 9) {
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= 8) {
                                localIntent.setAction(Intent.ACTION_VIEW);
                                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                            }
                            startActivity(localIntent);
                        }
                    }).setTitle("温馨提示").setMessage("请授予" + str + "权限,用于音视频通话").create();
                    mAlertDialog.show();
                }
            }
        }
    }

    public void stopRing() {
        CallDoorUtils.getInstance().stopRing();
    }

    /**
     * Disables the keyguard through the lock kept in mKeyguardLock. If the screen is off, it
     * acquires a wake lock with ACQUIRE_CAUSES_WAKEUP and releases it at once. Only the wake-up
     * side effect is used; the window flags keep the screen on afterwards.
     */
    public void wakeUpAndUnlock(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Activity.KEYGUARD_SERVICE);
        if (mKeyguardLock == null)
            mKeyguardLock = keyguardManager.newKeyguardLock("unLock");
        KeyguardManager.KeyguardLock keyguardLock = mKeyguardLock;
        // 解除锁屏
        keyguardLock.disableKeyguard();
        // 得到电源管理对象
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // 判断屏幕是否亮
        boolean screen = pm.isScreenOn();
        if (!screen) {
            PowerManager.WakeLock wl = pm.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
            // 唤醒
            wl.acquire();
            wl.release();
        }
    }

    /**
     * Runs on every valid call intent. Ringing is stopped before the incoming ringtone starts, so
     * a repeated call restarts the ring. The RECEIVE message carries this user's chat account and
     * nickname to mTargetId; its callbacks are empty, so a failed send goes unnoticed.
     */
    private void receive() {
        wakeUpAndUnlock(this);
        CallDoorUtils.getInstance().stopRing();
        CallDoorUtils.getInstance().onIncomingCallRinging(this);
        CallDoorUtils.callAnyOne("RECEIVE", SharedPreUtils.getString("chat_account", this), mTargetId, SharedPreUtils.getString("nick_name", this), "", "", new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int i) {
            }

            @Override
            public void onCanceled(Message message) {
            }

            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Ends with inRoomFail so the first thing shown is the incoming-call panel with answer and
     * refuse, while the in-call controls stay hidden.
     */
    private void initView() {
        local = RongRTCEngine.getInstance().createVideoView(this);
        localContainer = (FrameLayout) findViewById(R.id.local_container);

        mWeiZhi = (TextView) findViewById(R.id.name);
        mState = (TextView) findViewById(R.id.tv_call_state);
        mCallInLL = findViewById(R.id.ll_voice_control);
        mCallOutLL = findViewById(R.id.ll_coming_call);
        mSpeaker = (ImageView) findViewById(R.id.speaker);
        mMic = (ImageView) findViewById(R.id.mic);
        inRoomFail();
        findViewById(R.id.btn_answer_call).setOnClickListener(this);
        findViewById(R.id.btn_refuse_call).setOnClickListener(this);
        findViewById(R.id.btn_hangup_call).setOnClickListener(this);
        findViewById(R.id.iv_handsfree).setOnClickListener(this);
        findViewById(R.id.ll_mute).setOnClickListener(this);
        findViewById(R.id.kaimen).setOnClickListener(this);
    }

    /**
     * After a successful join, shows the in-call controls and hides the answer/refuse panel.
     */
    private void inRoomSuss() {
        mCallInLL.setVisibility(View.VISIBLE);
        mCallOutLL.setVisibility(View.GONE);
    }

    /**
     * Shows the answer/refuse panel again. It is used both at start-up and when joining fails, so
     * the user can retry answering.
     */
    private void inRoomFail() {
        mCallInLL.setVisibility(View.GONE);
        mCallOutLL.setVisibility(View.VISIBLE);
    }


    /**
     * The room and local user are stored first because every later step in onUiSuccess reads them.
     * After that come the speakerphone, the event listener, subscriptions to the streams already
     * present, audio publishing and the video binding. On failure the answer panel returns, but
     * ringing has already stopped.
     */
    private void joinRoom() {
        stopRing();
        Log.d(TAG, "joinRoom: =" + mRoomId);
        RongRTCEngine.getInstance().joinRoom(mRoomId, new JoinRoomUICallBack() {

            @Override
            protected void onUiSuccess(RongRTCRoom rongRTCRoom) {
                inRoomSuss();
                mRongRTCRoom = rongRTCRoom;
                mLocalUser = rongRTCRoom.getLocalUser();
                setEnableSpeakerphone(mOpenSpeaker);
                setEventListener();
                subscribeAll();
                publishDefaultStream();
                addRemoteUsersView();
            }

            @Override
            protected void onUiFailed(RTCErrorCode rtcErrorCode) {
                inRoomFail();
            }

        });
    }

    /**
     * Switches to MODE_IN_COMMUNICATION each time the speaker setting changes; onDestroy puts the
     * mode back to MODE_NORMAL.
     */
    private void setEnableSpeakerphone(boolean open) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (null != audioManager) {
            FinLog.v("RongRTCCapture",
                    "setSpeakerphoneOn :16842766");
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(open);
        }
    }

    /**
     * Registers this activity for room events. It does nothing if no room has been joined.
     */
    private void setEventListener() {
        if (mRongRTCRoom != null) {
            mRongRTCRoom.registerEventsListener(this);
        }
    }

    /**
     * Unregisters room events; with no room it does nothing, so it is harmless to call from
     * onDestroy before any join.
     */
    private void removeListener() {
        if (mRongRTCRoom != null) {
            mRongRTCRoom.unRegisterEventsListener(this);
        }
    }

    /**
     * Restores the audio mode, re-enables the keyguard, stops ringing and detaches from room
     * events. It then quits the room by mRoomId even when no join happened, ignoring the result,
     * and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (am != null)
            am.setMode(AudioManager.MODE_NORMAL);
        if (mKeyguardLock != null)
            mKeyguardLock.reenableKeyguard();
        stopRing();
        removeListener();
        RongRTCEngine.getInstance().quitRoom(mRoomId, new RongRTCResultUICallBack() {
            @Override
            public void onUiSuccess() {

            }

            @Override
            public void onUiFailed(RTCErrorCode rtcErrorCode) {

            }
        });
        EventBus.getDefault().unregister(this);
    }

    /**
     * For each remote video stream, the container is emptied and refilled with the shared view,
     * which is then bound to that stream; with several video streams the last one bound wins. An
     * empty remote-user list right after joining is treated as the visitor having hung up, and
     * onBack then quits because the room is already set.
     */
    private void addRemoteUsersView() {
        if (mRongRTCRoom != null) {
            Collection<RongRTCRemoteUser> rtcRemoteUsers = mRongRTCRoom.getRemoteUsers().values();
            if (rtcRemoteUsers != null && rtcRemoteUsers.size() > 0) {
                for (RongRTCRemoteUser remoteUser : rtcRemoteUsers) {
                    List<RongRTCAVInputStream> remoteAVStreams = remoteUser.getRemoteAVStreams();
                    for (RongRTCAVInputStream input : remoteAVStreams) {
                        if (input.getMediaType() == MediaType.VIDEO) {
                            localContainer.removeAllViews();
                            localContainer.addView(local);
                            input.setRongRTCVideoView(local);
                        }
                    }
                }
            } else {
                state = "访客已挂断";
                onBack();
            }
        }
    }

    /**
     * Subscribes to every stream of each remote user already in the room when the join completes;
     * the results are only logged. Users who publish later are handled in
     * onRemoteUserPublishResource.
     */
    private void subscribeAll() {
        if (mRongRTCRoom != null) {
            Collection<RongRTCRemoteUser> rtcRemoteUsers = mRongRTCRoom.getRemoteUsers().values();
            for (final RongRTCRemoteUser remoteUser : rtcRemoteUsers) {
                Log.d(TAG, "subscribeAll: id=" + remoteUser.getUserId());
                remoteUser.subscribeAvStream(remoteUser.getRemoteAVStreams(), new RongRTCResultUICallBack() {
                    @Override
                    public void onUiSuccess() {
                        Log.d(TAG, "onUiSuccess: 订阅远端门禁成功");
                    }

                    @Override
                    public void onUiFailed(RTCErrorCode rtcErrorCode) {
                        Log.d(TAG, "onUiSuccess: 订阅远端门禁失败");
                    }
                });
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 发布本地媒体资源（本地视频已禁用，只发送音频）
     */
    private void publishDefaultStream() {
        if (mLocalUser != null) {
            // The video stream is marked disabled before publishing the default stream, so only
            // audio goes out.
            mLocalUser.getDefaultVideoStream().setResourceState(ResourceState.DISABLED);
            mLocalUser.publishDefaultAVStream(new RongRTCResultUICallBack() {
                @Override
                public void onUiSuccess() {
                    Toast.makeText(DoorCallActivity.this, "发布音频数据成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onUiFailed(RTCErrorCode rtcErrorCode) {
                    Toast.makeText(DoorCallActivity.this, "发布资源失败" + rtcErrorCode.gerReason() + rtcErrorCode.getValue(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Creates a fresh video view on each call, unlike the single shared view created in initView.
     */
    private RongRTCVideoView getNewVideoView() {
        Log.i(TAG, "getNewVideoView()");
        RongRTCVideoView remote = RongRTCEngine.getInstance()
                .createVideoView(this);
        return remote;
    }

    //当远端用户发布资源时调用此方法
    @Override
    public void onRemoteUserPublishResource(RongRTCRemoteUser remoteUser,
                                            List<RongRTCAVInputStream> streams) {
        List<RongRTCAVInputStream> remoteAVStreams = remoteUser.getRemoteAVStreams();
        for (RongRTCAVInputStream input : remoteAVStreams) {
            Log.d("jihuo", "onRemoteUserPublishResource: id=" + remoteUser.getUserId());
            if (input.getMediaType() == MediaType.VIDEO) {
                input.setRongRTCVideoView(local);
            }
        }
        Log.d(TAG, "subscribeAll: id=" + remoteUser.getUserId());
        remoteUser.subscribeAvStream(remoteUser.getRemoteAVStreams(), new RongRTCResultUICallBack() {
            @Override
            public void onUiSuccess() {
                Toast.makeText(DoorCallActivity.this, "订阅成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUiFailed(RTCErrorCode rtcErrorCode) {
                Toast.makeText(DoorCallActivity.this, "订阅失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onUserJoined(RongRTCRemoteUser rtcRemoteUser) {

    }

    /**
     * Leaving only ends the call when the user had a video stream, so the video publisher is
     * treated as the door side. A user with audio only can leave without effect. The isDestroyed
     * guard drops callbacks that arrive after the screen has gone.
     */
    @Override
    public void onUserLeft(RongRTCRemoteUser rtcRemoteUser) {
        if (isDestroyed())
            return;
        List<RongRTCAVInputStream> listRes = rtcRemoteUser.getRemoteAVStreams();
        for (int i = 0; i < listRes.size(); i++) {
            RongRTCAVInputStream stream = listRes.get(i);
            boolean isVideo = stream.getMediaType() == MediaType.VIDEO;
            if (isVideo) {
                state = "访客网络故障已挂断";
                onBack();
                return;
            }
        }
    }

    /**
     * Same rule as onUserLeft: an offline user ends the call only if they had a video stream, and
     * the state text reports a visitor network fault.
     */
    @Override
    public void onUserOffline(RongRTCRemoteUser rtcRemoteUser) {
        if (isDestroyed())
            return;
        List<RongRTCAVInputStream> listRes = rtcRemoteUser.getRemoteAVStreams();
        for (int i = 0; i < listRes.size(); i++) {
            RongRTCAVInputStream stream = listRes.get(i);
            boolean isVideo = stream.getMediaType() == MediaType.VIDEO;
            if (isVideo) {
                state = "访客网络故障已挂断";
                onBack();
                return;
            }
        }
    }

    @Override
    public void onRemoteUserUnPublishResource(RongRTCRemoteUser remoteUser,
                                              List<RongRTCAVInputStream> streams) {

    }

    /**
     * Resubscribes to all of the user's streams whenever their audio mute state changes, whichever
     * way the mute flag points.
     */
    @Override
    public void onRemoteUserAudioStreamMute(
            RongRTCRemoteUser rtcRemoteUser,
            RongRTCAVInputStream stream, boolean mute) {
        rtcRemoteUser.subscribeAvStream(rtcRemoteUser.getRemoteAVStreams(), new RongRTCResultUICallBack() {
            @Override
            public void onUiSuccess() {
                Toast.makeText(DoorCallActivity.this, "订阅成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUiFailed(RTCErrorCode rtcErrorCode) {
                Toast.makeText(DoorCallActivity.this, "订阅失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRemoteUserVideoStreamEnabled(
            RongRTCRemoteUser rtcRemoteUser,
            RongRTCAVInputStream stream, boolean mute) {

    }

    @Override
    public void onVideoTrackAdd(String id, String path) {
    }

    @Override
    public void onFirstFrameDraw(String id, String path) {
    }


    /**
     * Losing the room ends the call through onBack, which quits because a room was joined, and the
     * toast shows the network-disconnected text.
     */
    @Override
    public void onLeaveRoom() {
        if (isDestroyed())
            return;
        state = "网络断开";
        onBack();
    }

    /**
     * Only CallDoorMessage content in state OPEN is handled. The status line then shows the
     * sender's name followed by the door-authorised text, and all other messages are ignored.
     */
    @Override
    public void onReceiveMessage(Message message) {
        if (isDestroyed())
            return;
        MessageContent content = message.getContent();
        if (content instanceof CallDoorMessage) {
            CallDoorMessage callDoorMessage = (CallDoorMessage) content;
            if (callDoorMessage.getState().equals("OPEN")) {
                String name = callDoorMessage.getName();
                mState.setText(name + "已授权开门");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each button either toggles a local setting or leads to onBack, joinRoom or opendoor.
        switch (v.getId()) {
            case R.id.iv_handsfree: {
                // Flips the speaker flag, applies it to the audio manager and swaps the icon to
                // match.
                mOpenSpeaker = !mOpenSpeaker;
                setEnableSpeakerphone(mOpenSpeaker);
                if (mOpenSpeaker) {
                    mSpeaker.setImageResource(R.drawable.em_icon_speaker_on);
                } else {
                    mSpeaker.setImageResource(R.drawable.em_icon_speaker_normal);
                }
            }
            break;
            case R.id.btn_hangup_call:
                // Sets the hang-up text first, so the toast shown by quit reports it.
                state = "挂断成功";
                onBack();
                break;
            case R.id.btn_refuse_call:
                // Keeps the initial refusal text in state. Before any join the room is null, so
                // onBack sends REJECT to the caller.
                onBack();
                break;
            case R.id.btn_answer_call:
                // ANSWER is sent and the room joined only when the microphone permission is
                // already held; otherwise this tap only triggers the permission request.
                if (checkSelfPermission()) {
                    answer();
                    joinRoom();
                    stopRing();
                }
                break;
            case R.id.kaimen:
                // Opening the door needs a joined room because the message is sent through it.
                if (mRongRTCRoom != null && !TextUtils.isEmpty(mRoomId)) {
                    opendoor();
                }
                break;
            case R.id.ll_mute: {
                // Flips the mute flag and passes it to muteMicrophone, so true mutes the
                // microphone, then updates the icon.
                mOpenMic = !mOpenMic;
                RongRTCCapture.getInstance().muteMicrophone(mOpenMic);
                if (!mOpenMic) {
                    mMic.setImageResource(R.drawable.em_icon_mute_normal);
                } else {
                    mMic.setImageResource(R.drawable.em_icon_mute_on);
                }
            }
            break;
        }
    }

    /**
     * Sends an OPEN CallDoorMessage carrying this user's nickname into the joined room by mRoomId.
     * The send callbacks are empty, so neither success nor failure is shown to the user.
     */
    private void opendoor() {
        CallDoorMessage content = CallDoorMessage.obtain("OPEN", SharedPreUtils.getString("nick_name", this), "OPEN");
        mRongRTCRoom.sendMessage(mRoomId, content, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Sends REJECT to mTargetId with this user's nickname. The state text is toasted only when the
     * send succeeds, so a failed send ends the screen without a toast.
     */
    private void reject() {
        CallDoorUtils.callAnyOne("REJECT", "拒绝开门", mTargetId, SharedPreUtils.getString("nick_name", this), "", "", new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                Toast.makeText(DoorCallActivity.this, state, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Tells the caller the call was answered before joinRoom starts; the send result is ignored.
     */
    private void answer() {
        CallDoorUtils.callAnyOne("ANSWER", "等待接听", mTargetId, SharedPreUtils.getString("nick_name", this), "", "", new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }


    /**
     * Chooses how to end the call from whether a room was joined. For example, tapping refuse
     * before answering leaves mRongRTCRoom null, so reject() sends REJECT. Hanging up after a join
     * goes through quit() and leaves the room. Either way, ringing stops and finish runs at once,
     * so the toast from the async callback can appear after the screen has closed.
     */
    public void onBack() {
        Log.d("hujiao", "onBack: 执行了");
        if (mRongRTCRoom == null) {
            reject();
        } else {
            quit();
        }
        stopRing();
        finish();
    }

    /**
     * An empty override disables the back key, so the call can only end through the buttons, a
     * hang-up event or a room callback.
     */
    @Override
    public void onBackPressed() {
        //禁止返回
    }

    /**
     * Leaves the room by the joined room's own id and toasts the state text whether quitting
     * succeeds or fails. With no joined room it does nothing.
     */
    private void quit() {
        if (mRongRTCRoom != null) {
            RongRTCEngine.getInstance().quitRoom(mRongRTCRoom.getRoomId(), new RongRTCResultUICallBack() {
                @Override
                public void onUiSuccess() {
                    Toast.makeText(DoorCallActivity.this, state, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onUiFailed(RTCErrorCode rtcErrorCode) {
                    Toast.makeText(DoorCallActivity.this, state, Toast.LENGTH_SHORT).show();

                }
            });
        }

    }

}
