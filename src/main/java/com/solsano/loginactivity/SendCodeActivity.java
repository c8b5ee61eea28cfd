/*
 * Verifies ownership of a property by SMS when there is no QR code. onClick checks the phone
 * number and then either asks for a code or checks an entered one. Every request goes through
 * send, which adds the stored user_id and session_key and the current phone, then opens the
 * progress dialog. The handler routes each reply by msg.what: 1 starts a resend countdown on the
 * send button, and 2 goes straight on to the qrcode_audit request tagged 3, using the stored
 * community and room ids. A successful reply tagged 3 opens the success screen. Any reply whose
 * state is not 1 only shows its return_data, which stops the chain.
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
 * @des 没有二维码时用手机验证码认证房产：sms/send_code发码，sms/check_code验码，
 * 通过后以所选房间提交user/qrcode_audit，成功进入AudioSuccessActivity(id 3)。
 */
public class SendCodeActivity extends BaseActivity implements View.OnClickListener {

	private EditText mPhone, mCode;
	private TextView mSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_code);
		mPhone = (EditText) findViewById(R.id.et_phone);
		mCode = (EditText) findViewById(R.id.et_code);
		mSend = (TextView) findViewById(R.id.tv_send);
		// Fills the phone field with the number saved under mobile_phone, or leaves it empty if
		// none is saved.
		mPhone.setText(SharedPreUtils.getString("mobile_phone", "", this));
		mSend.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_commit).setOnClickListener(this);
	}

	/**
	 * All three requests use this method. The phone is read from the field when the call is made,
	 * so the audit request tagged 3 carries whatever the field holds when the code check succeeds.
	 * The handler dismisses this dialog before anything else.
	 */
	private void send(HashMap<String, String> map, int what) {
		map.put("user_id", SharedPreUtils.getString("member_id", "", this));
		map.put("session_key", SharedPreUtils.getString("session_key", "", this));
		map.put("mobile_phone", mPhone.getText().toString().trim());
		dialog.show();
		Futil.xutils("https://api.example/", map, handler, what);
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> map = new HashMap<>();
		if (v.getId() == R.id.back) {
			finish();
		} else if (!StringUtil.checkPhoneNum(mPhone.getText().toString().trim())) {
			ToastUtil.show("请输入正确的手机号");
		} else if (v.getId() == R.id.tv_send) {
			Encrypt.setMap(map, "ml_api", "sms", "send_code");
			send(map, 1);
		} else if (mCode.getText().toString().trim().isEmpty()) {
			ToastUtil.show("请输入验证码");
		} else {
			Encrypt.setMap(map, "ml_api", "sms", "check_code");
			map.put("code", mCode.getText().toString().trim());
			send(map, 2);
		}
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
				// Counts down 60000 ms in 1000 ms steps on mSend.
				new TimeCountUtil(SendCodeActivity.this, null, mSend, 60000, 1000).start();
			} else if (msg.what == 2) {
				HashMap<String, String> map = new HashMap<>();
				Encrypt.setMap(map, "ml_api", "user", "qrcode_audit");
				map.put("mycommunity_id", SharedPreUtils.getString("mycommunity_ids", "", SendCodeActivity.this));
				// Uses owner type "1" when YezhuIdActivity has not set one.
				map.put("owner_type", YezhuIdActivity.owner_type == null ? "1" : YezhuIdActivity.owner_type);
				map.put("room_id", SharedPreUtils.getString("room_id", "", SendCodeActivity.this));
				map.put("is_qrcode", "N");
				send(map, 3);
			} else {
				startActivity(new Intent(SendCodeActivity.this, AudioSuccessActivity.class).putExtra("id", 3));
				finish();
			}
		}
	};
}
