/*
 * Shows the signed-in member's coupons, loaded from a remote API 15 at a time into a
 * pull-to-refresh list, and lets the user delete one. Futil.xutils sends each request and posts
 * the JSON reply to handler, tagged -47 for a page of coupons or -48 for a delete. The coupons
 * list is shared with Myadapter, so the handler changes it and then calls notifyDataSetChanged. A
 * long press on a row records coupon_id and location and opens the confirm popup; its confirm
 * button sends the delete, and the reply removes the row at that recorded position.
 */
package com.solsano.my.main;

import android.app.Activity;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.bean.DBbean.Coupon;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠卷界面
 */
public class MyCoupons extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnRefreshListener<ScrollView> {
	private ImageView back;
	Myadapter adapter;
	/**
	 * Page index, not a row offset: xutils multiplies it by 15, so page 2 sends a start_num of
	 * "30".
	 */
	int start_num = 0;
	private PullToRefreshListView lv;
	private PullToRefreshScrollView lv_noorder;
	private Activity context;
	private List<Coupon> coupons;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// List reply: stops both refresh indicators and the loading dialog before checking
			// state.
			if (msg.what == -47) {
				lv.onRefreshComplete();
				lv_noorder.onRefreshComplete();
				dialog.dismiss();
				JSONObject json = (JSONObject) msg.obj;
				try {
					if (("" + json.getInt("state")).equals("1")) {
						lv.setVisibility(View.VISIBLE);
						lv_noorder.setVisibility(View.GONE);
						JSONArray array = json.getJSONArray("return_data");
						// Rows are appended, so pulled-up pages add to what is shown; callers
						// clear the list first when a fresh load is wanted.
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							Coupon cp = new Coupon();
							cp.setCoupon_name(item.getString("coupon_name"));
							cp.setCollar_time(item.getString("collar_time"));
							cp.setCoupon_amount(item.getString("coupon_amount"));
							cp.setCoupon_type(item.getString("coupon_type"));
							cp.setDeadline(item.getString("deadline"));
							cp.setIs_expires(item.getString("is_expires"));
							cp.setIs_used(item.getString("is_used"));
							cp.setMcoupon_id(item.getString("coupon_id"));
							cp.setMin_user_limit(item.getString("min_user_limit"));
							cp.setMymcoupon_id(item.getString("mcoupon_id"));
							coupons.add(cp);
						}
						adapter.notifyDataSetChanged();
					} else {
						// A non-1 state on page 0 means there is nothing to list, so the
						// empty-state scroll view replaces the list; on later pages only the
						// server's message is shown.
						if (start_num == 0) {
							lv.setVisibility(View.GONE);
							lv_noorder.setVisibility(View.VISIBLE);
						} else {
							ToastUtil.show(json.getString("return_data"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == -48) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					if (("" + json.getInt("state")).equals("1")) {
						ToastUtil.show(json.getString("return_data"));
						coupons.remove(location);
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	/**
	 * Tells whether showPopwindow has already been called; after that, a long press reopens the
	 * popup with menuWindow.show().
	 */
	boolean isShow;
	/**
	 * Popup content, inflated once in initView; its confirm and cancel buttons are routed to
	 * onClick.
	 */
	View view;
	TextView content;
	/**
	 * Set by the row long-press listener and sent by xutils1 when the user confirms.
	 */
	String coupon_id;
	int location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupons);
		initView();
		// Must run after initView, because it uses view, back, lv and lv_noorder.
		initListerner();
	}

	private void initView() {
		context = this;
		back = (ImageView) findViewById(R.id.back);
		lv = (PullToRefreshListView) findViewById(R.id.listview);
		lv_noorder = (PullToRefreshScrollView) findViewById(R.id.lv_noorder);
		lv_noorder.setVisibility(View.GONE);
		// BOTH allows pulling down to reload from page 0 and pulling up to load the next page.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		coupons = new ArrayList<Coupon>();
		adapter = new Myadapter(coupons);
		lv.setAdapter(adapter);
		view = LayoutInflater.from(context).inflate(R.layout.delect_coupon,
				null);

	}

	private void initListerner() {
		view.findViewById(R.id.coupon_yes).setOnClickListener(this);
		view.findViewById(R.id.coupon_cancle).setOnClickListener(this);
		back.setOnClickListener(this);
		lv.setOnRefreshListener(this);
		lv_noorder.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.coupon_cancle:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				isShow = true;
			}
			break;
		// Closes the popup, then deletes the coupon chosen by the last long press.
		case R.id.coupon_yes:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				isShow = true;
			}
			xutils1(coupon_id);
			break;
		default:
			break;
		}

	}

