/*
 * Shows a grid of cities fetched from a network request and returns the one the user picks to the
 * calling activity. onCreate looks up the views, attaches listeners, binds the adapter to the
 * shared mData list and then starts the request. The reply arrives in mHandler, which fills mData
 * and refreshes the grid. Tapping a grid cell or the current-city label finishes the activity with
 * result code 666 and a "city" extra.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.adapter.SelectCityAdapter1;
import com.solsano.control.Futil;
import com.solsano.paotui.bean.CityBean;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.jalrito.net.download.DownFileDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener {

	private Activity context;
	private ImageView back;
	private TextView currentCity;
	private GridView gridView;
	private BaseAdapter adapter;
	/**
	 * City name passed in through the "City" extra; the loaded entry with the same region name is
	 * marked selected.
	 */
	private String mCity;
	/**
	 * The adapter holds this same list, so the handler appends to it in place and then notifies
	 * the adapter.
	 */
	private List<CityBean.ReturnDataBean> mData = new ArrayList<>();
	/**
	 * Located city read from shared preferences; it is returned when the current-city label is
	 * tapped.
	 */
	private String mLocationcity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		context = this;
		// initView must run first because addListener and initData use the views; initData must
		// create the adapter before the reply reaches the handler.
		initView();
		addListener();
		initData();
		xUtils();
	}

	private void xUtils() {
		boolean networkConnected = Futil.isNetworkConnected();
		if (networkConnected) {
			HashMap<String, String> maps = new HashMap<>();
			// Both values default to an empty string when nothing is stored.
			String user_id = SharedPreUtils.getString("member_id", "", DownFileDao.mContext);
			String session_key = SharedPreUtils.getString("session_key", "", DownFileDao.mContext);
			maps.put("user_id", user_id);
			maps.put("session_key", session_key);
			Encrypt.setMap(maps, "ml_api", "legwork", "city_list");
			String url = "https://api.service.example/";
			// -204 is the message code that handleMessage matches.
			Futil.xutils(url, maps, mHandler, -204);
		} else {
			// Without a connection, only a toast asking the user to check network settings is
			// shown.
			ToastUtil.show("请检查网络设置");
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case -204:
					JSONObject obj = (JSONObject) msg.obj;
					String s = obj.optString("state");
					// State "1" fills the grid, "0" shows return_data as a toast, and any other
					// state is ignored.
					if (s.equals("1")) {
						CityBean cityBean = CityBean.objectFromData(obj.toString());
						List<CityBean.ReturnDataBean> return_data = cityBean.getReturn_data();
						for (int i = 0; i < return_data.size(); i++) {
							CityBean.ReturnDataBean returnDataBean = return_data.get(i);
							// If no "City" extra was passed, mCity is null, this comparison is
							// false, and no entry is selected.
							boolean equals = returnDataBean.getRegion_name().equals(mCity);
							if (equals) {
								returnDataBean.setSelect(true);
							} else {
								returnDataBean.setSelect(false);
							}
							mData.add(returnDataBean);
						}
						adapter.notifyDataSetChanged();
					} else if (s.equals("0")) {
						String return_data = obj.optString("return_data");
						ToastUtil.show(return_data);
					}
					break;
			}
		}
	};

	private void initData() {
		mCity = getIntent().getStringExtra("City");
		adapter = new SelectCityAdapter1(mData, context);
		gridView.setAdapter(adapter);
		mLocationcity = SharedPreUtils.getString("locationcity", context);
		currentCity.setText(mLocationcity);
	}

	private void addListener() {
		back.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
				Intent intent = new Intent();
				// pos indexes mData directly because the adapter shows that same list in the same
				// order.
				intent.putExtra("city", mData.get(pos).getRegion_name());
				setResult(666, intent);
				finish();
			}
		});
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		currentCity = (TextView) findViewById(R.id.current_city);
		currentCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("city", mLocationcity);
				setResult(666, intent);
				finish();
			}
		});
		gridView = (GridView) findViewById(R.id.gridView);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}
}
