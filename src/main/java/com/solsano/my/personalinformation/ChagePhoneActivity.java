/*
 * Changes the account's phone number using three kinds of reply, told apart by msg.what. -1 is the
 * SMS code sent to the number in the field, -10000 is a save_token reply that leads into submit,
 * and -2 is the change_phone result. On success, the new number is saved under mobile_phone and
 * returned to the caller as the phone extra with RESULT_OK. A change_phone reply with state "4"
 * calls getSave_Token again instead of showing an error.
 */
package com.solsano.my.personalinformation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.IsPhoneNumber;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * @des 更换手机号：向新号码发送验证码(sms/send_code)，验证后提交user/change_phone，新号码以phone返回
 */
public class ChagePhoneActivity extends BaseActivity implements View.OnClickListener {

	private EditText mPhone, mCode;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject json = (JSONObject) msg.obj;
			String state = json.optString("state");
			if (msg.what == -10000) {
				if (state.equals("1")) {
					submit(json.optJSONObject("return_data").optString("save_token"));
				}
			} else if (msg.what == -2) {
				if (state.equals("1")) {
					// The saved number is read again from the field when the reply arrives, so it
					// is whatever the field shows at that moment.
					String phone = mPhone.getText().toString().trim();
					SharedPreUtils.putString("mobile_phone", phone, ChagePhoneActivity.this);
					ToastUtil.show("手机号修改成功");
					setResult(RESULT_OK, new Intent().putExtra("phone", phone));
					finish();
				} else if (state.equals("4")) {
					getSave_Token(handler);
				} else {
					ToastUtil.show(json.optString("return_data"));
				}
			} else {
				// Handles every other what value, which in this file is only the -1 send_code
				// reply.
				ToastUtil.show(state.equals("1") ? "验证码已发送" : json.optString("return_data"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chage_phone);
		mPhone = (EditText) findViewById(R.id.et_phone);
		mCode = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_get_code).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);
	}

	/**
	 * Reads the code from the field at submit time, and pairs it with the token from the reply.
	 */
	private void submit(String save_token) {
		HashMap<String, String> map = map("user", "change_phone");
		map.put("code", mCode.getText().toString().trim());
		map.put("save_token", save_token);
		Futil.xutils("https://api.app.example/", map, handler, -2);
	}

	/**
	 * Every request carries the field's phone as mobile_phone, so send_code goes to the new number
	 * and change_phone submits that same number.
	 */
	private HashMap<String, String> map(String ctl, String act) {
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", ctl, act);
		map.put("user_id", SharedPreUtils.getString("member_id", "", this));
		map.put("session_key", SharedPreUtils.getString("session_key", "", this));
		map.put("mobile_phone", mPhone.getText().toString().trim());
		return map;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (!IsPhoneNumber.isMobileNum(mPhone.getText().toString().trim())) {
			ToastUtil.show("请输入正确的手机号");
		} else if (v.getId() == R.id.tv_get_code) {
			Futil.xutils("https://api.app.example/", map("sms", "send_code"), handler, -1);
		} else if (mCode.getText().toString().trim().isEmpty()) {
			ToastUtil.show("请输入验证码");
		} else {
			// Confirming only starts the token request; the actual change is sent later from the
			// handler, once the token reply arrives.
			getSave_Token(handler);
		}
	}
}
