/*
 * Login page that also handles registration, password recovery and face login. tv_switch toggles
 * register mode, which shows the SMS-code row and the protocol link. In login mode, login() sends
 * the phone number, the MD5 of the password and the app version as what -1. In register mode, a
 * save token is fetched first (what -10000) and then user/register is sent, also as what -1. Both
 * replies therefore share the same handling: state 3 opens the upgrade dialog, and state 1 stores
 * the user and community data and connects RongIM. A user with no community is sent to City1 and
 * logs in again on RESULT_OK. Messages 999 and 998 come from DownAPKService through a Messenger
 * and carry download progress.
 */
package com.solsano.loginactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solsano.control.Command;
import com.solsano.control.Futil;
import com.solsano.facelogin.FaceLivenessExpActivity;
import com.solsano.facelogin.FaceLoginpActivity;
import com.solsano.my.personalinformation.City1;
import com.solsano.service.DownAPKService;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.HomeActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.StringUtil;
import com.solsano.util.ToastUtil;
import com.solsano.xutlstools.httptools.TimeCountUtil;
import com.solsano.yunchart.utils.SealAppContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import io.rong.imkit.RongIM;

/**
 * 登录页：手机号 + 密码登录；注册(短信验证码，注册后可录入人脸)；忘记密码；刷脸登录
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each key is copied from user_info into shared preferences on a state 1 reply. getString
     * throws if any key is missing, and the catch only logs it, so the rest of the success steps
     * are skipped.
     */
    private static final String[] USER_INFO = {"coupon_nums", "balance", "solsano_code", "member_id", "avatar",
            "my_qrcode", "nick_name", "true_name", "sex", "birthday", "integral", "idcard", "qq", "signature",
            "family_role", "owner_type", "mobile_phone", "phone_is_verify", "email", "email_is_verify",
            "is_receive_notice", "session_key", "chat_account", "chat_pwd", "is_true_name"};
    private EditText mPhone;
    private EditText mPassword;
    private EditText mCode;
    private TextView mLogin, mSwitch, mSend;
    /**
     * false means login mode. Only tv_switch changes it.
     */
    private boolean register;
    /**
     * The upgrade dialog created in showUpdate. The 999 and 998 messages act on it.
     */
    private AlertDialog update;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Worked example: arg1 512 and arg2 2048 give 512*100/2048 = 25%. The long literal
            // keeps large byte counts from overflowing int, and Math.max stops a zero total from
            // dividing by zero.
            if (msg.what == 999) {
                update.setMessage("正在下载 " + msg.arg1 * 100L / Math.max(1, msg.arg2) + "%");
                return;
            } else if (msg.what == 998) {
                update.dismiss();
                return;
            }
            // Download messages return above because they carry no JSON and have no progress
            // dialog to close.
            dialog.dismiss();
            JSONObject json = (JSONObject) msg.obj;
            try {
                if (msg.what == -2) {
                    if ("1".equals(json.getString("state"))) {
                        ToastUtil.show("验证码已发送");
                        new TimeCountUtil(RegistActivity.this, null, mSend, 60000, 1000).start();
                    } else {
                        ToastUtil.show(json.getString("return_data"));
                    }
                } else if (msg.what == -10000) {
                    HashMap<String, String> maps = new HashMap<>();
                    Encrypt.setMap(maps, "ml_api", "user", "register");
                    maps.put("save_token", json.getJSONObject("return_data").getString("save_token"));
                    maps.put("mobile_phone", mPhone.getText().toString().trim());
                    maps.put("user_password", Encrypt.MD5(mPassword.getText().toString()));
                    maps.put("code", mCode.getText().toString().trim());
                    dialog.show();
                    Futil.xutils("https://api.example/", maps, handler, -1);
                } else if ("3".equals(json.getString("state"))) {
                    showUpdate(json.getJSONObject("upgrade_info"));
                } else if ("1".equals(json.getString("state"))) {
                    JSONObject data = json.getJSONObject("return_data");
                    SharedPreUtils.putString("is_perfect_info", data.getString("is_perfect_info"), RegistActivity.this);
                    JSONObject user = data.getJSONObject("user_info");
                    for (String key : USER_INFO) {
                        SharedPreUtils.putString(key, user.getString(key), RegistActivity.this);
                    }
                    SharedPreUtils.putString("avatar_url", "http://api.example/", RegistActivity.this);
                    Futil.Sava_my_communityList(data.getJSONArray("my_community"));
                    Futil.Sava_myAddress(data.getJSONArray("address"));
                    RongIM.connect(user.getString("chat_pwd"), SealAppContext.getInstance().getConnectCallback());
                    SharedPreUtils.putString(Command.family_roles, data.optString("family_roles", "[]"), RegistActivity.this);
                    SharedPreUtils.putString(Command.complain_content, data.optString("complain_content", "[]"), RegistActivity.this);
                    sendBroadcast(new Intent("dengluchenggong"), "com.solsano.tyzx.permission.SolsaNoReceiver");
                    // With no community yet, City1 is opened with request code 2, and the register
                    // check below is skipped. After login() repeats on RESULT_OK, register is
                    // still true, so the face prompt appears then.
                    if (data.getJSONArray("my_community").length() == 0) {
                        startActivityForResult(new Intent(RegistActivity.this, City1.class), 2);
                        return;
                    }
                    if (register) {
                        askFace(user.getString("member_id"), user.getString("mobile_phone"));
                        return;
                    }
                    startActivity(new Intent(RegistActivity.this, HomeActivity.class));
                    finish();
                } else {
                    ToastUtil.show(json.getString("return_data"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        mPhone = (EditText) findViewById(R.id.et_phone);
        mPassword = (EditText) findViewById(R.id.et_password);
        mCode = (EditText) findViewById(R.id.et_code);
        mSend = (TextView) findViewById(R.id.tv_send_code);
        mLogin = (TextView) findViewById(R.id.tv_login);
        mSwitch = (TextView) findViewById(R.id.tv_switch);
        mPhone.setText(SharedPreUtils.getString("mobile_phone", this));
        mLogin.setOnClickListener(this);
        mSwitch.setOnClickListener(this);
        mSend.setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.tv_face).setOnClickListener(this);
    }

    /** 注册成功：可录入人脸(之后刷脸登录)，或直接进入首页 */
    private void askFace(final String member_id, final String phone) {
        // The dialog cannot be cancelled, and both buttons finish this page, so the user always
        // leaves by one of them.
        new AlertDialog.Builder(this).setMessage("注册成功！是否录入人脸，以便刷脸登录？").setCancelable(false)
                .setPositiveButton("录入人脸", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        FaceLivenessExpActivity.toFaceLogin(RegistActivity.this, member_id, phone);
                        finish();
                    }
                }).setNegativeButton("跳过", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        startActivity(new Intent(RegistActivity.this, HomeActivity.class));
                        finish();
                    }
                }).show();
    }

    /** 登录回复state 3：新版本提示，下载由DownAPKService完成 */
    private void showUpdate(JSONObject info) throws JSONException {
        // The positive button is rewired after show(), so a tap starts the download without
        // closing the dialog. With is_force "Y" there is no negative button, and since the dialog
        // cannot be cancelled it cannot be dismissed. A literal "\n" in update_content is turned
        // into a real line break.
        final String url = info.getString("url");
        AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle(info.getString("info"))
                .setMessage(info.getString("update_content").replace("\\n", "\n")).setCancelable(false)
                .setPositiveButton("立即更新", null);
        if (!"Y".equals(info.getString("is_force"))) {
            b.setNegativeButton("以后再说", null);
        }
        update = b.show();
        update.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the download service is running, a tap only shows a toast. Otherwise the
                // button is disabled, and the service is given a Messenger wrapping handler so its
                // progress arrives as messages 999 and 998.
                if (Futil.isServiceRunning()) {
                    ToastUtil.show("下载中请稍后...");
                    return;
                }
                v.setEnabled(false);
                startService(new Intent(getApplicationContext(), DownAPKService.class)
                        .putExtra("messenger", new Messenger(handler)).putExtra("apk_url", url));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is face login. Only resultCode -100 is handled here, by pointing the user to
        // password login. Request 2 is the City1 pick that follows a login with no community.
        if (requestCode == 1 && resultCode == -100) {
            ToastUtil.show("刷脸登录失败，请使用密码登录");
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            login(); // 已绑定小区：重新登录取回小区
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_switch:
                register = !register;
                mLogin.setText(register ? "注册" : "登录");
                mSwitch.setText(register ? "已有账号，去登录" : "注册新账号");
                findViewById(R.id.ll_code).setVisibility(register ? View.VISIBLE : View.GONE);
                findViewById(R.id.tv_protocol).setVisibility(register ? View.VISIBLE : View.GONE);
                break;
            case R.id.tv_protocol:
                startActivity(new Intent(this, ProtocolActivity.class));
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class).putExtra("title", "忘记密码"));
                break;
            case R.id.tv_face:
                // Face login is offered only when face_user_id is stored. Otherwise the user is
                // told to register and enrol a face first.
                if (TextUtils.isEmpty(SharedPreUtils.getString("face_user_id", "", this))) {
                    ToastUtil.show("请先注册并录入人脸");
                } else {
                    FaceLoginpActivity.toFaceLoginForResult(this, "denglu", 1);
                }
                break;
            // Sending a code and logging in share this path. Both need a phone number, but the
            // format check applies only in register mode. Sending a code returns before the
            // password check.
            case R.id.tv_send_code:
            case R.id.tv_login:
                String phone = mPhone.getText().toString().trim();
                String password = mPassword.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if (register && !StringUtil.checkPhoneNum(phone)) {
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                HashMap<String, String> maps = new HashMap<>();
                if (v.getId() == R.id.tv_send_code) {
                    Encrypt.setMap(maps, "ml_api", "sms", "send_code");
                    maps.put("mobile_phone", phone);
                    dialog.show();
                    Futil.xutils("https://api.example/", maps, handler, -2);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show("请输入密码!");
                    return;
                }
                // Registration also needs the SMS code. It fetches a save token first, and the
                // reply continues in the -10000 branch.
                if (register) {
                    if (TextUtils.isEmpty(mCode.getText().toString().trim())) {
                        ToastUtil.show("请输入验证码");
                        return;
                    }
                    dialog.show();
                    Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
                    return;
                }
                login();
                break;
        }
    }

    /**
     * Reads the current field values, so the repeat login after City1 reuses whatever is still
     * typed in. The password is sent only as its MD5.
     */
    private void login() {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "user", "login");
        maps.put("mobile_phone", mPhone.getText().toString().trim());
        maps.put("user_password", Encrypt.MD5(mPassword.getText().toString()));
        maps.put("version", appVersion());
        dialog.show();
        Futil.xutils("https://api.example/", maps, handler, -1);
    }

    /**
     * Returns "" when versionName is null or the package lookup throws, so the map never gets a
     * null version.
     */
    private String appVersion() {
        try {
            String v = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }
}
