/*
 * Shows a paged history of integral records loaded from a remote API, with pull-down to reload
 * from the first page and pull-up to fetch the next one. start_num is the shared page index, and
 * each request sends an offset of 15 times it. handler parses the reply into list, which the
 * adapter reads directly, so every change to list is followed by notifyDataSetChanged. onResume
 * clears the list and reloads page zero on every resume, so the loaded pages are rebuilt each time
 * the screen comes back.
 */
package com.solsano.my.integral;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.bean.DBbean.Integral_record;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralRecord extends BaseActivity implements android.view.View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2 {

	private ImageView back;
	private PullToRefreshListView mlistView;
	/**
	 * Shared by reference with the adapter; handler appends to it and the refresh paths clear it.
	 */
	private ArrayList<Integral_record> list;
	private Context context;
	private ListViewAdapter adapter;
	/**
	 * Zero-based page index; the request offset is 15 times this value, e.g. start_num 3 sends
	 * "45".
	 */
	int start_num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_integral_record);
		// context is set before anything else so that every later request can read the stored
		// member id and session key.
		context = IntegralRecord.this;
		init();
		initView();
		// Registers the click on the back image, which initView must already have looked up.
		initListerner();
	}

	private void initListerner() {
		back.setOnClickListener(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
	}

	private void init() {
		mlistView = (PullToRefreshListView) findViewById(R.id.listview);

		// BOTH enables both gestures, which are routed to onPullDownToRefresh and
		// onPullUpToRefresh.
		mlistView.setMode(PullToRefreshBase.Mode.BOTH);
		list = new ArrayList<Integral_record>();
		adapter = new ListViewAdapter(list);
		mlistView.setAdapter(adapter);
		mlistView.setOnRefreshListener(this);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		// The loading dialog stays up until handler receives the reply or the offline branch of
		// xutils dismisses it.
		dialog.setDText("正在加载数据");
		dialog.show();
		if (list.size() > 0) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		start_num = 0;
		xutils();
		super.onResume();
	}

	public void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			// Encrypt adds its entries for this api/integral/integral_history call before the user
			// and paging fields are put.
			Encrypt.setMap(maps, "ml_api", "integral", "integral_history");
			// Missing preferences fall back to empty strings, which are sent as they are.
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			// This is an offset, not a page number: the second page (start_num 1) sends "15".
			maps.put("start_num", 15 * start_num + "");
			maps.put("per_pager_nums", "15");
			// handler acts only on messages tagged -46, the same tag passed here.
			Futil.xutils("https://api.example/", maps, handler, -46);
		} else {
			ToastUtil.show("无网络");
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Ends the refresh animation even though no request was sent.
			mlistView.onRefreshComplete();
			// A pull-up raised the index before this call; restore it so no page is skipped.
			if (start_num > 0) {
				start_num = start_num - 1;
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (list.size() > 0) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
		// Pull-down always restarts from offset 0 after the old rows are cleared.
		start_num = 0;
		xutils();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The next page is appended after the rows already shown.
		start_num = start_num + 1;
		xutils();
	}

	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -46) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// Both are cleared before parsing, so they end even when state is not "1" or a
					// field is missing.
					mlistView.onRefreshComplete();
					// On state "1", return_data is an array of records; otherwise it is a message
					// shown as a toast. An empty array leaves the earlier rows as they are.
					if (json.getString("state").equals("1")) {
						JSONArray array = json.getJSONArray("return_data");
						System.out.println(array.toString());
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							Integral_record ic = new Integral_record();
							ic.setIntegral_info(object.getString("integral_info"));
							ic.setIntegral_points(object.getString("integral_points"));
							ic.setPost_time(object.getString("post_time"));
							list.add(ic);
						}
						adapter.notifyDataSetChanged();

					} else {
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};


	class ListViewAdapter extends BaseAdapter {
		ArrayList<Integral_record> list;

		public ListViewAdapter(ArrayList<Integral_record> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			// Reports one row for an empty list so that getView can draw a single placeholder row.
			return list.size() == 0 ? 1 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder hoder;
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = LayoutInflater.from(IntegralRecord.this).inflate(
						R.layout.my_integral_record_item, null);
				hoder.integral_info = (TextView) convertView.findViewById(R.id.integral_info);
				hoder.integral_points = (TextView) convertView.findViewById(R.id.integral_points);
				hoder.post_time = (TextView) convertView.findViewById(R.id.post_time);
				hoder.lil1 = (LinearLayout) convertView.findViewById(R.id.lil1);
				hoder.lil2 = (LinearLayout) convertView.findViewById(R.id.lil2);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			// Placeholder row: lil2 is shown and the record content in lil1 is hidden.
			if (list.size() == 0) {
				hoder.lil2.setVisibility(View.VISIBLE);
				hoder.lil1.setVisibility(View.GONE);
			} else {
				// a recycled empty-state row may still have its content hidden
				hoder.lil1.setVisibility(View.VISIBLE);
				hoder.integral_info.setText(list.get(position).getIntegral_info());
				// The points value is shown with the same currency-sign prefix as a payment
				// amount.
				hoder.integral_points.setText("￥" + list.get(position).getIntegral_points());
				hoder.post_time.setText(list.get(position).getPost_time());
				// lil2 is shown only below the last record, and hidden on other rows because a
				// recycled view may still have it visible.
				if (position == list.size() - 1) {
					hoder.lil2.setVisibility(View.VISIBLE);
				} else {
					hoder.lil2.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		class ViewHoder {
			TextView integral_info;
			TextView integral_points;
			TextView post_time;
			LinearLayout lil1, lil2;
		}

	}

}
