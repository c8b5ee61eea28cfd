/*
 * Publishes a carpool offer from five text fields. Pressing publish checks that start, destination
 * and time are filled and that the network is up, then shows the dialog and asks for a save token.
 * The handler sends pinche/pinche_add with that token and reports the result under code -161,
 * closing the screen only on success.
 */
package com.solsano.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 发布拼车：出发地、目的地、出发时间、座位数和电话。
 */
public class FabupincheActivity extends BaseActivity implements View.OnClickListener {
	private EditText etStart, etEnd, etTime, etSeats, etPhone;

	/**
	 * Two replies arrive here: -10000 carries the save token and -161 the publish result;
	 * return_data holds a message whenever state is not "1".
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject object = (JSONObject) msg.obj;
			if (msg.what == -10000) {
				if (object.optString("state").equals("1")) {
					// The dialog stays open across both requests and is closed only on an error or
					// the final reply.
					fabu(object.optJSONObject("return_data").optString("save_token"));
				} else {
					dialog.dismiss();
					ToastUtil.show(object.optString("return_data"));
				}
			} else if (msg.what == -161) {
				dialog.dismiss();
				ToastUtil.show(object.optString("return_data"));
				if (object.optString("state").equals("1")) {
					finish();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabupinche_activity);
		etStart = (EditText) findViewById(R.id.et_start);
		etEnd = (EditText) findViewById(R.id.et_end);
		etTime = (EditText) findViewById(R.id.et_time);
		etSeats = (EditText) findViewById(R.id.et_seats);
		etPhone = (EditText) findViewById(R.id.et_phone);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_bidu).setOnClickListener(this);
		findViewById(R.id.tv_fabu).setOnClickListener(this);
	}

	/**
	 * Seats and phone are sent as typed, even when empty; only start, destination and time are
	 * checked before this runs.
	 */
	private void fabu(String save_token) {
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", "pinche", "pinche_add");
		map.put("user_id", SharedPreUtils.getString("member_id", "", this));
		map.put("session_key", SharedPreUtils.getString("session_key", "", this));
		map.put("save_token", save_token);
		map.put("subd[start_add]", etStart.getText().toString());
		map.put("subd[end_add]", etEnd.getText().toString());
		map.put("subd[go_time]", etTime.getText().toString());
		map.put("subd[seats]", etSeats.getText().toString());
		map.put("subd[phone]", etPhone.getText().toString());
		Futil.xutils("https://api.service.example/", map, mHandler, -161);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.tv_bidu:
				startActivity(new Intent(this, PinChebiduActivity.class));
				break;
			case R.id.tv_fabu:
				// The checks run in order, so a missing place is reported before a missing time,
				// and the network is checked last.
				if (TextUtils.isEmpty(etStart.getText()) || TextUtils.isEmpty(etEnd.getText())) {
					ToastUtil.show("请填写出发地和目的地");
				} else if (TextUtils.isEmpty(etTime.getText())) {
					ToastUtil.show("请填写出发时间");
				} else if (!Futil.isNetworkConnected()) {
					ToastUtil.show("请检查网络连接");
				} else {
					dialog.show();
					getSave_Token(mHandler);
				}
				break;
		}
	}
}
