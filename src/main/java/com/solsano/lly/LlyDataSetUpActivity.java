/*
 * Lets the user follow or unfollow another member, and open a report screen about that member. The
 * target member_id and the current follow state is_at (Y or N) come from the launching Intent. A
 * click on the follow row flips is_at at once and asks for a save token; the Handler then sends
 * the at_friends request with that token. Depending on the reply's state, the label is updated
 * (1), the token step is repeated (4), or is_at is flipped back and the returned error is shown
 * (any other state).
 */
package com.solsano.lly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注/取消关注、举报相关界面
 */

public class LlyDataSetUpActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_set_tag;
	private TextView tvIsAt;
	private String is_at;
	private String member_id;
	private Activity context;
	/**
	 * Builds the at_friends request. Encrypt.setMap is given the api, module and action names, and
	 * the map then gets the token, the logged-in user's id and session key from shared
	 * preferences, the target member and the wanted follow state. The request is tagged -130,
	 * matching the -130 branch of handler.
	 */
	public void xUtils(String save_token)
	{
		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps, "ml_api", "user", "at_friends");
		maps.put("save_token", save_token);
		maps.put("user_id", SharedPreUtils.getString("member_id","",context));
		maps.put("session_key", SharedPreUtils.getString("session_key","",context));
		maps.put("af[at_member_id]", member_id);
		maps.put("af[is_at]", is_at);
		Log.d("TAG",maps.toString());
		Futil.xutils("https://api.demo-app.example/",maps,handler,-130);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lly_data_setup_activity1);
		initViews();
	}

	private void initViews() {
		context = this;
		rl_set_tag = (RelativeLayout) findViewById(R.id.rl_set_tag);
		rl_set_tag.setOnClickListener(this);
		member_id = getIntent().getStringExtra("member_id");
		// is_at must be present in the Intent, because it is logged and compared with equals right
		// away.
		is_at = getIntent().getStringExtra("is_at");
		tvIsAt = (TextView) findViewById(R.id.tv_is_at);
		Log.d("TAG",is_at);
		if (is_at.equals("Y")){
			tvIsAt.setText("取消关注TA");
		}else{
			tvIsAt.setText("关注TA");
		}
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.rl_report).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_set_tag:// 关注/取消关注
			// is_at is flipped before the request so that xUtils sends the new state; for example,
			// Y becomes N and the request carries af[is_at]=N.
			if (is_at.equals("Y")){
			  is_at ="N";
			}else {
				is_at ="Y";
			}
			Log.d("TAG",is_at);
			getSave_Token(handler);
			// The dialog stays up until the -130 reply dismisses it.
			dialog.show();
			break;
		case R.id.rl_report:// 举报
			Intent intent1 = new Intent(this, LlyReportActivity.class).putExtra("id",member_id).putExtra("tag",520);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
 Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The -10000 reply carries the save token. On state 1 the token in return_data starts
			// the follow request; on any other state the earlier flip is undone.
			if (msg.what == -10000) {
				JSONObject obj=(JSONObject) msg.obj;
				try {
					if (obj.getString("state").equals("1")) {
						JSONObject obj1 = obj.getJSONObject(
								"return_data");
						String save_token = obj1.getString("save_token");
						xUtils(save_token);

					} else {
						is_at = is_at.equals("Y") ? "N" : "Y";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			else if (msg.what ==-130){
				JSONObject obj=(JSONObject) msg.obj;
				try {
					dialog.dismiss();
					// On success the label follows the new is_at: Y shows 取消关注TA and N shows 关注TA.
					if (obj.getString("state").equals("1")) {

						ToastUtil.show("关注成功");
						if (is_at.equals("Y")){
							tvIsAt.setText("取消关注TA");
						}else{
							tvIsAt.setText("关注TA");
						}
					}
					else if (obj.getString("state").equals("4"))
					{
						// State 4 fetches a fresh token and resends, keeping the flipped is_at so
						// the retry sends the same follow state.
						getSave_Token(handler);
					}
					else {
						// Any other state undoes the flip (for example, N goes back to Y) and
						// shows return_data as the error message.
						is_at = is_at.equals("Y") ? "N" : "Y";
						String return_data = obj.getString("return_data");
						Futil.showErrorMessage(context, return_data);
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}

			super.handleMessage(msg);
		}
	};
}
