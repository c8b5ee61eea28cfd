/*
 * Records a press-and-hold voice clip as an MP3 and lets the user play it back or delete it. A
 * touch listener on the record button checks permissions, starts an MP3Recorder and a one-second
 * countdown, and ends the recording on release, cancel or a slide. The countdown runs on a Handler
 * that posts itself once a second and stops the recorder when 60 seconds are used up. The accepted
 * clip and its length in seconds are left in two public static fields, which the play and delete
 * buttons use. A static state field (none, recording or done) decides what each touch event and
 * each tick may do.
 */
package com.solsano.wuye;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.solsano.tyzx.R;
import com.solsano.util.DialogPermission;
import com.solsano.view.RippleLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoiceFragment extends Fragment implements View.OnClickListener{
    private View view;
    private TextView tvTime;
    private ImageView ivLeft;
    private ImageView ivRight;
    private Button ivVoice;
    private ImageView ivDelete;
    private ImageView ivPlay;
    private RippleLayout rippleLayout;
    private TextView tvPrompt;

    /**
     * These codes and the current state are static, so the state lasts beyond one fragment
     * instance. RECODE_STATE only ever holds one of the three values, and it gates the touch
     * branches and the timer.
     */
    private static int RECORD_NO = 0; // 没录音
    private static int RECORD_ING = 1; // 正在录音
    private static int RECODE_ED = 2; // 完成录音
    private static int RECODE_STATE = 0; // 录音的状态


    /**
     * Seconds left, counted down from 60 by the timer. The recorded length is 60 minus this value:
     * after 25 ticks, time is 35 and the length is 25.
     */
    private int time=60;
    /**
     * Keeps the one-second tick chain going; once it is false, the handler posts no next tick.
     */
    private boolean tag;
    /**
     * Length of the last accepted clip in whole seconds, kept as a string, plus its file. Both are
     * public and static, so code can read them without a reference to this fragment. Delete resets
     * only the file to null.
     */
    public  static  String voiceTime;
    public static File filevideo;
    private MP3Recorder mMp3Recorder;
    private File mRecordFile;
    /**
     * Finger position at ACTION_DOWN, used to tell when the finger slides away from the button.
     */
    private float lastX;
    private float lastY;
    private String storagePermissionHint;
    private String audioPermissionHint;
    private List<String> strings;
    private DialogPermission dialogPermission;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and reused when the fragment's view is rebuilt, so widget
        // lookup and listener setup run only once.
        if (view==null){
            view = inflater.inflate(R.layout.voice_fragment, null);
            initView();
            addListener();

        }
        // A view can have only one parent, so a cached view still attached to the previous
        // container must be detached before it is returned again.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup!=null){
            viewGroup.removeView(view);
        }
        return view;
    }

    private void addListener() {
        ivPlay.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("yuyin","ACTION_DOWN");
                        storagePermissionHint = "";
                        audioPermissionHint = "";
                        // Each flag is true when that permission has not been granted.
                        boolean storagePermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                        boolean audioPermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
                        // Both checks have already run, so the plain OR just combines them. Any
                        // missing permission aborts this press: on M and later a dialog names what
                        // is missing, and on older versions the press does nothing.
                        if (storagePermission | audioPermission) {
                            if (storagePermission) {
                                storagePermissionHint = "需要存储";
                            }
                            if (audioPermission) {
                                audioPermissionHint = "需要录音";
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                // Haven't got permissions yet, so request them.
                                requestCameraPermission();
                            break;
                        }
                        lastX=event.getX();
                        lastY=event.getY();
                        // Guard so that a second down event during a recording does not start
                        // another recorder.
                        if (RECODE_STATE != RECORD_ING) {
                            RECODE_STATE = RECORD_ING;
                            time=60;
                            tag=true;
                            tvPrompt.setText("松 开 停 止");
                            ivLeft.setImageResource(R.drawable.icon_a_102);
                            ivRight.setImageResource(R.drawable.icon_a_102);
                            ivDelete.setVisibility(View.INVISIBLE);
                            ivPlay.setVisibility(View.INVISIBLE);
                            //创建文件
                            rippleLayout.startRippleAnimation();
                            // Each press creates a new file in a folder under the external storage
                            // root, named by the current time in milliseconds.
                            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                            String dirPath = absolutePath+"/"+"tyzx";
                            File rootDir = new File(dirPath);
                            if (!rootDir.exists()) {
                                rootDir.mkdirs();
                            }
                            try {
                                mRecordFile = new File(rootDir, System.currentTimeMillis()+""+ ".mp3");
                                mRecordFile.createNewFile();
                                mMp3Recorder = new MP3Recorder(mRecordFile);
                                mMp3Recorder.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                                RECODE_STATE = RECORD_NO;
                                tag=false;
                                tvPrompt.setText("按 住 说 话");
                                rippleLayout.stopRippleAnimation();
                                break;
                            }
                            // Pending ticks are removed first so that only one tick chain runs.
                            // Two chains would make the countdown go twice as fast.
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1,1000);
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.d("yuyin","ACTION_MOVE");
                        float currentX=event.getX();
                        float currentY=event.getY();
                        float len=currentX-lastX;
                        float len1=currentY-lastY;
                        // len and len1 keep their sign but are not used; only the absolute
                        // distances len2 and len3 are tested.
                        float len2=Math.abs(event.getX()-lastX);
                        float len3=Math.abs(event.getY()-lastY);
                        Log.v("TAG", "x="+len2+"--"+"y="+len3);
                        // A move of more than 20 pixels along either axis ends the recording, just
                        // as lifting the finger does.
                        if(len2>20|len3>20){
                            if (RECODE_STATE == RECORD_ING) {
                                RECODE_STATE = RECODE_ED;
                                tag=false;
                                Log.d("TAG", time+"--");
                                rippleLayout.stopRippleAnimation();
                                // time >= 59 means at most one tick has fired, so the clip is
                                // under about two seconds. For example, sliding away after 1.5 s
                                // leaves time at 59, so the clip is rejected and no file is
                                // published.
                                if (time>=59){
                                    showWarnToast("时间太短  录音失败");
                                    ivDelete.setVisibility(View.INVISIBLE);
                                    ivPlay.setVisibility(View.INVISIBLE);
                                    tvTime.setText("60s");
                                    mMp3Recorder.stop();
                                    return false;
                                }
                                filevideo=mRecordFile;
                                // For example, sliding away after 7 ticks leaves time at 53, so
                                // voiceTime becomes "7".
                                voiceTime=60-time+"";
                                ivPlay.setVisibility(View.VISIBLE);
                                ivDelete.setVisibility(View.VISIBLE);
                                mMp3Recorder.stop();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("yuyin","ACTION_UP");
                        // Release ends the recording with the same short-clip rule as a slide, and
                        // also restores the idle prompt.
                        if (RECODE_STATE == RECORD_ING) {
                            RECODE_STATE = RECODE_ED;
                            tag=false;
                            Log.d("TAG", time+"--");
                            tvPrompt.setText("按 住 说 话");
                            rippleLayout.stopRippleAnimation();
                            if (time>=59){
                                showWarnToast("时间太短  录音失败");
                                ivDelete.setVisibility(View.INVISIBLE);
                                ivPlay.setVisibility(View.INVISIBLE);
                                tvTime.setText("60s");
                                mMp3Recorder.stop();
                                return false;
                            }
                            mMp3Recorder.stop();
                            voiceTime=(60-time)+"";
                            filevideo=mRecordFile;
                            ivPlay.setVisibility(View.VISIBLE);
                            ivDelete.setVisibility(View.VISIBLE);
                        }
                        break;
                    // A cancel, such as a parent view taking over the gesture, is handled exactly
                    // like a release.
                    case MotionEvent.ACTION_CANCEL:
                        Log.d("yuyin","ACTION_CANCEL");
                        if (RECODE_STATE == RECORD_ING) {
                            RECODE_STATE = RECODE_ED;
                            tag=false;
                            Log.d("TAG", time+"--");
                            tvPrompt.setText("按 住 说 话");
                            rippleLayout.stopRippleAnimation();
                            if (time>=59){
                                showWarnToast("时间太短  录音失败");
                                ivDelete.setVisibility(View.INVISIBLE);
                                ivPlay.setVisibility(View.INVISIBLE);
                                tvTime.setText("60s");
                                mMp3Recorder.stop();
                                return false;
                            }
                            mMp3Recorder.stop();
                            voiceTime=(60-time)+"";
                            filevideo=mRecordFile;
                            ivPlay.setVisibility(View.VISIBLE);
                            ivDelete.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        Log.d("yuyin","ACTION_OUTSIDE");
                        break;
                }
                // Returning false lets the Button's own touch handling run as well.
                return false;
            }
        });
    }

    private void initView() {
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        ivLeft = (ImageView) view.findViewById(R.id.iv_left);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        ivVoice = (Button) view.findViewById(R.id.iv_voice);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        ivPlay = (ImageView) view.findViewById(R.id.iv_play);
        tvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
        rippleLayout = (RippleLayout) view.findViewById(R.id.ripple_layout);

        ivDelete.setVisibility(View.INVISIBLE);
        ivPlay.setVisibility(View.INVISIBLE);
    }
    /**
     * Created on the main thread, so handleMessage runs there and can update views directly. Each
     * message with what 1 is one second.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                    time--;
                    tvTime.setText(time+"s");
                    // The two side icons swap drawables every second as a simple pulse.
                    if (time%2==0){
                        ivLeft.setImageResource(R.drawable.icon_a_103);
                        ivRight.setImageResource(R.drawable.icon_a_103);
                    }else {
                        ivLeft.setImageResource(R.drawable.icon_a_102);
                        ivRight.setImageResource(R.drawable.icon_a_102);
                    }
                // When time reaches zero the recording stops by itself and is kept as a full clip,
                // with voiceTime "60".
                if (time<=0 && RECODE_STATE == RECORD_ING) {
                    RECODE_STATE = RECODE_ED;
                    tag=false;
                    tvPrompt.setText("按 住 说 话");
                    rippleLayout.stopRippleAnimation();
                    mMp3Recorder.stop();
                    voiceTime=(60-time)+"";
                    filevideo=mRecordFile;
                    ivPlay.setVisibility(View.VISIBLE);
                    ivDelete.setVisibility(View.VISIBLE);
                }
                // After the recording ends, tag is false and no further tick is queued.
                if (tag)
            handler.sendEmptyMessageDelayed(1,1000);
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Delete clears the published file reference and resets the display and icons. The mp3
            // file itself is not touched here.
            case R.id.iv_delete:
                filevideo=null;
                ivDelete.setVisibility(View.INVISIBLE);
                ivPlay.setVisibility(View.INVISIBLE);
                tvTime.setText("60s");
                ivLeft.setImageResource(R.drawable.icon_n_102);
                ivRight.setImageResource(R.drawable.icon_n_102);
                break;
            case R.id.iv_play:
                setPlay();
                break;
        }
    }
    /**
     * Builds a custom toast: an icon above white, centred text on the bg drawable, shown in the
     * middle of the screen.
     */
    void showWarnToast(String toastText){
        Toast toast = new Toast(getActivity());
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(20,20,20,20);

        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.voice_to_short);
        TextView mTv = new TextView(getActivity());
        mTv.setText(toastText);
        mTv.setTextSize(14);
        mTv.setTextColor(Color.WHITE);
        mTv.setGravity(Gravity.CENTER_HORIZONTAL);

        linearLayout.addView(imageView);
        linearLayout.addView(mTv);

        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(R.drawable.bg);

        toast.setView(linearLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }


    //播放录音
    private MediaPlayer mediaPlayer = null;
    private boolean playState;
    /**
     * Toggles playback of filevideo. The first tap creates a new MediaPlayer and plays, and the
     * next tap stops it. playState records which of the two comes next, and the completion
     * listener clears it when the clip ends on its own.
     */
    private void setPlay() {
                if (!playState){
                    //开始播放
                    mediaPlayer = new MediaPlayer();
                    String url = filevideo.toString();
                    try{
                        mediaPlayer.setDataSource(url);
                        // prepare is synchronous, so the file is fully opened before start is
                        // called.
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        playState=true;
                        ivPlay.setImageResource(R.drawable.bxd_119);
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (playState){
                                    ivPlay.setImageResource(R.drawable.icon_n_106);
                                    playState=false;
                                }
                            }
                        });
                    }catch (IOException e){
                        // If the file cannot be opened, playState stays false and the icon is
                        // unchanged, so a later tap tries again.
                        e.printStackTrace();
                    }
                }else {
                    // If playback has already finished, only the state and the icon are reset.
                    if (mediaPlayer.isPlaying()){
                        // 停止
                        mediaPlayer.stop();
                        playState=false;
                    }else{
                        playState=false;
                    }
                    ivPlay.setImageResource(R.drawable.icon_n_106);
                }
    }
    /**
     * Builds the dialog title from whichever permissions are missing. With both missing, the
     * storage name comes first, joined to the microphone name by the connector; with one missing,
     * that name appears alone.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestCameraPermission() {
        if (strings == null) {
            strings = new ArrayList<>();
        }
        strings.clear();
        if (storagePermissionHint.equals("需要存储")) {
            strings.add("存储");
        }
        if (audioPermissionHint.equals("需要录音")) {
            strings.add("麦克风");
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            // The connector is appended only after the first item, and only when the list holds
            // two items.
            if (strings.size() > 1) {
                if (i == 0) {
                    stringBuilder.append(strings.get(i));
                    stringBuilder.append("和");
                } else {
                    stringBuilder.append(strings.get(i));
                }
            } else {
                stringBuilder.append(strings.get(i));
            }
        }
        String msg = stringBuilder.toString();
        // The dialog is created once and then reused; each call only replaces its title and shows
        // it again.
        if (dialogPermission == null) {
            dialogPermission = new DialogPermission(getContext());
            dialogPermission.setTitle(msg + "权限被禁止！是否去开启");
            dialogPermission.showDialog2();
        } else {
            dialogPermission.setTitle(msg + "权限被禁止！是否去开启");
            dialogPermission.showDialog2();
        }
    }
}
