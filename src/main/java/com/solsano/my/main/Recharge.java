/*
 * Takes an amount and submits a pay order_pay request for it, labelled with the order type from
 * type(). title() and type() are protected hooks that a subclass can override to reuse this screen
 * for another kind of payment. The progress dialog opened before the request is dismissed in the
 * handler. The handler shows a success message on state "1", or the server's return_data
 * otherwise.
 */
package com.solsano.my.main;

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
import com.solsano.util.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * @des 充值/预缴费：输入金额后经pay/order_pay在线支付(order_type见type())
 */
public class Recharge extends BaseActivity implements View.OnClickListener {

	protected EditText mMoney;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog.dismiss();
			JSONObject json = (JSONObject) msg.obj;
			ToastUtil.show(json.optString("state").equals("1") ? "支付成功" : json.optString("return_data"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		((TextView) findViewById(R.id.tv_title)).setText(title());
		mMoney = (EditText) findViewById(R.id.et_money);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_pay).setOnClickListener(this);
	}

	protected String title() {
		return "充值";
	}

	protected String type() {
		return "recharge";
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		String money = mMoney.getText().toString().trim();
		// Accepts whole digits with an optional fraction of one or two places, and rejects zero.
		// For example, "12.5" and "12.50" pass, while "12.", ".5", "1.234" and "0.00" fail. The
		// regex runs first, so parseDouble only sees well-formed input and cannot throw.
		if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) {
			ToastUtil.show("请输入正确的金额");
			return;
		}
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", "pay", "order_pay");
		map.put("user_id", SharedPreUtils.getString("member_id", "", this));
		map.put("session_key", SharedPreUtils.getString("session_key", "", this));
		map.put("order_type", type());
		// Sends the amount exactly as the user typed it, without reformatting.
		map.put("pay_amount", money);
		dialog.show();
		Futil.xutils("https://api.app.example/", map, handler, -1);
	}
}
