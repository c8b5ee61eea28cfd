/*
 * Lets the user set the pickup point for an errand order on a map and start one of four errand
 * screens from there. At startup a stored latitude/longitude centres the map and is reverse
 * geocoded; later map drags, a city picked in SelectCityActivity and an address returned by
 * SelectAddressActivity all feed the same GeoCoder listener. That listener picks one POI from the
 * result, fills the address card through show() and stores the POI in mPoiInfoBean. mPoiInfoBean
 * is the shared state sent to every follow-up screen: it holds the last target coordinates, the
 * chosen POI and the index of the POI to choose next. The MapView needs the fragment's resume,
 * pause and destroy calls forwarded to it.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.solsano.adapter.RunRecyclerView;
import com.solsano.adapter.SelectAddressActivity;
import com.solsano.bean.bean.RunRecyclerViewBean;
import com.solsano.paotui.bean.PoiInfoBean;
import com.solsano.tyzx.BaseFragment;
import com.solsano.tyzx.R;
import com.solsano.util.DialogPermission;
import com.solsano.util.LogG;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.util.Views;
import com.solsano.view.RunErrandsServiceBottom;

import java.util.ArrayList;
import java.util.List;

public class RunErrandsServiceFragment extends BaseFragment implements View.OnClickListener {

	private MapView mMapView;
	private Activity context;
	private View view;
	private LinearLayout llRoot;
	private BaiduMap mBaiduMap;
	private TextView tvCity;
	private RunErrandsServiceBottom rrBottom;
	private LinearLayout llAllRoot;
	private RelativeLayout rrRoot;
	private TextView tvVillageName;
	private TextView tvAddress;
	private ImageView icon;
	private TextView tvNumber;
	private ImageView image;
	private RecyclerView recyclerView;
	private int widthPixels;
	private RunRecyclerView adapter;
	/**
	 * Holds the four service entries built in initView; list order decides which screen
	 * setActivity opens for a tapped position.
	 */
	private List<RunRecyclerViewBean> mData = new ArrayList<>();
	private DialogPermission dialogPermission;
	/**
	 * POIs from the latest reverse geocode, each with its city overwritten by the result's city.
	 */
	private List<PoiInfo> mPoiList;
	/**
	 * Reset to 0 whenever a map drag starts, so a fresh search picks its first POI.
	 */
	private int mPos;
	private PoiInfo mPoiInfo;
	/**
	 * Written by every geocode step and sent as the "PoiInfo" extra to all follow-up screens;
	 * onActivityResult may replace it with the bean returned by the address screen.
	 */
	private PoiInfoBean mPoiInfoBean;
	private GeoCoder mSearch = null;
	/**
	 * Set only once, from the city of the first reverse geocode that returns POIs.
	 */
	private String LocationCity = "";
	/**
	 * City chosen in SelectCityActivity; sent back to that screen as "City" so it can mark the
	 * matching entry.
	 */
	private String mCity = "";
	/**
	 * Looked up with the same id as rrRoot, so its clicks reach the R.id.rr_root case in onClick.
	 */
	private RelativeLayout mQuDiZHi;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Created before initBaiMap because the map and geocoder listeners write into it from
		// their first callback.
		mPoiInfoBean = new PoiInfoBean();
		view = inflater.inflate(R.layout.activity_run_errands, null);
		context = getActivity();
		// The inherited loading dialog stays up until the first reverse geocode returns or ding()
		// catches a location error.
		dialog.show();
		// initView must run first: addListener needs the adapter it builds and initBaiMap needs
		// mMapView.
		initView();
		addListener();
		initBaiMap();
		return view;
	}

	/**
	 * Both listeners are registered before ding() so the first reverse geocode it starts already
	 * has a receiver.
	 */
	private void initBaiMap() {
		mBaiduMap = mMapView.getMap();
		mSearch = GeoCoder.newInstance();
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
				mPos = 0;
				mPoiInfoBean.setPos(mPos);
			}

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// Hides the card while a new search runs; show() makes it visible again when POIs
				// arrive.
				llAllRoot.setVisibility(View.GONE);
				LatLng target = mapStatus.target;
				mPoiInfoBean.setLatLng(target);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(target));
			}
		});

		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
				// A failed forward geocode (after a city pick) returns quietly, leaving the map
				// where it was.
				if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				}
				LatLng target = geoCodeResult.getLocation();
				updataMap(target);
				mPoiInfoBean.setLatLng(target);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(target));
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
				// A null POI list is taken to mean the area is not served: the dialog closes, a
				// toast says so and the card stays hidden.
				mPoiList = reverseGeoCodeResult.getPoiList();
				if (mPoiList == null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					ToastUtil.show("当前城市未开通服务");
				} else {
					// The result's city is stamped onto every POI so show() and the follow-up
					// screens read one consistent city.
					String city = reverseGeoCodeResult.getAddressDetail().city;
					for (int i = 0; i < mPoiList.size(); i++) {
						mPoiList.get(i).city = city;
					}
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					if (mPoiList != null && mPoiList.size() > 0) {
						// The index comes from the bean: 0 after a drag or at startup, or whatever
						// the address screen sent back. If it returned pos 3, the fourth POI
						// becomes mPoiInfo.
						int pos = mPoiInfoBean.getPos();
						mPoiInfo = mPoiList.get(pos);
						mPoiInfoBean.setPoiInfo(mPoiInfo);
						mPoiInfoBean.setPos(pos);
						show(mPoiInfo.city, mPoiInfo.name, mPoiInfo.address);
						if (TextUtils.isEmpty(LocationCity)) {
							LocationCity = mPoiInfo.city;
						}
					}

				}

			}
		});
		ding();
	}

	/**
	 * Any RuntimeException from initLocation, including a failure to parse the stored coordinates,
	 * closes the loading dialog and shows the permission prompt; the prompt object is created once
	 * and reused afterwards.
	 */
	private void ding() {
		try {
			initLocation();
		} catch (RuntimeException e) {
			dialog.dismiss();
			if (dialogPermission == null) {
				dialogPermission = new DialogPermission(context);
				dialogPermission.setTitle("检测到定位权限被禁止无法使用该服务！是否去开启");
				dialogPermission.showDialog2();
			} else {
				dialogPermission.setTitle("检测到定位权限被禁止无法使用该服务！是否去开启");
				dialogPermission.showDialog2();
			}
		}
	}

	private void updataMap(LatLng target) {
		// Always zoom level 16, whatever zoom the user had before.
		MapStatus mMapStatus = new MapStatus.Builder().target(target).zoom(16).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	private void initLocation() {

		// Coordinates come from the preferences keys "lat1" and "lng1"; if Double.parseDouble
		// cannot read them, the exception reaches ding().
		String lat = SharedPreUtils.getString("lat1", context);
		String lng = SharedPreUtils.getString("lng1", context);
		LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		updataMap(latLng);
		mPoiInfoBean.setLatLng(latLng);
		// Index 0 makes the first reverse geocode result pick its first POI.
		mPoiInfoBean.setPos(0);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	private void addListener() {
		llRoot.setOnClickListener(this);
		mQuDiZHi.setOnClickListener(this);
		// The tapped position goes straight into setActivity's switch, so it follows the order of
		// the name array.
		adapter.setOnItemClickListener(new Views.OnClickListener() {
			@Override
			public void onClick(int pos) {
				setActivity(pos);
			}
		});
	}

	private void initView() {
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		llAllRoot = (LinearLayout) view.findViewById(R.id.ll_allRoot);
		llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
		tvCity = (TextView) view.findViewById(R.id.tv_city);
		rrRoot = (RelativeLayout) view.findViewById(R.id.rr_root);
		tvVillageName = (TextView) view.findViewById(R.id.tv_villageName);
		tvAddress = (TextView) view.findViewById(R.id.tv_address);
		icon = (ImageView) view.findViewById(io.rong.imkit.R.id.icon);
		tvNumber = (TextView) view.findViewById(R.id.tv_number);
		image = (ImageView) view.findViewById(io.rong.imlib.R.id.image);
		rrBottom = (RunErrandsServiceBottom) view.findViewById(R.id.rr_bottom);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		mQuDiZHi = (RelativeLayout) view.findViewById(R.id.rr_root);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);

		// The icon and name arrays are paired by index; the loop runs over name.length, so id must
		// be at least as long.
		int[] id = {R.drawable.getbootom_40x40_, R.drawable.sendbootom_40x40_, R.drawable.buybootom_40x40_x, R.drawable.lineupbootom_40x40_};
		String[] name = {"取东西", "送东西", "买东西", "代排队"};
		for (int i = 0; i < name.length; i++) {
			RunRecyclerViewBean bean = new RunRecyclerViewBean();
			bean.setId(id[i]);
			bean.setName(name[i]);
			mData.add(bean);
		}

		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(manager);
		adapter = new RunRecyclerView(context, mData);
		recyclerView.setAdapter(adapter);

		ViewGroup.LayoutParams layoutParams = llAllRoot.getLayoutParams();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();//获取屏幕的相关信息
		widthPixels = dm.widthPixels;
		// The card takes 80% of the screen width and the bottom bar a fifth of it: on a 1080 px
		// wide screen the card is 864 px wide and the bar 216 px high.
		layoutParams.width = (int) (widthPixels * 0.8);
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		llAllRoot.setLayoutParams(layoutParams);
		llAllRoot.setVisibility(View.GONE);

		ViewGroup.LayoutParams layoutParams1 = rrBottom.getLayoutParams();
		layoutParams1.height = widthPixels / 5;
		layoutParams1.width = widthPixels;
		rrBottom.setLayoutParams(layoutParams1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_root:
				// Request 421 pairs with result code 666, which SelectCityActivity sets for both
				// of its choices.
				Intent intent = new Intent(context, SelectCityActivity.class);
				intent.putExtra("City", mCity);
				startActivityForResult(intent, 421);
				break;
			case R.id.rr_root:
				intent = new Intent(context, SelectAddressActivity.class);
				// The address screen gets the current bean and answers request 112 with result 114
				// and an updated bean.
				intent.putExtra("PoiInfo", mPoiInfoBean);
				startActivityForResult(intent, 112);
				break;
		}
	}

	/**
	 * Positions 0 and 1 send flag 1, position 2 sends flag 2 and position 3 sends no flag; every
	 * screen gets the current bean.
	 */
	private void setActivity(int pos) {
		switch (pos) {
			case 0:
				startActivity(new Intent(context, TakeThingsActivity.class).putExtra("flag", 1).putExtra("PoiInfo",mPoiInfoBean));
				break;
			case 1:
				startActivity(new Intent(context, SendSomethingActivity1.class).putExtra("flag", 1).putExtra("PoiInfo",mPoiInfoBean));
				break;
			case 2:
				startActivity(new Intent(context, buySomethingActivity.class).putExtra("flag", 2).putExtra("PoiInfo",mPoiInfoBean));
				break;
			case 3:
				Intent intent = new Intent(context, LineUpActivity.class);
				intent.putExtra("PoiInfo", mPoiInfoBean);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 421 && resultCode == 666) {
			if (data != null) {
				mCity = data.getStringExtra("city");
				// The city name is geocoded as both city and address; onGetGeoCodeResult then
				// recentres the map and reverse geocodes the found point.
				mSearch.geocode(new GeoCodeOption().city(mCity).address(mCity));
				// Appends the city suffix 市 unless the name already contains it, so a name like 某
				// becomes 某市.
				if (mCity.contains("市")) {
					tvCity.setText(mCity);
				} else {
					tvCity.setText(mCity + "市");
				}
			}
		}else if (requestCode == 112 && resultCode == 114) {
			if(data!=null){
				PoiInfoBean parcelableExtra = data.getParcelableExtra("PoiInfo");
				// The whole bean, including its pos, is replaced, so the next reverse result picks
				// the index the address screen chose.
				mPoiInfoBean = parcelableExtra;
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mPoiInfoBean.getLatLng()));
				updataMap(mPoiInfoBean.getLatLng());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Empty or null arguments leave the earlier text in place, then the place-name line is
	 * recoloured and the card shown.
	 */
	public void show(String city, String name, String address) {
		LogG.V(city + "==" + name + "==" + address);
		if (!TextUtils.isEmpty(city)) {
			tvCity.setText(city);
		}
		if (!TextUtils.isEmpty(name)) {
			tvVillageName.setText("我从" + name + "发货");
		}
		if (!TextUtils.isEmpty(address)) {
			tvAddress.setText(address);
		}
		// The place-name line is split into three colour spans: the two-character prefix 我从 in
		// grey, then the name in green, then the rest in grey. For a 4-character name the text is
		// 8 long and the spans cover [0,2), [2,6) and [6,8).
		SpannableStringBuilder builder = new SpannableStringBuilder(tvVillageName.getText().toString());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#4d4d4d"));
		ForegroundColorSpan solsano = new ForegroundColorSpan(Color.parseColor("#009248"));
		builder.setSpan(redSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(solsano, 2, name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(redSpan, name.length() + 2, tvVillageName.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvVillageName.setText(builder);
		llAllRoot.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The MapView gets the fragment's destroy, resume and pause calls.
		mMapView.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}
