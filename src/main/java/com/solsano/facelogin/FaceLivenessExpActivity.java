/*
 * Runs a liveness check, saves the best captured frame as a JPEG temp file and uploads it with the
 * phone and user id from the launching intent to register a face. The server reply comes back
 * through the handler as message -224. toFaceLogin is the entry point that puts the user_id and
 * phone extras, and onCreate reads them before any completion callback can upload. On success the
 * ids are stored in shared preferences under face_user_id and face_phone, FaceLoginpActivity is
 * opened with "zhuce", and this screen closes. Timeouts show a message dialog instead of
 * uploading.
 */
package com.solsano.facelogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.solsano.control.Futil;
import com.solsano.facelogin.widget.DefaultDialog;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 活体检测体验模块
 */

public class FaceLivenessExpActivity extends FaceLivenessActivity {

    /**
     * Absolute path of the JPEG written by saveImage. It is left unchanged if writing throws, and
     * it is also returned in the result intent when the timeout dialog is confirmed.
     */
    private String bestImagePath;
    private DefaultDialog mDefaultDialog;
    private Context context=this;
    private MyDialog mDialog;
    private String mPhone;
    private String mUser_id;
    private File mFile;

    /**
     * Created on the thread that builds the activity, so upload results posted with a what code
     * are handled on that thread's looper.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            JSONObject mObj;
            super.handleMessage(msg);
            switch (msg.what){
                //网络请求返回值
                case -224:
                    // Closes the progress dialog that onLivenessCompletion showed, whatever the
                    // outcome.
                    mDialog.dismiss();
                    mObj= (JSONObject) msg.obj;
                    // optString gives an empty string for a missing key, so a reply without state
                    // takes the failure branch.
                    if (mObj.optString("state").equals("1")){

                        String return_data=mObj.optString("return_data");
                        ToastUtil.show(return_data);
                        // FaceLoginpActivity.onCreate reads these two keys back as the member id
                        // and phone for the face login upload.
                        SharedPreUtils.putString("face_user_id",mUser_id,context);
                        SharedPreUtils.putString("face_phone",mPhone,context);
                         FaceLoginpActivity.toFaceLogin(FaceLivenessExpActivity.this, "zhuce");
                        finish();
                    }else {

                        String return_data=mObj.optString("return_data");
                        ToastUtil.show(return_data);
                    }
                    break;
                case -10000:
                    mObj= (JSONObject) msg.obj;
                    if (mObj.optString("state").equals("1")){
                        JSONObject return_data = mObj.optJSONObject("return_data");
                        String save_token = return_data.optString("save_token");

                    }else {
                        ToastUtil.show("服务器繁忙请稍后再试");
                    }
                    break;
            }
        }
    };

    /**
     * Fills the request map through Encrypt.setMap with the face_reg route, adds phone and member
     * id, and uploads the file as the face_img part; the reply reaches handler as -224.
     */
    public  void UpdateFile( File mFile){
        if (Futil.isNetworkConnected()){
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "user", "face_reg");
            maps.put("mobile_phone", mPhone);
            maps.put("member_id", mUser_id);
           String key=maps.toString();
            Futil.xutilsOneFile("https://api.example/", "face_img", mFile, maps, handler, -224);
        }else{
            ToastUtil.show("无网络");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are null when the activity is started without toFaceLogin.
        mUser_id = getIntent().getStringExtra("user_id");
        mPhone = getIntent().getStringExtra("phone");
        // The dialog must exist before any completion callback, because the upload path shows and
        // dismisses it.
        mDialog = DialogUtils.GetDialog(FaceLivenessExpActivity.this);
        mDialog.setCanceledOnTouchOutside(false);

    }
    public static void toFaceLogin(Context context,String user_id,String phone){
        Intent intent = new Intent(context, FaceLivenessExpActivity.class);
        intent.putExtra("user_id",user_id);
        intent.putExtra("phone",phone);
        context.startActivity(intent);
    }
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Uploads only when the status is OK and the inherited mIsCompletion flag is set.
        if (status == FaceStatusEnum.OK  && mIsCompletion) {
            saveImage(base64ImageMap);
           mFile = new File(bestImagePath);
            if (mFile.exists()){

                mDialog.show();
                // The network is checked here as well, so that the dialog just shown can be
                // dismissed when offline; UpdateFile's offline branch only shows a toast.
                if (Futil.isNetworkConnected()){
                    UpdateFile(mFile);
                }else {
                    mDialog.dismiss();
                    ToastUtil.show("请检查网络");
                }

            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            showMessageDialog("活体检测", "采集超时");
        }
    }
    /**
     * Takes the "bestImage0" entry, decodes it with the inherited base64ToBitmap and writes it as
     * a JPEG at quality 80 to a uniquely named file in the default temp directory.
     */
    private void saveImage(HashMap<String, String> base64ImageMap) {
        String bestimageBase64 = base64ImageMap.get("bestImage0");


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
     * The dialog is built once, so later calls reuse the first title and message. Confirming
     * returns RESULT_OK with the image path and closes the screen.
     */
    private void showMessageDialog(String title, String message) {
        if (mDefaultDialog == null) {
            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            builder.setTitle(title).setMessage(message).
                    setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mDefaultDialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("file_path", bestImagePath);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
            mDefaultDialog = builder.create();
            mDefaultDialog.setCancelable(true);
        }
        // Dismissing before showing lets a repeat timeout redisplay the same dialog.
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }
        @Override
        public void finish () {
            super.finish();
        }
    }
