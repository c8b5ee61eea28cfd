/*
 * Verifies a phone number by SMS code before the password is reset. The same page serves "forgot
 * password" and "change password", with the title taken from the extra. tv_send requests send_code
 * as what 1. next submits check_code as what 2, and on success asks for a save token as what
 * -10000 on the same handler. A successful token reply opens ForgetPassword2Activity with the
 * phone number and save_token, then closes this page. Any reply whose state is not 1 stops the
 * flow with a toast.
 */
package com.solsano.loginactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.StringUtil;
import com.solsano.util.ToastUtil;
import com.solsano.xutlstools.httptools.TimeCountUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 忘记密码/修改密码(extra title)：短信验证手机号后到ForgetPassword2Activity设置新密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText mPhone, mCode;
	private TextView mSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_activity);
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.tv_title)).setText(title == null ? "忘记密码" : title);
		mPhone = (EditText) findViewById(R.id.et_phone);
		mCode = (EditText) findViewById(R.id.et_code);
		mSend = (TextView) findViewById(R.id.tv_send);
		mPhone.setText(SharedPreUtils.getString("mobile_phone", "", this));
		mSend.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back is handled before the phone check. Both send and next require a phone number that
		// passes StringUtil.checkPhoneNum.
		String phone = mPhone.getText().toString().trim();
		HashMap<String, String> map = new HashMap<>();
		if (v.getId() == R.id.back) {
			finish();
			return;
		} else if (!StringUtil.checkPhoneNum(phone)) {
			ToastUtil.show("请输入正确的手机号");
			return;
		} else if (v.getId() == R.id.tv_send) {
			Encrypt.setMap(map, "ml_api", "sms", "send_code");
		} else if (mCode.getText().toString().trim().isEmpty()) {
			ToastUtil.show("请输入验证码");
			return;
		} else {
			Encrypt.setMap(map, "ml_api", "sms", "check_code");
			map.put("code", mCode.getText().toString().trim());
		}
		map.put("mobile_phone", phone);
		dialog.show();
		// The request's what code tells the handler which step answered: 1 for sending the code, 2
		// for checking it.
		Futil.xutils("https://api.example/", map, handler, v.getId() == R.id.tv_send ? 1 : 2);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject obj = (JSONObject) msg.obj;
			dialog.dismiss();
			if (obj.optInt("state") != 1) {
				ToastUtil.show(obj.optString("return_data"));
			} else if (msg.what == 1) {
				ToastUtil.show("验证码已发送");
				// Counts down on the send button for 60000 ms in 1000 ms steps.
				new TimeCountUtil(ForgetPasswordActivity.this, null, mSend, 60000, 1000).start();
			} else if (msg.what == 2) {
				// The check succeeded, so a save token is requested next. Its reply returns here
				// as -10000.
				Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
			} else {
				// Reached for any successful reply whose what is neither 1 nor 2, which in this
				// flow is the -10000 token reply.
				startActivity(new Intent(ForgetPasswordActivity.this, ForgetPassword2Activity.class)
						.putExtra("mobile_phone", mPhone.getText().toString().trim())
						.putExtra("save_token", obj.optJSONObject("return_data").optString("save_token")));
				finish();
			}
		}
	};
}
