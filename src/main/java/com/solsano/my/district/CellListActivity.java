/*
 * Shows the signed-in user's communities and rooms and lets them switch the active one. The list
 * first fills from the local CommunitDao cache, and xutils2 replaces it with the server copy on
 * every resume. Tapping a verified row sends a change request through Futil.xutils, and the
 * handler routes each reply by its message code (-51 change, -49 and -50 list fetches). After a
 * successful change, a "flag" extra of "1" refetches and recaches the list before finishing.
 * Otherwise the screen shows the server message and closes. The selected row index in location and
 * the list shared with the adapter are the state these steps rely on.
 */
package com.solsano.my.district;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.loginactivity.IdChangeActivity;
import com.solsano.my.personalinformation.City1;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellListActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Same instance the adapter holds, so clearing or refilling it and calling
	 * notifyDataSetChanged updates the rows without a new adapter.
	 */
	private ArrayList<Community> list;
	private ListViewAdapter adapter;
	private ImageView back;
	/**
	 * Index of the last tapped row; -1 means nothing has been chosen yet, and the dialog handlers
	 * check for it before reading the list.
	 */
	int location = -1;
	private ListView mlistView;
	private Context context;
	private RelativeLayout bang;
	CommunitDao Cdao;

	// 对话框子控件
	View views;
	TextView tv_no, tv_yes;
	boolean isShow;
	TextView text;
	/**
	 * Read once from the launching intent; only the value "1" changes what happens after a
	 * successful switch (see the -51 branch).
	 */
	String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_district_cell_list);
		flag = getIntent().getStringExtra("flag");
		// Order matters: initView sets context and Cdao that init uses, and init creates the
		// footer's bang view that initListerner attaches a listener to.
		initView();
		init();
		initListerner();
	}

	private void initListerner() {
		back.setOnClickListener(this);
		bang.setOnClickListener(this);

	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		context = CellListActivity.this;
		Cdao = new CommunitDao(context);
		views = LayoutInflater.from(context).inflate(R.layout.dialog_cancle,
				null);
		tv_no = (TextView) views.findViewById(R.id.dialog_cancle);
		tv_yes = (TextView) views.findViewById(R.id.dialog_yes);
		tv_yes.setOnClickListener(this);
		tv_no.setOnClickListener(this);
		text = (TextView) views.findViewById(io.rong.imlib.R.id.text);
	}

	private void init() {
		// The local cache is loaded here so rows appear at once; onResume then replaces them with
		// fresh server data.
		mlistView = (ListView) findViewById(R.id.listview);
		list = new ArrayList<Community>();
		adapter = new ListViewAdapter(list);
		mlistView.setAdapter(adapter);

		// 列表底部视图
		View inflate = LayoutInflater.from(context).inflate(R.layout.qirhuanxiaoqu_item, null, false);
		bang = (RelativeLayout) inflate.findViewById(R.id.bang);
		mlistView.addFooterView(inflate);

		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only entries whose is_real is "Y" may be switched to; any other value shows an
				// error and sends nothing.
				location = position;
				if(list.get(position).getIs_real().equals("Y")){
					if (location == -1) {
						ToastUtil.show("请重新选择。。。");
						return;
					} else {
						dialog.show();
						xutils();
					}
				}else{
					Futil.showErrorMessage(context, "该房间未认证，无法切换");

				}
				
			}
		});

		mlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves the press unconsumed, so long presses add no behavior.
				return false;
			}
		});

		try {
			list.addAll(Cdao.queryAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			// Runs even if the query fails, so the list view is refreshed with whatever was added.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		// Fires on first display too, so every visit to the screen triggers a server refresh
		// through the -50 branch.
		xutils2();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.dialog_cancle:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				isShow = true;
			}
			if (location == -1) {
				ToastUtil.show("请重新选择。。。");
				return;
			} else {
				// For an unverified selection, the cancel button saves that entry's city and
				// community ids with isBack "y" and opens IdChangeActivity to complete
				// verification.
				if(!list.get(location).getIs_real().equals("Y")){
					SharedPreUtils.putString("isBack","y", context);
					SharedPreUtils.putString("citys", list.get(location).getCity_name(), context);
					SharedPreUtils.putString("homes", list.get(location).getCommunity_name(), context);
					SharedPreUtils.putString("city_ids", list.get(location).getCity_id(), context);
					SharedPreUtils.putString("home_ids", list.get(location).getCommunity_id(), context);
					SharedPreUtils.putString("mycommunity_ids", list.get(location).getMycommunity_id(), context);
					startActivity(new Intent(context,IdChangeActivity.class));
				}
			}
			break;
		case R.id.dialog_yes:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				isShow = true;
			}
			if (location == -1) {
				ToastUtil.show("请重新选择。。。");
				return;
			} else {
				// Same path as tapping a verified row: show the progress dialog, then send the
				// change request.
				dialog.show();
				xutils();
			}
			break;
		case R.id.bang:
			startActivity(new Intent(this,City1.class));
			break;
		}

	}

	public void xutils() {
		// When offline no request is sent, so the progress dialog shown by the caller has to be
		// dismissed here.
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api",
					"community", "change_community");
			// Credentials come from shared preferences; if they are missing, empty strings are
			// sent.
			maps.put("user_id",	SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			// Identifies the chosen entry by the location index; the callers never reach this with
			// location at -1.
			maps.put("comn[mycommunity_id]", list.get(location).getMycommunity_id());
			maps.put("comn[community_id]", list.get(location).getCommunity_id());
			maps.put("comn[community_name]", list.get(location).getCommunity_name());
			// The reply comes back to handler with what set to -51.
			Futil.xutils("https://api.app.example/", maps, handler, -51);
		} else {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			ToastUtil.show("无网络");
		}

	}

	/**
	 * Requests the community list like xutils2; only the reply code -49 differs, and that branch
	 * caches and closes instead of redrawing.
	 */
	public void xutils1() {
		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps, "ml_api",
				"community", "my_community");
		maps.put("user_id", SharedPreUtils.getString("member_id", "",
				context));
		maps.put("session_key",
				SharedPreUtils.getString("session_key", "", context));
		Futil.xutils("https://api.app.example/", maps, handler, -49);

	}

	// 用于数据刷新
	public void xutils2() {
		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps, "ml_api",
				"community", "my_community");
		maps.put("user_id", SharedPreUtils.getString("member_id", "",
				context));
		maps.put("session_key",
				SharedPreUtils.getString("session_key", "", context));
		Futil.xutils("https://api.app.example/", maps, handler, -50);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			JSONArray array;

			if (msg.what == -51) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					// Equivalent to state == 1; any other state value counts as a failure and
					// shows return_data.
					if (("" + json.getInt("state")).equals("1")) {
						// 切换小区成功
						if ("1".equals(flag)) {
							// The dialog stays up here; the -49 branch dismisses it once the list
							// has been recached.
							xutils1();
						} else {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							ToastUtil.show(json.getString("return_data"));
							finish();
						}

					} else {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == -49) {
				JSONObject json = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					array = null;
					if (("" + json.getInt("state")).equals("1")) {
						array = json.getJSONArray("return_data");
						if (array.length() > 0) {
							// Runs only for a non-empty array, so an empty server list keeps the
							// old cache. Each getString throws JSONException on a missing key;
							// this ends the loop with the earlier rows already saved after the
							// clear.
							Cdao.clear();
							for (int i = 0; i < array.length(); i++) {
								JSONObject jObject = array.getJSONObject(i);
								Community room = new Community();

								room.setCity_id(jObject.getString("city_id"));
								room.setCity_name(jObject
										.getString("city_name"));
								room.setCommunity_id(jObject
										.getString("community_id"));
								room.setCommunity_name(jObject
										.getString("community_name"));
								room.setIs_default(jObject
										.getString("is_default"));
								room.setIs_real(jObject.getString("is_real"));
								room.setMycommunity_id(jObject
										.getString("mycommunity_id"));
								room.setRoom_address(jObject
										.getString("room_address"));
								room.setRoom_id(jObject.getString("room_id"));
								room.setVerify_type(jObject
										.getString("verify_type"));
								room.setProperty_id(jObject
										.getString("property_id"));
								room.setProperty_full_name(jObject
										.getString("property_full_name"));
								// optString gives an empty string when the key is absent, so the
								// rate is set only when the server sends a non-empty value.
								String counter_fee_rate = jObject.optString("counter_fee_rate");
								if(!TextUtils.isEmpty(counter_fee_rate)){
									room.setCounter_fee_rate(counter_fee_rate);
								}
								Cdao.add(room);

							}
						}
						
						final Intent re = new Intent();
						re.putExtra("room_id", list.get(location).getRoom_id());
						// Closes the screen after recaching; the visible list itself is not
						// updated in this branch.
						finish();
					} else {
						ToastUtil.show("没有小区");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -50) {

				JSONObject json = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					array = null;
					if (("" + json.getInt("state")).equals("1")) {
						array = json.getJSONArray("return_data");
						if (array.length() > 0) {
							// As in -49, clearing happens only for a non-empty reply, so an empty
							// server list leaves both the shown rows and the cache unchanged.
							if(list.size()>0){
								list.clear();
							}
							Cdao.clear();
							for (int i = 0; i < array.length(); i++) {
								JSONObject jObject = array.getJSONObject(i);
								Community room = new Community();

								room.setCity_id(jObject.getString("city_id"));
								room.setCity_name(jObject
										.getString("city_name"));
								room.setCommunity_id(jObject
										.getString("community_id"));
								room.setCommunity_name(jObject
										.getString("community_name"));
								room.setIs_default(jObject
										.getString("is_default"));
								room.setIs_real(jObject.getString("is_real"));
								room.setMycommunity_id(jObject
										.getString("mycommunity_id"));
								room.setRoom_address(jObject
										.getString("room_address"));
								room.setRoom_id(jObject.getString("room_id"));
								room.setVerify_type(jObject
										.getString("verify_type"));
								room.setProperty_id(jObject
										.getString("property_id"));
								room.setProperty_full_name(jObject
										.getString("property_full_name"));
								String counter_fee_rate = jObject.optString("counter_fee_rate");
								if(!TextUtils.isEmpty(counter_fee_rate)){
									room.setCounter_fee_rate(counter_fee_rate);
								}
								// Each room goes into both the cache and the shared list, keeping
								// them the same after a full parse.
								Cdao.add(room);
								list.add(room);

							}
						}
						// Called for any state-1 reply, so an empty array just redraws the
						// existing rows.
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.show("没有小区");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		};

	};

	public class ListViewAdapter extends BaseAdapter {
		ArrayList<Community> list;

		public ListViewAdapter(ArrayList<Community> list2) {
			this.list = list2;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id; rows have no stable key of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder hoder;
			// Views are recycled: a new row inflates once and stores its child views in a
			// ViewHoder tag, so scrolling skips repeated findViewById calls.
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = LayoutInflater.from(CellListActivity.this)
						.inflate(R.layout.my_district_cell_list_item, null);
				hoder.xiaoqu = (TextView) convertView.findViewById(R.id.xiaoqu);
				hoder.renzh = (TextView) convertView.findViewById(R.id.renzh);
				hoder.flag = (ImageView) convertView.findViewById(R.id.flag);

				hoder.address = (TextView) convertView
						.findViewById(R.id.address);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}

			// Shown as "city-community", e.g. a city "A" and a community "B" give "A-B".
			hoder.xiaoqu.setText(list.get(position).getCity_name() + "-" + list.get(position).getCommunity_name());
			// An empty or null address shows the placeholder "no room number yet" instead of a
			// blank line.
			if (!TextUtils.isEmpty(list.get(position).getRoom_address())){
				hoder.address.setText(list.get(position).getRoom_address());
			}else{
				hoder.address.setText("暂无房间号");
			}
			

			// Rows with is_real "Y" get the check icon and "verified"; any other value gets the
			// cross and "not verified", the same test the tap handler uses.
			if (list.get(position).getIs_real().equals("Y")) {
				hoder.flag.setImageResource(R.drawable.dui3);
				hoder.renzh.setText("已认证");
			} else {
				hoder.flag.setImageResource(R.drawable.cuo);
				hoder.renzh.setText("未认证");
			}

			return convertView;
		}

		class ViewHoder {
			TextView xiaoqu;
			TextView renzh;
			TextView address;
			ImageView flag;
		}
	}

}
