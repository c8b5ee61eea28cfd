/*
 * Runs face detection, saves the best frame to a temp JPEG and uploads it with the member id and
 * phone stored by the registration screen, to log in by face. The reply arrives at the handler as
 * message -225. A state ending in "1" stores the returned profile, community and address data,
 * connects the chat client, broadcasts login success and opens HomeActivity in a fresh task. State
 * "3" shows an update dialog that can start DownAPKService with a Messenger on the same handler.
 * Any other state returns result -100 and closes. upDate reads is_force and update_content from
 * shared preferences, so the handler writes them before calling it.
 */
package com.solsano.facelogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.modificator.waterwave_progress.WaterWaveProgress;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.solsano.control.Futil;
import com.solsano.facelogin.widget.DefaultDialog;
import com.solsano.service.DownAPKService;
import com.solsano.tyzx.HomeActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.LogG;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceLoginpActivity extends FaceDetectActivity {

    /**
     * Path of the JPEG written by saveImage, later wrapped in a File by onDetectCompletion for
     * upload.
     */
    private String bestImagePath;
    private DefaultDialog mDefaultDialog;
    private Context mContext;
    private MyDialog mMyDialog;
    private String mUser_id;
    private String mPhone;
    private TextView mXinXi;
    private TextView mTv_queding;
    private TextView mTv_exit;
    private Dialog mDialogexit;
    /**
     * mProgress, mNeiRong and mViewById are assigned only inside upDate, and the install button's
     * listener relies on them having been set there.
     */
    private WaterWaveProgress mProgress;
    private LinearLayout mNeiRong;
    private View mViewById;
    private Context context=this;
    private DefaultDialog mDefaultDialog1;
    /**
     * Also receives messages from DownAPKService through the Messenger built in upDate; only what
     * code -225 is acted on, and all other codes fall through the switch.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what){

                case -225:
                    JSONObject json = (JSONObject) msg.obj;
                    try {
                        String state = json.getString("state");
                        // Matches any state whose last character is 1, for example "1" or "11",
                        // and this test runs before the exact comparison with "3".
                        if (state.endsWith("1")){


                            // Each getJSONObject or getJSONArray call throws JSONException on a
                            // missing key, which jumps to the catch below and skips the rest of
                            // this branch.
                            JSONObject jsonObject1 = json.getJSONObject("return_data");
                            SharedPreUtils.putString("is_perfect_info",jsonObject1.getString("is_perfect_info"),FaceLoginpActivity.this);
                            JSONObject jsonObject = jsonObject1.getJSONObject("user_info");

                            // Must run before yunlogin, because yunlogin reads the chat_pwd value
                            // that Sava_user_info stores.
                            Sava_user_info(jsonObject);

                            JSONArray jsonobj = jsonObject1.getJSONArray("my_community");
                            Futil.Sava_my_communityList(jsonobj);
                            JSONArray jsonobj1 = jsonObject1.getJSONArray("address");

                            Futil.Sava_myAddress(jsonobj1);
                            yunlogin();
                            fasongdengluguangbo();

                            Intent intent = new Intent(mContext, HomeActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes the existing task's
                            // activities, so Back from HomeActivity does not return to the login
                            // screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                            mMyDialog.dismiss();
                            finish();

                        }else if (state.equals("3")){
                            mMyDialog.dismiss();

                            // is_force and update_content are saved before upDate is called,
                            // because upDate reads both from preferences and not from this JSON.
                            JSONObject jsonObject1 = json.getJSONObject("upgrade_info");
                            String update_content = jsonObject1.getString("update_content");
                            String is_force = jsonObject1.getString("is_force");
                            SharedPreUtils.putString("is_force", is_force,context);
                            SharedPreUtils.putString("update_content", update_content,context);
                            mDialogexit = new Dialog(context, R.style.circularDialog);
                            // When the download service is not running, the dialog is shown
                            // normally. When it is running, the same dialog is shown with
                            // cancelling blocked, plus a toast that an update is in progress.
                            if (!Futil.isServiceRunning()){
                                upDate(mDialogexit,jsonObject1.getString("info"),jsonObject1.getString("url"));

                            }else   {
                                if (mDialogexit != null) {
                                    upDate(mDialogexit,jsonObject1.getString("info"),jsonObject1.getString("url"));
                                    mDialogexit.setCancelable(false);
                                    mDialogexit.setCanceledOnTouchOutside(false);
                                    ToastUtil.show("应用更新中请稍后...");

                                }
                            }




                        }else{
                            ToastUtil.show(json.getString("return_data"));
                            // -100 reaches callers that used toFaceLoginForResult and tells them
                            // the face login was refused.
                            setResult(-100);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };
    /**
     * Fills the given dialog with the dialog_tongyong2 layout, shows info as the heading and the
     * stored update content as the body, hides the wave progress and shows the content block. It
     * then sizes the window to wrap its content, shows the dialog and returns the same instance.
     */
    public  Dialog upDate(final Dialog dialogexit, String info,String url) {


        final String url1 = url;

        dialogexit.setCanceledOnTouchOutside(false);
        dialogexit.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong2, null);
        view.setBackgroundColor(0x99999999);
        dialogexit.setContentView(view);

        WindowManager.LayoutParams params;
        params = dialogexit.getWindow().getAttributes();
        final    TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        mTv_exit = tv_exit;
        mTv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
        mProgress = (WaterWaveProgress) view.findViewById(R.id.waterWaveProgress1);
        mViewById = view.findViewById(R.id.xian);
        if (mProgress.getVisibility()==View.VISIBLE){
            mProgress.setVisibility(View.GONE);

        }
        mNeiRong = (LinearLayout) view.findViewById(R.id.ll_NeiRong);
        mXinXi = (TextView) view.findViewById(R.id.tv_xinxi);
        if (mNeiRong.getVisibility()==View.GONE){
            mNeiRong.setVisibility(View.VISIBLE);
            String update_content = SharedPreUtils.getString("update_content", context);
            // Turns the two-character sequence backslash-n into a real line break; for example,
            // stored text a\nb is displayed on two lines.
            update_content= update_content.replace("\\n","\n");
            mXinXi.setText(update_content);
        }else {
            String update_content = SharedPreUtils.getString("update_content", context);
            update_content= update_content.replace("\\n","\n");
            mXinXi.setText(update_content);
        }
        mTv_exit.setText("以后再说");
        mTv_queding.setText("立即安装");
        String is_force1 = SharedPreUtils.getString("is_force", context);
        // With "Y" the postpone button and its separator are hidden, and the dialog is not
        // cancelable, so the install button is the only control left.
        if (is_force1.equals("Y")){
            mTv_exit.setVisibility(View.GONE);
            mViewById.setVisibility(View.GONE);
        }else {
            mTv_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogexit.dismiss();
                }
            });}

        mTv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text doubles as state. Once a download has started it reads "后台下载",
                // and a further tap only hides the dialog while the service keeps running.
                if (mTv_queding.getText().toString().equals("后台下载")){
                    dialogexit.hide();
                }else {
                    if (!Futil.isServiceRunning()){
                        Intent intent = new Intent(getApplicationContext(), DownAPKService.class);
                        // The Messenger lets the service post back to this activity's handler; the
                        // apk URL comes from the upgrade_info reply.
                        Messenger messenger = new Messenger(handler);
                        intent.putExtra("messenger" ,messenger);
                        intent.putExtra("apk_url" , url1);
                        context.startService(intent);
                        if (mProgress.getVisibility()==View.GONE){
                            mProgress.setVisibility(View.VISIBLE);
                            mProgress.animateWave();
                        }
                        if (mNeiRong.getVisibility()==View.VISIBLE){
                            mNeiRong.setVisibility(View.GONE);
                        }
                        mTv_exit.setVisibility(View.GONE);
                        mViewById.setVisibility(View.GONE);
                        // Switches the dialog from the release notes to the animated progress view
                        // and relabels the button, so the next tap takes the hide branch above.
                        mTv_queding.setText("后台下载");


                    }else{

                        ToastUtil.show("下载中请稍后...");

                    }
                }
            }
        });

        TextView tv_villageName = (TextView) view.findViewById(R.id.tv_villagename);

        tv_villageName.setText(info);

        WindowManager windowManager = getWindowManager();
        windowManager.getDefaultDisplay();

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogexit.getWindow().setAttributes(params);
        dialogexit.show();
        return  dialogexit;
    }
    /**
     * Sends the "dengluchenggong" action only to receivers that hold the named permission, so
     * other components can react to the completed login.
     */
    private void fasongdengluguangbo() {
        Intent intent = new Intent();
        intent.setAction("dengluchenggong");
        sendBroadcast(intent,"com.solsano.tyzx.permission.SolsaNoReceiver");


    }

    /**
     * Uses the chat_pwd value stored by Sava_user_info as the RongIM connection token; none of the
     * three callbacks acts on the result.
     */
    private void yunlogin() {
        String loginToken = SharedPreUtils.getString("chat_pwd", context);


        RongIM.connect(loginToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

    }


    /**
     * Copies each profile field into shared preferences under the same key name. Because getString
     * throws on the first missing key, a reply without "qq" leaves signature through chat_pwd and
     * is_true_name unwritten.
     */
    private void Sava_user_info(JSONObject jsonObject) {
        try {
            SharedPreUtils.putString("coupon_nums",jsonObject.getString("coupon_nums"),context);
            SharedPreUtils.putString("balance",jsonObject.getString("balance"),context);
            SharedPreUtils.putString("solsano_code",jsonObject.getString("solsano_code"),context);
            SharedPreUtils.putString("member_id",jsonObject.getString("member_id"),context);
            SharedPreUtils.putString("avatar",jsonObject.getString("avatar"),context);
            SharedPreUtils.putString("my_qrcode",jsonObject.getString("my_qrcode"),context);
            SharedPreUtils.putString("nick_name",jsonObject.getString("nick_name"),context);
            SharedPreUtils.putString("true_name",jsonObject.getString("true_name"),context);
            SharedPreUtils.putString("sex",jsonObject.getString("sex"),context);
            SharedPreUtils.putString("birthday",jsonObject.getString("birthday"),context);
            SharedPreUtils.putString("integral",jsonObject.getString("integral"),context);
            SharedPreUtils.putString("idcard",jsonObject.getString("idcard"),context);
            SharedPreUtils.putString("qq",jsonObject.getString("qq"),context);
            SharedPreUtils.putString("signature",jsonObject.getString("signature"),context);
            SharedPreUtils.putString("family_role",jsonObject.getString("family_role"),context);
            SharedPreUtils.putString("owner_type",jsonObject.getString("owner_type"),context);
            SharedPreUtils.putString("mobile_phone",jsonObject.getString("mobile_phone"),context);
            SharedPreUtils.putString("phone_is_verify",jsonObject.getString("phone_is_verify"),context);
            SharedPreUtils.putString("email",jsonObject.getString("email"),context);
            SharedPreUtils.putString("email_is_verify",jsonObject.getString("email_is_verify"),context);
            SharedPreUtils.putString("is_receive_notice",jsonObject.getString("is_receive_notice"),context);
            SharedPreUtils.putString("session_key",jsonObject.getString("session_key"),context);
            SharedPreUtils.putString("chat_account",jsonObject.getString("chat_account"),context);
            SharedPreUtils.putString("chat_pwd",jsonObject.getString("chat_pwd"),context);

            // avatar_url is a fixed base address and does not come from the reply.
            SharedPreUtils.putString("avatar_url", "http://api.example/",context);
            String chat_account1 = jsonObject.getString("chat_account");
            LogG.V(chat_account1);
            SharedPreUtils.putString("is_true_name",jsonObject.getString("is_true_name"),context);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts face login without expecting a result; "from" is stored as an extra.
     */
    public  static  void toFaceLogin(Context context,String from){
        Intent intent = new Intent(context, FaceLoginpActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Starts face login so that the caller gets a result with request code i, including -100 when
     * the login is refused.
     */
    public  static void toFaceLoginForResult(Activity context,String from, int i){
        Intent intent1 = new Intent(context, FaceLoginpActivity.class);
        intent1.putExtra("from", from);
        context.startActivityForResult(intent1 , i);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mMyDialog = DialogUtils.GetDialog(mContext);
        mMyDialog.setCanceledOnTouchOutside(false);
        // Values written by FaceLivenessExpActivity after a successful face registration, used as
        // the member id and phone in UpdateFile.
        mUser_id = SharedPreUtils.getString("face_user_id", mContext);
        mPhone = SharedPreUtils.getString("face_phone", mContext);
     String from =   getIntent().getStringExtra("from");
    }

    /**
     * Same upload as the registration screen, but with the get_face_login route and reply code
     * -225. When offline it dismisses the dialog that onDetectCompletion showed before calling it.
     */
    public  void UpdateFile( File mFile){
        if (Futil.isNetworkConnected()){
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "user", "get_face_login");
            maps.put("mobile_phone", mPhone);
            maps.put("member_id", mUser_id);
            String key=maps.toString();
            Futil.xutilsOneFile("https://api.example/", "face_img", mFile, maps, handler, -225);
        }else{
            mMyDialog.dismiss();
            ToastUtil.show("无网络");
        }


    }


    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message,
                                   HashMap<String, String> base64ImageMap) {
        super.onDetectCompletion(status, message, base64ImageMap);
        // Uploads only for an OK status while the inherited mIsCompletion flag is set; timeouts
        // only show the dialog.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            saveImage(base64ImageMap);


            File mFile = new File(bestImagePath);
            if (mFile.exists()){
                // show the progress dialog first so that UpdateFile can dismiss it when offline
                mMyDialog.show();
                UpdateFile(mFile);
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            showMessageDialog("人脸图像采集", "采集超时");
        }
    }

    /**
     * Decodes "bestImage0" with the inherited base64ToBitmap and writes it at JPEG quality 80 to a
     * new uniquely named temp file.
     */
    private void saveImage(HashMap<String, String> base64ImageMap) {
        String bestimageBase64 = base64ImageMap.get("bestImage0");
        Log.d(TAG, "saveImage");

        Bitmap bmp  = base64ToBitmap(bestimageBase64);
        try {
            File file = File.createTempFile(UUID.randomUUID().toString(), ".jpg");
            FileOutputStream outputStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.close();
            bestImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Built once and reused with its first title and message. Confirming closes the screen without
     * setting a result.
     */
    private void showMessageDialog(String title, String message) {
        if (mDefaultDialog == null) {
            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            builder.setTitle(title).setMessage(message).
                    setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mDefaultDialog.dismiss();
                            finish();
                        }
                    });
            mDefaultDialog = builder.create();
            mDefaultDialog.setCancelable(true);
        }
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }
    /**
     * Unlike showMessageDialog, confirming only closes the dialog and keeps the screen open.
     */
    private void showMessageDialog1(String title, String message) {
        if (mDefaultDialog1 == null) {
            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            builder.setTitle(title).setMessage(message).
                    setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mDefaultDialog1.dismiss();

                        }
                    });
            mDefaultDialog1 = builder.create();
            mDefaultDialog1.setCancelable(true);
        }
        mDefaultDialog1.dismiss();
        mDefaultDialog1.show();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
