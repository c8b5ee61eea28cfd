/*
 * Shows the user's points total and rank, plus a numbered ranking list. onCreate sends one
 * integral_ranking request. The handler parses the whole reply into IntegralRanKingBean, fills the
 * two text views and sets a new adapter on the list. Back is the only registered view, so every
 * click closes the screen.
 */
package com.solsano.my.integral;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solsano.bean.bean.IntegralRanKingBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分排行：我的积分与名次，及积分最多的邻居
 */
public class IntegralRanking extends Activity implements View.OnClickListener {
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject obj = (JSONObject) msg.obj;
			// state is compared as a string. A reply with a missing state, or any value other than
			// "1", shows return_data and leaves the views unchanged.
			if (!obj.optString("state").equals("1")) {
				ToastUtil.show(obj.optString("return_data"));
				return;
			}
			IntegralRanKingBean.ReturnDataBean data = IntegralRanKingBean.objectFromData(obj.toString()).getReturn_data();
			((TextView) findViewById(R.id.tv_integral)).setText(data.getMy_integral().getTotal_integral());
			((TextView) findViewById(R.id.tv_ranking)).setText("第" + data.getMy_integral().getIntegral_ranking() + "名");
			List<String> rows = new ArrayList<>();
			for (IntegralRanKingBean.ReturnDataBean.IntegralRankingBean r : data.getIntegral_ranking()) {
				// Ranks come from row positions: the first entry gets "1. " and the second "2. ".
				// The order is the order the server returned.
				rows.add((rows.size() + 1) + ". " + r.getNick_name() + "  " + r.getIntegral());
			}
			((ListView) findViewById(R.id.lv_ranking)).setAdapter(new ArrayAdapter<>(IntegralRanking.this, android.R.layout.simple_list_item_1, rows));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_integral_ranking);
		findViewById(R.id.back).setOnClickListener(this);
		HashMap<String, String> maps = new HashMap<>();
		Encrypt.setMap(maps, "ml_api", "integral", "integral_ranking");
		maps.put("user_id", SharedPreUtils.getString("member_id", "", this));
		maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
		// The handler does not check the reply tag -130.
		Futil.xutils("https://api.example/", maps, handler, -130);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
