/*
 * Second step of a password reset: reads a new password twice and, when the pair is non-empty and
 * matching, first requests a fresh save token, then posts the phone number, both passwords
 * MD5-hashed and that token. Both network replies return through the one Handler, told apart by
 * message code: -10000 carries the token and triggers the reset request, and -34 carries the reset
 * result. On success the user is logged out and RegistActivity is opened.
 */
package com.solsano.loginactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.yunchart.logoin.LogoutHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPassword2Activity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private ImageView back;
    private Button nextButton;


    EditText password1;
    EditText password2;
    /**
     * Read from the launching intent; save_token is overwritten by the token fetched in the -10000
     * reply before it is sent.
     */
    String mobile_phone;
    String save_token;

    private String mPassword;  // 设置的新密码
    /**
     * Both passwords are kept in fields so the handler can still send them after the token reply
     * arrives.
     */
    private String mPassword2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password2_activity);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    private void init() {
        nextButton = (Button) findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        mobile_phone = getIntent().getStringExtra("mobile_phone");
        save_token = getIntent().getStringExtra("save_token");
        password1 = (EditText) findViewById(R.id.password1);
        password2 = (EditText) findViewById(R.id.password2);
        password2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                // Enables the next button once text is being inserted into the confirmation field
                // (after > 0); deletions leave it unchanged, so onClick still checks for empty
                // input.
                if (after > 0) {
                    nextButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                mPassword = password1.getText().toString();
                mPassword2 = password2.getText().toString();
                // Checks run in order: empty, then mismatch, then connectivity; for example "abc"
                // and "abd" stop at the mismatch message and no request is made.
                if (TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(mPassword2)) {
                    Futil.showMessage(context, "不能为空");
                } else {
                    if (!mPassword.equals(mPassword2)) {
                        Futil.showMessage(context, "密码不一致");
                    } else if (Futil.isNetworkConnected()) {
                        // The token reply is expected under code -10000; the progress dialog stays
                        // up until the -34 reply dismisses it.
                        Encrypt.GetSaveToken(Encrypt.getSaveString(), handler,
                                -10000);
                        dialog.show();
                    } else {
                        Futil.showMessage(context, "请连接网络");
                    }
                }

                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -34) {
                JSONObject json = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    // A state of "1" means the reset succeeded; any other value is reported as
                    // failure.
                    if (json.getString("state").equals("1")) {
                        Futil.showMessage(context, "重置成功");
                        LogoutHelper.logout(getApplicationContext());
                        startActivity(new Intent(ForgetPassword2Activity.this, RegistActivity.class));
                    } else {
                        Futil.showMessage(context, "重置失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // If return_data or save_token is missing, the JSONException is only printed,
                    // so no reset request is sent and the dialog stays shown.
                    JSONObject return_data = obj.getJSONObject("return_data");
                    save_token = return_data.getString("save_token");
                    setPassword(mPassword, mPassword2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Builds the form for the get_userpwd call; both passwords are sent as MD5 hashes with the
     * phone number and token, and the reply reaches the handler as code -34.
     */
    public void setPassword(String password, String passswords) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("user[mobile_phone]", mobile_phone);
        maps.put("user[user_password]", Encrypt.MD5(password));
        maps.put("user[user_password_confirm]", Encrypt.MD5(passswords));
        maps.put("save_token", save_token);
        Encrypt.setMap(maps, "ml_api", "user", "get_userpwd");
        Futil.xutils("https://api.example/", maps, handler, -34);
    }

}
