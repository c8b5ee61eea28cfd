/*
 * Lets the user pick an address on a Baidu map: whenever the map stops moving, its centre is
 * reverse-geocoded, the nearby POI list is pushed into the first pager tab, and the chosen POI's
 * name and address fill the header. mPoiInfo is the shared selection state. It is seeded from the
 * "PoiInfo" intent extra and updated by map drags, geocoder results and PoiInfoBean events posted
 * on EventBus. It is returned with the typed house detail when the next button is pressed.
 * onCreate must build the fragments and views before the pager adapter and the map are set up.
 */
package com.solsano.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lzy.widget.HeaderViewPager;
import com.solsano.paotui.SelcetFragment;
import com.solsano.paotui.base.HeaderViewPagerFragment;
import com.solsano.paotui.bean.PoiInfoBean;
import com.solsano.tyzx.R;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索地址
 */
public class SelectAddressActivity extends AppCompatActivity implements View
        .OnClickListener {

    private TabLayout mTab;
    private HeaderViewPager mHeaderViewPager;
    private ViewPager mViewPager;
    /**
     * Pager pages in tab order; the page at index 0 is the same instance as mFuJin, and it is the
     * only page that geocoder results are pushed into.
     */
    private List<HeaderViewPagerFragment> fragments;
    private SelcetFragment mFuJin;
    private Activity context;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private GeoCoder mSearch;
    /**
     * Current selection: map centre, chosen POI, that POI's index in the nearby list, and the
     * house detail text.
     */
    private PoiInfoBean mPoiInfo;
    private TextView tvRight;
    private TextView titleText;
    private ImageView back;
    private TextView tvName;
    private TextView tvAddress;
    private EditText tvHome;
    private TextView tvNext;
    /**
     * Dismissed when a reverse-geocode result arrives, if it is showing at that moment.
     */
    private MyDialog dialog;

    private ImageView imageSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        context = this;
        // Registers this activity so onMessageEvent receives PoiInfoBean posts; the matching
        // unregister happens in onDestroy.
        EventBus.getDefault().register(context);
        dialog = DialogUtils.GetDialog(context);
        fragments = new ArrayList<>();
        Intent intent = getIntent();
        // Copies the four fields of the incoming extra into a new bean held by this activity, and
        // every later update goes through mPoiInfo.
        mPoiInfo = new PoiInfoBean();
        PoiInfoBean poiInfo = (PoiInfoBean) intent.getParcelableExtra("PoiInfo");
        mPoiInfo.setHome(poiInfo.getHome());
        mPoiInfo.setLatLng(poiInfo.getLatLng());
        mPoiInfo.setPos(poiInfo.getPos());
        mPoiInfo.setPoiInfo(poiInfo.getPoiInfo());
        // Order matters: initView fills fragments and finds the views, setViewAdapter reads
        // fragments.get(0), and initBaiMap needs mMapView and mPoiInfo.
        initView();
        setViewAdapter();
        addListener();
        initBaiMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume, pause and destroy forwarded to it by hand.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    private void setViewAdapter() {
        mViewPager.setAdapter(new ContentAdapter(getSupportFragmentManager()));
        // With three pages, a limit of 3 keeps every page alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        mTab.setupWithViewPager(mViewPager);
        mTab.setTabMode(TabLayout.MODE_FIXED);
        // HeaderViewPager coordinates header scrolling with one scrollable page, so it starts on
        // page 0 and is switched on every page change.
        mHeaderViewPager.setCurrentScrollableContainer(fragments.get(0));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mHeaderViewPager.setCurrentScrollableContainer(fragments.get(position));
            }
        });
    }

    private void addListener() {
        back.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        imageSearch.setOnClickListener(this);
    }

    private class ContentAdapter extends FragmentPagerAdapter {
        /**
         * Titles are looked up by position while the count comes from fragments.size(), so this
         * array needs at least as many entries as there are fragments.
         */
        public String[] titles = {"附近地点", "历史记录", "收藏地点"};

        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void initView() {
        // mFuJin keeps a direct handle to page 0 so the geocoder listener can refresh its list.
        mFuJin = SelcetFragment.newInstance("0", "");
        fragments.add(mFuJin);
        fragments.add(SelcetFragment.newInstance("1", ""));
        fragments.add(SelcetFragment.newInstance("2", ""));
        mTab = (TabLayout) findViewById(R.id.tabs);
        mHeaderViewPager = (HeaderViewPager) findViewById(R.id.scrollableLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mMapView = (MapView) findViewById(R.id.bmapView);
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_text);
        tvRight = (TextView) findViewById(R.id.tv_right);
        // The right-hand title action is not used on this screen.
        tvRight.setVisibility(View.GONE);
        titleText.setText(R.string.str_select_address);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        imageSearch = (ImageView) findViewById(R.id.image_search);
        tvHome = (EditText) findViewById(R.id.et_home);
        tvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Saves the typed house detail into mPoiInfo and returns the whole bean as the
            // "PoiInfo" extra with result code 0x72.
            case R.id.tv_next:
                Intent intent = new Intent();
                mPoiInfo.setHome(tvHome.getText().toString());
                intent.putExtra("PoiInfo", mPoiInfo);
                setResult(0x72, intent);
                finish();
                break;
        }
    }

    private void initBaiMap() {
        mBaiduMap = mMapView.getMap();
        mSearch = GeoCoder.newInstance();
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // A new drag resets the index to 0, so the next result selects the first POI and
                // not an index into the old list.
                mPoiInfo.setPos(0);
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Stores the new centre, then asks for a reverse geocode; the answer arrives
                // asynchronously in onGetReverseGeoCodeResult.
                LatLng target = mapStatus.target;
                mPoiInfo.setLatLng(target);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(target));
            }
        });
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult != null &&
                        geoCodeResult.error == SearchResult.ERRORNO
                                .NO_ERROR) {
                    geoCodeResult.getLocation();
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                // A null POI list is reported as an unsupported city, and the list and header stay
                // as they were.
                if (poiList == null) {
                    ToastUtil.show("当前城市未开通服务");
                    return;
                }
                // Stamps the result's city onto every POI so the list entries and the selected POI
                // both carry it.
                String city = reverseGeoCodeResult.getAddressDetail().city;
                for (int i = 0; i < poiList.size(); i++) {
                    poiList.get(i).city = city;
                }
                mFuJin.notifidata(poiList);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Selects the POI at the stored index: after a drag it is 0, but when the screen
                // opens with pos 2, the first result selects poiList.get(2).
                if (poiList.size() > 0) {
                    int pos = mPoiInfo.getPos();
                    PoiInfo poiInfo = poiList.get(pos);
                    mPoiInfo.setPoiInfo(poiInfo);
                    mPoiInfo.setPos(pos);
                    show(poiInfo.city, poiInfo.name, poiInfo.address);
                }
                reverseGeoCodeResult.getAddress();
            }
        });
        // Geocodes the stored coordinate and centres the map on it; the other branch falls back to
        // coordinates saved in shared preferences.
        if (mPoiInfo != null) {
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(mPoiInfo.getLatLng()));
            upDataMap(mPoiInfo.getLatLng());
        } else {
            initLocation();
        }
    }

    private void upDataMap(LatLng location) {
        // Builds a status centred on the point at zoom 16 and applies it in one step, without
        // animation.
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(location)
                .zoom(16)
                .build();
        MapStatusUpdate mMapStatusUpdate =
                MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder and the map view and unregisters from EventBus, matching the setup
        // in onCreate and initBaiMap.
        mSearch.destroy();
        mMapView.onDestroy();
        EventBus.getDefault().unregister(context);
    }


    /**
     * Delivered on the main thread; copies only the index and POI, so the map centre and house
     * text are kept, and a later geocode without a drag reselects that same index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final PoiInfoBean poiInfo) {
        if (poiInfo != null) {
            mPoiInfo.setPos(poiInfo.getPos());
            mPoiInfo.setPoiInfo(poiInfo.getPoiInfo());
            show(mPoiInfo.getPoiInfo().city,
                    mPoiInfo.getPoiInfo().name,
                    mPoiInfo.getPoiInfo().address);
        }
    }

    private void show(String city, String name, String address) {
        tvName.setText(name);
        tvAddress.setText(address);
    }

    private void initLocation() {
        // Both preference values must be numeric strings, because Double.parseDouble throws on
        // null or non-numeric text.
        String lat1 = SharedPreUtils.getString("lat1", context);
        String lng1 = SharedPreUtils.getString("lng1", context);
        LatLng latlng = new LatLng(Double.parseDouble(lat1),
                Double.parseDouble(lng1));
        if (mPoiInfo == null) {
            mPoiInfo = new PoiInfoBean();
        }
        mPoiInfo.setPos(0);
        mPoiInfo.setLatLng(latlng);
        upDataMap(latlng);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latlng));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the back key's down event and consumes it, so no result is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
