/*
 * Shows a route drawn on a Baidu map together with a price breakdown for a time-based errand, both
 * taken from intent extras. onCreate resets the step cursor, binds the views, reads the RouteLine,
 * the JiaGeQuJianBean and the map of request values, then draws the route with the overlay
 * matching its concrete type and fills the fee rows. The pre and next buttons walk nodeIndex
 * through the route's steps, centering the map on each step and showing its instructions in an
 * info window. The activity's own lifecycle calls are forwarded to the MapView.
 */
package com.solsano.paotui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.solsano.map.BikingRouteOverlay;
import com.solsano.map.DrivingRouteOverlay;
import com.solsano.map.WalkingRouteOverlay;
import com.solsano.paotui.bean.JiaGeQuJianBean;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

public class ShiJianTuiJiaGeActivity extends AppCompatActivity implements BaiduMap.OnMapClickListener, View.OnClickListener {
    private MapView mMapView;
    private BaiduMap mMap;
    private RouteLine mRouteLine;
    private JiaGeQuJianBean mJiageBean;
    private TextView mHeJiFeiYong;
    private DecimalFormat mFormat;
    private TextView mYuJiLiCheng;
    private TextView mLiChengFei;
    private TextView mQiBuJia;
    private TextView mFujiaFei;
    private Button mPre;
    private Button mNext;
    private RelativeLayout mRlLiChengFei;
    private TextView mYeJianFuWU;
    private RelativeLayout mRlYeJianFuWu;
    private TextView mYeJianPrice;
    private HashMap<String, String> mMap1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_tui_jia_ge);
        // At least two integer digits and no fraction, so 5.7 is shown as "06" and 123.4 as "123".
        mFormat = new DecimalFormat("######00");
        // -1 means no step is selected yet, so the first press of next shows step 0.
        nodeIndex = -1;
        initView();
        initData();
        setData();
    }

    private void setData() {
        // At most one of the three type checks matches a given route; each draws it, sends marker
        // clicks to its overlay, and defers zoomToSpan until the map reports it has loaded. A null
        // or other route type draws nothing.
        if (mRouteLine instanceof BikingRouteLine) {
            BikingRouteOverlay overlay = new BikingRouteOverlay(mMap);
            mMap.setOnMarkerClickListener(overlay);
            overlay.setData((BikingRouteLine) mRouteLine);
            overlay.addToMap();
            mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    overlay.zoomToSpan();
                }
            });
        }
        if (mRouteLine instanceof DrivingRouteLine) {
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mMap);
            mMap.setOnMarkerClickListener(overlay);
            overlay.setData((DrivingRouteLine) mRouteLine);
            overlay.addToMap();
            mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    overlay.zoomToSpan();
                }
            });
        }
        if (mRouteLine instanceof WalkingRouteLine) {
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(mMap);
            mMap.setOnMarkerClickListener(overlay);
            overlay.setData((WalkingRouteLine) mRouteLine);
            overlay.addToMap();
            mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    overlay.zoomToSpan();
                }
            });
        }

        // Without a price bean the fee rows keep their layout defaults.
        if (mJiageBean != null) {
            double price = mJiageBean.getPrice();
            // The total adds the goods price to the service price, so 50 and 30 would show
            // "¥80.0元".
            double heqi = ArithUtil.add(price, mJiageBean.getShangpinprice());
            mHeJiFeiYong.setText("¥" + heqi + "元");
            // getJuli is read as minutes and truncated to int: 135 is shown as 2小时15分钟 and 45 as
            // 0小时45分钟, while zero or negative values are shown as plain minutes.
            int liji = (int) mJiageBean.getJuli();
            if (liji > 0) {
                int shi = liji / 60;
                int fen = liji % 60;
                mYuJiLiCheng.setText(shi + "小时" + fen + "分钟");
            } else {
                mYuJiLiCheng.setText(liji + "分钟");
            }
            // The base price shown is the fixed 20 that is also subtracted in the extra-fee step
            // below.
            mQiBuJia.setText("20");
            // time beyond the first hour is charged on top of the base price
            if (liji > 60) {
                mRlLiChengFei.setVisibility(View.VISIBLE);
                int fujia = liji - 60;
                int sh = fujia / 60;
                int f = fujia % 60;
                mLiChengFei.setText("费用(" + sh + "小时" + f + "分钟)");
                double p = mJiageBean.getPrice();
                double price1 = ArithUtil.sub(p, 20);
                double a = ArithUtil.sub(price1, mJiageBean.getYejianprice());
                String format = mFormat.format(a);
                mFujiaFei.setText(format);
            } else {
                mRlLiChengFei.setVisibility(View.GONE);
            }
            // The night row appears only when a night fee is set, labeled with the start and end
            // hours taken from the bean.
            if (mJiageBean.getYejianprice() > 0) {
                mRlYeJianFuWu.setVisibility(View.VISIBLE);
                mYeJianPrice.setText(mJiageBean.getYejianprice() + "");
                mYeJianFuWU.setText("夜间服务费(" + mJiageBean.getStart() + ":00-" + mJiageBean.getEnd() + ":00)");
            } else {
                mRlYeJianFuWu.setVisibility(View.GONE);
            }
        }

    }

    private void initData() {
        mRouteLine = getIntent().getParcelableExtra("RouteLine");
        mJiageBean = getIntent().getParcelableExtra("jiageBean");
        // This map is kept only to pass on to JiJiaActivity; if the extra is absent, tapping
        // mBiaoZhun does nothing.
        mMap1 = (HashMap<String, String>) getIntent().getSerializableExtra("map");
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.map);
        mMap = mMapView.getMap();
        mMap.setOnMapClickListener(this);
        mPre = (Button) findViewById(R.id.pre);
        mPre.setOnClickListener(this);
        mNext = (Button) findViewById(R.id.next);
        mNext.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHeJiFeiYong = (TextView) findViewById(R.id.hejifeiyong);
        mYuJiLiCheng = (TextView) findViewById(R.id.yujilicheng);
        mLiChengFei = (TextView) findViewById(R.id.lichengfei);
        mQiBuJia = (TextView) findViewById(R.id.qibuprice);
        mFujiaFei = (TextView) findViewById(R.id.fujiaprice);
        mRlLiChengFei = (RelativeLayout) findViewById(R.id.rl_lichengfei);
        mYeJianFuWU = (TextView) findViewById(R.id.yejianfuwu);
        mRlYeJianFuWu = (RelativeLayout) findViewById(R.id.rl_yejianfuwufei);
        mYeJianPrice = (TextView) findViewById(R.id.yejianprice);
        mBiaoZhun = (TextView) findViewById(R.id.biaozhun);
        mBiaoZhun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap1 != null) {
                    Intent intent = new Intent(ShiJianTuiJiaGeActivity.this, JiJiaActivity.class);
                    intent.putExtra("map", mMap1);
                    startActivity(intent);
                }
            }
        });

    }

    private TextView mBiaoZhun;

    @Override
    protected void onDestroy() {
        // Baidu's MapView needs its host's onDestroy, onPause and onResume forwarded to it, as
        // done here and in the two methods below.
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping the map clears the step bubble shown by chageMap.
        mMap.hideInfoWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves POI taps unhandled.
        return false;
    }

    private int nodeIndex;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.next:
                // Moves forward only while a later step exists, so the cursor stops at the last
                // step; the step's entrance location and instructions are read with the cast that
                // matches the route type.
                if (nodeIndex < mRouteLine.getAllStep().size() - 1) {
                    nodeIndex++;
                    LatLng nodeLocation = null;
                    String nodeTitle = null;
                    Object step = mRouteLine.getAllStep().get(nodeIndex);
                    if (mRouteLine instanceof DrivingRouteLine) {
                        nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation();
                        nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
                        chageMap(nodeLocation, nodeTitle);
                    }
                    if (mRouteLine instanceof BikingRouteLine) {
                        nodeLocation = ((BikingRouteLine.BikingStep) step).getEntrance().getLocation();
                        nodeTitle = ((BikingRouteLine.BikingStep) step).getInstructions();
                        chageMap(nodeLocation, nodeTitle);
                    }
                    if (mRouteLine instanceof WalkingRouteLine) {
                        nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrance().getLocation();
                        nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
                        chageMap(nodeLocation, nodeTitle);
                    }

                }
                break;
            case R.id.pre:
                // Backward moves stop at step 0, and while nodeIndex is still -1 this does
                // nothing.
                if (nodeIndex > 0) {
                    nodeIndex--;
                    LatLng nodeLocation = null;
                    String nodeTitle = null;
                    Object step = mRouteLine.getAllStep().get(nodeIndex);
                    if (mRouteLine instanceof DrivingRouteLine) {

                        nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation();
                        nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
                        chageMap(nodeLocation, nodeTitle);
                    }
                    if (mRouteLine instanceof BikingRouteLine) {
                        nodeLocation = ((BikingRouteLine.BikingStep) step).getEntrance().getLocation();
                        nodeTitle = ((BikingRouteLine.BikingStep) step).getInstructions();
                        chageMap(nodeLocation, nodeTitle);
                    }
                    if (mRouteLine instanceof WalkingRouteLine) {
                        nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrance().getLocation();
                        nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
                        chageMap(nodeLocation, nodeTitle);
                    }

                }
                break;

        }
    }

    /**
     * Centers the map on the step and shows its instructions in a text bubble anchored at that
     * point; the -6 dp offset is converted to pixels for the screen's density.
     */
    private void chageMap(LatLng nodeLocation, String nodeTitle) {
        mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.baidupopup);
        textView.setTextColor(0xFF000000);
        textView.setText(nodeTitle);
        int m = DensityUtil.dip2px(this,-6);
        InfoWindow infoWindow = new InfoWindow(textView, nodeLocation, m);
        mMap.showInfoWindow(infoWindow);
    }
}
