/*
 * Shows a property's services as swipeable tabs, one VpSimpleFragment per service. onCreate wires
 * the views, reads the community and property ids from the first stored community, then requests
 * the service list. The handler dismisses the loading dialog on every message. On what -137 with
 * state "1", it parses the reply with Gson, builds tab titles from the service names and fragments
 * in the same order, and binds the pager and the indicator.
 */
package com.solsano.wuye;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.google.gson.Gson;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.PropertyBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.view.ViewPagerIndicator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyActivity extends FragmentActivity

{

	private ViewPagerIndicator mIndicator;

	private ViewPager mViewPager;


	private Gson gson;
	public MyDialog dialog;
	private Context context;
	private List<String> mDatas;
	private List<PropertyBean.ReturnDataBean> return_data;
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mTabContents = new ArrayList<Fragment>();
	private CommunitDao Cdao;
	private String community_id;
	private String property_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vp_indicator);
		dialog = DialogUtils.GetDialog(this);
		context = this;
		gson = new Gson();
		initView();
		// initData must run before xUtils, because the request sends the ids it fills.
		initData();
		xUtils();

	}

	/**
	 * Requests the service list for the stored community and property; the reply comes to handler
	 * as what -137.
	 */
	public void xUtils() {

		HashMap<String, String> map = new HashMap<String, String>();
		Encrypt.setMap(map, "ml_api", "property", "service");
		map.put("user_id", SharedPreUtils.getString("member_id", "", context));
		map.put("session_key", SharedPreUtils.getString("session_key", "", context));
		map.put("community_id", community_id);
		map.put("property_id", property_id);
		Futil.xutils("https://api.community-app.example/", map, handler, -137);
		dialog.show();
	}

	/**
	 * Reads the first stored community twice, once for each id. Only SQLException is caught, and
	 * on that the ids stay null.
	 */
	private void initData() {
		Cdao = CommunitDao.getInstance(context);
		try {
			community_id = Cdao.getCalls().get(0).getCommunity_id();
			property_id = Cdao.getCalls().get(0).getProperty_id();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates one fragment per returned service in list order, so tab i's title and fragment come
	 * from the same entry. The adapter it builds is what the handler later sets on the pager.
	 */
	private void initDatas() {
		for (PropertyBean.ReturnDataBean data : return_data) {

			VpSimpleFragment fragment = VpSimpleFragment.newInstance(data);
			mTabContents.add(fragment);
		}

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mTabContents.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mTabContents.get(position);
			}
		};

	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.id_vp);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dialog.dismiss();
			if (msg.what == -137) {
				JSONObject jo = (JSONObject) msg.obj;
				try {
					// Any state other than "1" leaves the pager empty, and a JSONException is only
					// printed.
					if (jo.getString("state").equals("1")) {
						PropertyBean propertyBean = gson.fromJson(jo.toString(), PropertyBean.class);
						return_data = propertyBean.getReturn_data();
						mDatas = new ArrayList<String>();
						for (PropertyBean.ReturnDataBean item : return_data) {
							mDatas.add(item.getService_name());
						}
						// Must run before setAdapter, because it creates mAdapter.
						initDatas();
						// 设置Tab上的标题
						mIndicator.setTabItemTitles(mDatas);
						mViewPager.setAdapter(mAdapter);
						// 设置关联的ViewPager
						mIndicator.setViewPager(mViewPager, 0);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			super.handleMessage(msg);
		};
	};

}
