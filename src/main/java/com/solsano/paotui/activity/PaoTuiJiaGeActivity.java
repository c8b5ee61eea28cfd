/*
 * Shows a planned route on a Baidu map together with a fee breakdown for an errand. onCreate binds
 * the views, then initData reads the route, the price bean and a parameter map from the Intent,
 * and setData draws the route overlay and fills the fee rows. That order matters because setData
 * reads the fields initData sets. The pre and next buttons step through the route's steps via
 * nodeIndex, centering the map on each step's entrance and showing its instructions in an info
 * window that a map tap hides. The MapView gets the activity's resume, pause and destroy forwarded
 * to it.
 */
package com.solsano.paotui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

public class PaoTuiJiaGeActivity extends AppCompatActivity implements BaiduMap.OnMapClickListener,View.OnClickListener {

    private MapView mMapView;
    private Context mContext;
    /**
     * Route passed in under "RouteLine"; setData and onClick only act on its driving, biking or
     * walking subclasses.
     */
    private RouteLine mRouteLine;
    private BaiduMap mMap;
    private Button mPre,mNext;
    /**
     * -1 means no step is selected yet, so the first "next" shows step 0, and "pre" never goes
     * below 0.
     */
    private int nodeIndex; // 结点索引
    private TextView mHeJiFeiYong,mYuJiLiCheng,mLiChengFei,mFujiaFei,mQiBuJia,mShangPinPrice,mYeJianFuWU,mYeJianPrice,mBiaoZhun;
    private RelativeLayout mRlLiChengFei,mRlShangPin,mRlYeJianFuWu;
    /**
     * The pattern "######00.00" prints two decimals and at least two integer digits, e.g. 3.5
     * becomes "03.50".
     */
    private DecimalFormat mFormat;
    private JiaGeQuJianBean mJiageBean;
    /**
     * Parameter map from the "map" extra; it is only forwarded to JiJiaActivity when the standard
     * link is tapped.
     */
    private HashMap<String,String> mMap1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pao_tui_jia_ge);
        mContext = this;
        mFormat = new DecimalFormat("######00.00");
        nodeIndex = -1;
        initView();
        initData();
        setData();
    }

    private void setData(){

        // Each branch builds the overlay for the route's type, makes it the marker click listener
        // and draws it, then leaves zoomToSpan to the map-loaded callback so the span is fitted
        // once the map has loaded.
        if (mRouteLine instanceof BikingRouteLine){
            final BikingRouteOverlay bikingRoteOverlay = new BikingRouteOverlay(mMap);
            mMap.setOnMarkerClickListener(bikingRoteOverlay);
            bikingRoteOverlay.setData((BikingRouteLine) mRouteLine);
            bikingRoteOverlay.addToMap();
            mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    bikingRoteOverlay.zoomToSpan();
                }
            });
        }

        if (mRouteLine instanceof DrivingRouteLine){
            final DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(mMap);
            mMap.setOnMarkerClickListener(drivingRouteOverlay);
            drivingRouteOverlay.setData((DrivingRouteLine) mRouteLine);
            drivingRouteOverlay.addToMap();
            mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    drivingRouteOverlay.zoomToSpan();
                }
            });
        }

        if (mRouteLine instanceof WalkingRouteLine){
            final WalkingRouteOverlay drivingRouteOverlay = new WalkingRouteOverlay(mMap);
            mMap.setOnMarkerClickListener(drivingRouteOverlay);
            drivingRouteOverlay.setData((WalkingRouteLine) mRouteLine);
            drivingRouteOverlay.addToMap();
            mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    drivingRouteOverlay.zoomToSpan();
                }
            });
        }

        // Without a price bean the map still shows the route, but the fee texts keep their layout
        // defaults.
        if (mJiageBean != null){
            double price = mJiageBean.getPrice();
            double shangpinprice = mJiageBean.getShangpinprice();
            // Total = price + shangpinprice, printed with Java's double formatting, e.g. 25 and 8
            // give "¥33.0元".
            double feiyong = ArithUtil.add(price, shangpinprice);
            mHeJiFeiYong.setText("¥"+feiyong+"元");

            double juli = mJiageBean.getJuli();
            // juli is divided by 1000 and shown as kilometres, e.g. 3500 gives 3.5, shown as
            // "03.50公里".
            double licheng = ArithUtil.div(juli, 1000);
            String format = mFormat.format(licheng);
            mYuJiLiCheng.setText(format+"公里");
            // The fixed 10 shown here is the same 10 that is subtracted from the price below.
            mQiBuJia.setText("10");

             // Only distance beyond 2 km is billed separately: for 3.5 km the label reads
             // "里程费(01.50公里)", and with price 25 and yejianprice 5 the extra charge shows 25 − 5 −
             // 10 = 10.0.
             if (licheng>2){    //里程大于2公里

                 mRlLiChengFei.setVisibility(View.VISIBLE);

                 double sub = ArithUtil.sub(licheng, 2);
                 String licheng1 = mFormat.format(sub);
                 mLiChengFei.setText("里程费("+licheng1+"公里)");

                 double price1 = mJiageBean.getPrice();
                 double yejianprice = mJiageBean.getYejianprice();
                 double sub1 = ArithUtil.sub(price1, yejianprice);
                 double sub2 = ArithUtil.sub(sub1, 10);
                 mFujiaFei.setText(sub2+"");
             }else{
                 mRlLiChengFei.setVisibility(View.GONE);
             }

             // The goods row appears only for a price above zero, and so does the night-service
             // row; the night label shows start and end as whole hours, e.g. 22 and 6 give
             // "(22:00-6:00)".
             if (mJiageBean.getShangpinprice()>0){
                 mRlShangPin.setVisibility(View.VISIBLE);
                 mShangPinPrice.setText(mJiageBean.getShangpinprice()+"");
             }else{
                 mRlShangPin.setVisibility(View.GONE);
             }

             if (mJiageBean.getYejianprice()>0){
                 mRlYeJianFuWu.setVisibility(View.VISIBLE);
                 mYeJianPrice.setText(mJiageBean.getYejianprice()+"");
                 mYeJianFuWU.setText("夜间服务费("+mJiageBean.getStart()+":00-"+mJiageBean.getEnd()+":00)");
             }else{
                 mRlYeJianFuWu.setVisibility(View.GONE);
             }
        }
    }

    private void initData(){

        // Either extra may be null if the caller omitted it; setData tolerates both, since
        // instanceof is false for null and the bean is checked before use.
        RouteLine line = (RouteLine) getIntent().getParcelableExtra("RouteLine");
        mRouteLine = line;
        JiaGeQuJianBean jiageBean = (JiaGeQuJianBean) getIntent().getParcelableExtra("jiageBean");
        mJiageBean = jiageBean;
        // JiJiaActivity gets this map only when it is non-null.
        mMap1 = (HashMap<String, String>) getIntent().getSerializableExtra("map");
    }

    private void initView(){

        mMapView = (MapView) findViewById(R.id.map);
        mMap = mMapView.getMap();
        mMap.setOnMapClickListener(this);
        mPre = (Button) findViewById(R.id.pre);
        mPre.setOnClickListener(this);
        mNext = (Button) findViewById(R.id.next);
        mNext.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mHeJiFeiYong = (TextView) findViewById(R.id.hejifeiyong);
        mYuJiLiCheng = (TextView) findViewById(R.id.yujilicheng);
        mLiChengFei = (TextView) findViewById(R.id.lichengfei);
        mQiBuJia = (TextView) findViewById(R.id.qibuprice);
        mFujiaFei = (TextView) findViewById(R.id.fujiaprice);
        mRlLiChengFei = (RelativeLayout) findViewById(R.id.rl_lichengfei);
        mShangPinPrice = (TextView) findViewById(R.id.shangpinprice);
        mRlShangPin = (RelativeLayout) findViewById(R.id.rl_shangpin);
        mYeJianFuWU = (TextView) findViewById(R.id.yejianfuwu);
        mRlYeJianFuWu = (RelativeLayout) findViewById(R.id.rl_yejianfuwufei);
        mYeJianPrice = (TextView) findViewById(R.id.yejianprice);
        mBiaoZhun = (TextView) findViewById(R.id.biaozhun);
        mBiaoZhun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap1!=null){
                    Intent intent = new Intent(mContext, JiJiaActivity.class);
                    intent.putExtra("map",mMap1);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView has to receive the activity's destroy, pause and resume calls.
        mMapView.onDestroy();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap anywhere on the map closes the step info window opened by chageMap.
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
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves POI taps unhandled.
        return false;
    }

    @Override
    public void onClick(View v) {


        int id = v.getId();
        switch (id){

            case R.id.next:
                // Advances only while a later step exists: with 3 steps nodeIndex goes -1 → 0 → 1
                // → 2 and then stops. Each step is read from the subclass-specific list so its
                // entrance location and instructions can be passed to chageMap.
                if (nodeIndex < mRouteLine.getAllStep().size() - 1){
                    // 更新索引
                    nodeIndex++;
                    // 驾车路线

                    if (mRouteLine instanceof DrivingRouteLine){

                        DrivingRouteLine.DrivingStep drivingStep = ((DrivingRouteLine) mRouteLine).getAllStep().get(nodeIndex);
                        LatLng location = drivingStep.getEntrance().getLocation();
                        String instructions = drivingStep.getInstructions();
                        chageMap(location,instructions);
                    }

                    // 骑行路线

                    if (mRouteLine instanceof BikingRouteLine){

                        BikingRouteLine.BikingStep drivingStep = ((BikingRouteLine) mRouteLine).getAllStep().get(nodeIndex);
                        LatLng location = drivingStep.getEntrance().getLocation();
                        String instructions = drivingStep.getInstructions();
                        chageMap(location,instructions);
                    }

                    // 步行路线

                    if (mRouteLine instanceof WalkingRouteLine){

                        WalkingRouteLine.WalkingStep drivingStep = ((WalkingRouteLine) mRouteLine).getAllStep().get(nodeIndex);
                        LatLng location = drivingStep.getEntrance().getLocation();
                        String instructions = drivingStep.getInstructions();
                        chageMap(location,instructions);
                    }

                }

                break;
            case R.id.pre:
                // Steps back only as far as step 0, so once a step is shown the index stays within
                // the list.
                if (nodeIndex > 0){
                    // 对结点索引进行减1操作
                    nodeIndex--;

                    if (mRouteLine instanceof DrivingRouteLine){

                        DrivingRouteLine.DrivingStep drivingStep = ((DrivingRouteLine) mRouteLine).getAllStep().get(nodeIndex);
                        LatLng location = drivingStep.getEntrance().getLocation();
                        String instructions = drivingStep.getInstructions();
                        chageMap(location,instructions);
                    }

                    // 骑行路线

                    if (mRouteLine instanceof BikingRouteLine){

                        BikingRouteLine.BikingStep drivingStep = ((BikingRouteLine) mRouteLine).getAllStep().get(nodeIndex);
                        LatLng location = drivingStep.getEntrance().getLocation();
                        String instructions = drivingStep.getInstructions();
                        chageMap(location,instructions);
                    }

                    // 步行路线

                    if (mRouteLine instanceof WalkingRouteLine){

                        WalkingRouteLine.WalkingStep drivingStep = ((WalkingRouteLine) mRouteLine).getAllStep().get(nodeIndex);
                        LatLng location = drivingStep.getEntrance().getLocation();
                        String instructions = drivingStep.getInstructions();
                        chageMap(location,instructions);
                    }

                }

                break;
        }

    }

    /**
     * 将地图移到给定的经纬度并显示该结点的说明
     */

    private void chageMap(LatLng point, String instructions){
        // Centers the map on the step first so the info window opens in view.
        mMap.setMapStatus(MapStatusUpdateFactory
                .newLatLng(point));
        // 生成一个TextView用于在地图中显示InfoWindow
        TextView location = new TextView(this);
        location.setBackgroundResource(R.drawable.baidupopup);
        location.setTextColor(Color.BLACK);
        location.setText(instructions);
        // The -6 dp offset is converted to pixels and passed as the window's vertical offset from
        // the point.
        InfoWindow mInfoWindow = new InfoWindow(location, point, DensityUtil.dip2px(this,-6));
        // 显示InfoWindow
        mMap.showInfoWindow(mInfoWindow);
    }

}
