/*
 * Lets the user pick one complaint reason from a list kept in preferences and submit a report,
 * about a member when tag is 520 and otherwise about a news item. The tapped row index in location
 * drives both the marker in OneAdapter and the reason text sent. With tag 520, submit first goes
 * through getSave_Token and the handler's -10000 branch, then xUtils posts a user tip_off; other
 * tags call xutils directly with the stored save_token. Replies are handled under code -86, where
 * state 4 repeats the token step and state 1 closes the screen.
 */
package com.solsano.lly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsano.bean.DBbean.ones;
import com.solsano.control.Command;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//举报界面
public class LlyReportActivity extends BaseActivity implements View.OnClickListener {
	Gson gson;
	Context context;
	ListView lv;
	/**
	 * -1 means no reason chosen yet; submit shows a toast instead of sending until a row is
	 * tapped.
	 */
	int location = -1;
	String news_id;
	List<ones> one;
	OneAdapter adapter;
	private String mName;
	private String member_id;
	/**
	 * Read from the intent: 520 selects the member report, 100 adds the NEWS type to a news tip,
	 * any other value sends a news tip without a type.
	 */
	private int tag = -1;
	private String mTip_title;
	private String mTip_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lly_report_activity);
		setupview();
		setlistener();
	}

	public void setupview() {
		
		context = this;
		gson = new Gson();
		tag = getIntent().getIntExtra("tag", -1);
		member_id = getIntent().getStringExtra("id");
		mName = getIntent().getStringExtra("name");
		// Same "id" extra as member_id; which of the two is sent depends on tag.
		news_id = getIntent().getStringExtra("id");
		Intent intent = getIntent();
		mTip_title = intent.getStringExtra("tip_title");
		mTip_url = intent.getStringExtra("tip_url");
		lv = (ListView) findViewById(R.id.lv);
		one = gson.fromJson(

				SharedPreUtils.getString(Command.complain_content, "", context),

				new TypeToken<List<ones>>() {

				}.getType());

		// OneAdapter swaps a null list for an empty one, so a missing reason list shows no rows.
		adapter = new OneAdapter(one);
		lv.setAdapter(adapter);
	}

	public void setlistener() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter keeps the index to draw the marker, the activity to pick the reason
				// text when submitting.
				adapter.setLocation(position);
				location = position;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_submit:
			if (location == -1) {
				ToastUtil.show("请选择举报内容");
			} else {
				dialog.show();
				if (tag == 520) {
					getSave_Token(handler);
				} else {
					xutils();
				}

			}
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -10000) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					String result = "" + json.getInt("state");
					if (result.equals("1")) {
						JSONObject json2 = json.getJSONObject("return_data");
						String save_token = json2.getString("save_token");
						// Stored so xutils, which reads save_token from preferences, uses the new
						// token.
						SharedPreUtils.putString("save_token", save_token,
								context);
						// Same tag split as in onClick, so a retry after state 4 resends the same
						// kind of report.
						if (tag == 520) {
							xUtils(save_token);
						} else {
							xutils();
						}

					} else {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtil.show(json.optString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == -86) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					String result = "" + json.getInt("state");
					if (result.equals("1")) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtil.show("举报成功");
						finish();
					} else if (result.equals("4")) {
						// State 4 fetches a new token; the -10000 branch then resends the report.
						getSave_Token(handler);
					} else {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			super.handleMessage(msg);
		};
	};

	public class OneAdapter extends BaseAdapter {
		List<ones> one;
		int location = -1;

		public OneAdapter(List<ones> one) {
			if (one == null) {
				this.one = new ArrayList<ones>();
			} else {
				this.one = one;
			}
		}

		public void setLocation(int location) {

			// Redraws so that only the newly selected row shows the lly_53 marker.
			this.location = location;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return one.size();
		}

		@Override
		public Object getItem(int position) {

			return one.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		class viewholder {
			TextView word;
			ImageView iv;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewholder vh;
			if (convertView == null) {

				vh = new viewholder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.lly_report_item, parent, false);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv_report);
				vh.word = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(vh);
			} else {
				vh = (viewholder) convertView.getTag();
			}
			vh.word.setText(one.get(position).getName());
			// Rows other than the selected one get lly_52, so with location 2 only the third row
			// is marked.
			if (position == location) {
				vh.iv.setImageResource(R.drawable.lly_53);
			} else {
				vh.iv.setImageResource(R.drawable.lly_52);
			}
			return convertView;
		}

	}

	public void xUtils(String save_token) {
		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps, "ml_api", "user", "tip_off");
		maps.put("save_token", save_token);
		maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
		maps.put("session_key",
				SharedPreUtils.getString("session_key", "", context));
		// tip_off_id is the "id" extra, tip_title the "name" extra, and tip_url is sent empty.
		maps.put("tip[tip_off_id]", member_id);
		maps.put("tip[tip_coment]", one.get(location).getName());
		maps.put("tip[tip_title]", mName);
		maps.put("tip[tip_url]", "");
		Futil.xutils("https://api.service.example/", maps, handler, -86);
	}

	public void xutils() {
		// Without a network the dialog is closed and a toast shown instead of a request.
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();

			maps.put("save_token",
					SharedPreUtils.getString("save_token", "", context));
			maps.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			maps.put("tip[tip_coment]", one.get(location).getName());
			maps.put("tip[news_id]", news_id);
			maps.put("tip[tip_title]", mTip_title);
			maps.put("tip[tip_url]", mTip_url);

			// Only tag 100 sends a tip_type; other non-520 tags leave it out.
			if (tag == 100) {
				maps.put("tip[tip_type]", "NEWS");
			}
			Encrypt.setMap(maps, "ml_api", "news", "tip");
			Futil.xutils("https://api.service.example/", maps, handler, -86);
		} else {
			dialog.dismiss();
			ToastUtil.show("无网络");
		}
	}
}