	/**
	 * Posts a coupon_del request with the stored member id, session key and mcoupon_id; the reply
	 * reaches handler as -48.
	 */
	public void xutils1(String coupon_id) {
		if (!Futil.isNetworkConnected()
				&& (!TextUtils.isEmpty(coupon_id) || !TextUtils
						.isEmpty(coupon_id))) {
			ToastUtil.show("无网络");
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api", "coupon", "coupon_del");
			maps.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			maps.put("mcoupon_id", coupon_id);

			Futil.xutils("https://api.service.example/", maps, handler, -48);
		}

	}

	@Override
	protected void onResume() {
		// Every return to the screen reloads from page 0. The rows are cleared first because the
		// -47 branch appends.
		if (coupons.size() > 0) {
			coupons.clear();
			adapter.notifyDataSetChanged();
		}
		start_num = 0;
		xutils();
		super.onResume();
	}

	/**
	 * Requests one page of 15 rows. The dialog shown here is dismissed in the handler's -47
	 * branch; with no network only a toast is shown.
	 */
	public void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api", "coupon", "coupon_list");
			maps.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			maps.put("start_num", start_num * 15 + "");
			maps.put("per_pager_nums", "15");

			Futil.xutils("https://api.service.example/", maps, handler, -47);
			dialog.show();
		} else {
			ToastUtil.show("无网络");
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (coupons.size() > 0) {
			coupons.clear();
			adapter.notifyDataSetChanged();
		}
		start_num = 0;
		xutils();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keeps the rows already loaded, so the next page is appended after them.
		start_num++;
		xutils();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (coupons.size() > 0) {
			coupons.clear();
		}
		start_num = 0;
		xutils();
	}

	// 全部适配器
	class Myadapter extends BaseAdapter {
		List<Coupon> coupons;

		/**
		 * Keeps the activity's own list instance, so changes made in the handler show up after
		 * notifyDataSetChanged.
		 */
		public Myadapter(List<Coupon> coupons) {
			this.coupons = coupons;
		}

		@Override
		public int getCount() {
			return coupons.size();
		}

		@Override
		public Object getItem(int position) {
			return coupons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh;
			// Inflates a row and looks up its views only when there is no recycled view; recycled
			// rows reuse the ViewHolder stored in the tag.
			if (convertView == null) {
				vh = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.coupon_item, parent, false);

				vh.coupon_amount = (TextView) convertView
						.findViewById(R.id.tv_Preferential_amount);
				vh.min_user_limit = (TextView) convertView
						.findViewById(R.id.tv_money_available);
				vh.expiration = (TextView) convertView
						.findViewById(R.id.tv_Term_of_validity);
				vh.coupon_name = (TextView) convertView
						.findViewById(R.id.tv_Coupon_name);
				vh.tv_Symbol = (TextView) convertView
						.findViewById(R.id.tv_Symbol);
				vh.lil = (LinearLayout) convertView.findViewById(R.id.lil);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			Coupon cp = coupons.get(position);
			vh.coupon_amount.setText(cp.getCoupon_amount());
			vh.coupon_name.setText(cp.getCoupon_name());
			vh.min_user_limit.setText("满" + cp.getMin_user_limit() + "元使用");
			// An is_expires of "Y" greys the amount and its symbol and labels the date as expired;
			// any other value shows them in red.
			if (cp.getIs_expires().equals("Y")) {
				vh.expiration.setText("已过期,有效期至" + cp.getDeadline());
				vh.coupon_amount.setTextColor(Color.parseColor("#808080"));
				vh.tv_Symbol.setTextColor(Color.parseColor("#808080"));
			} else {
				vh.expiration.setText("有效期至" + cp.getDeadline());
				vh.coupon_amount.setTextColor(Color.parseColor("#ff0000"));
				vh.tv_Symbol.setTextColor(Color.parseColor("#ff0000"));
			}
			// Rebound on every getView call, so a recycled row captures its current position, not
			// the one it was first built for.
			vh.lil.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (!isShow) {
						showPopwindow(view);
						isShow = true;
					} else {
						menuWindow.show();
					}
					// Stores this row's mcoupon_id and position for the confirm button in onClick.
					coupon_id = coupons.get(position).getMymcoupon_id();
					location = position;
					return false;
				}
			});

			return convertView;
		}

		class ViewHolder {
			LinearLayout lil;
			TextView coupon_amount;
			TextView min_user_limit;
			TextView expiration;
			TextView coupon_name;
			TextView tv_Symbol;

		}
	}

}
