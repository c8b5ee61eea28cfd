package com.solsano.loginactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.HomeActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.yunchart.utils.SealAppContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import io.rong.imkit.RongIM;

/**
 * 登录页：手机号 + 密码登录
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] USER_INFO = {"coupon_nums", "balance", "solsano_code", "member_id", "avatar",
            "my_qrcode", "nick_name", "true_name", "sex", "birthday", "integral", "idcard", "qq", "signature",
            "family_role", "owner_type", "mobile_phone", "phone_is_verify", "email", "email_is_verify",
            "is_receive_notice", "session_key", "chat_account", "chat_pwd", "is_true_name"};
    private EditText mPhone;
    private EditText mPassword;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != -1) {
                return;
            }
            dialog.dismiss();
            JSONObject json = (JSONObject) msg.obj;
            try {
                if ("1".equals(json.getString("state"))) {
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
                    sendBroadcast(new Intent("dengluchenggong"), "com.solsano.tyzx.permission.SolsaNoReceiver");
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
        mPhone.setText(SharedPreUtils.getString("mobile_phone", this));
        ((TextView) findViewById(R.id.tv_login)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                String phone = mPhone.getText().toString().trim();
                String password = mPassword.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show("请输入密码!");
                    return;
                }
                HashMap<String, String> maps = new HashMap<>();
                Encrypt.setMap(maps, "ml_api", "user", "login");
                maps.put("mobile_phone", phone);
                maps.put("user_password", Encrypt.MD5(password));
                dialog.show();
                Futil.xutils("http://api.example/", maps, handler, -1);
                break;
        }
    }
}
