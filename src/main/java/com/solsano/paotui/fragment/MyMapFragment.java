/*
 * Draws a walking route on a Baidu map between the start and end coordinates of the TimeRunBoyBean
 * passed in the arguments. initMapFragment stores the bean. onCreateView lets SupportMapFragment
 * build the map view, registers a route result listener, turns the four coordinate strings into
 * plan nodes, and defers the walking search until the map reports it has loaded. When the result
 * arrives, the listener draws the first route line with a WalkingRouteOverlay and zooms the map to
 * fit it.
 */
package com.solsano.paotui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.solsano.bean.TimeRunBoyBean;
import com.solsano.map.WalkingRouteOverlay;
import com.solsano.util.ToastUtil;

import java.util.List;

public class MyMapFragment extends SupportMapFragment{


    private View mView;
    private BaiduMap mBaiduMap;
    private TimeRunBoyBean mData;
    private RoutePlanSearch mRoutePlanSearch;

    public static MyMapFragment initMapFragment(TimeRunBoyBean t){
        MyMapFragment mapFragment = new MyMapFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", t);
        mapFragment.setArguments(args);
        return mapFragment;
    }



    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The map view must come from the superclass before getBaiduMap can return the map used by
        // the listener and the load callback.
        mView = super.onCreateView(layoutInflater, viewGroup, bundle);
        mBaiduMap = getBaiduMap();

        mData = getArguments().getParcelable("data");
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        // Only walkingSearch is issued from this class, so only the walking callback has a body
        // and the other route types are left empty.
        mRoutePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                // A null result or any error code ends here with a fixed message, before
                // getRouteLines is touched.
                if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR){
                    ToastUtil.show("抱歉，未找到结果");
                    return;
                }
                List<WalkingRouteLine> routeLines = walkingRouteResult.getRouteLines();
                int size = routeLines.size();
                if (size > 0){
                    // Only the first suggested line is drawn; if three lines come back, lines two
                    // and three are ignored.
                    WalkingRouteLine walkingRouteLine = routeLines.get(0);
                    WalkingRouteOverlay drivingRouteOverlay = new WalkingRouteOverlay(mBaiduMap);
                    // The overlay is also registered as the marker click listener, so clicks on
                    // its markers go to it.
                    mBaiduMap.setOnMarkerClickListener(drivingRouteOverlay);
                    drivingRouteOverlay.setData(walkingRouteLine);
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
        // TextUtils.isEmpty covers both null and "", and either is replaced by "0" so parseDouble
        // does not throw. For example, an empty start_lat with a start_lng of "116.4" gives the
        // point (0.0, 116.4). Text that is not a number still throws NumberFormatException.
        String start_lat = mData.getReturn_data().getStart_lat();
        if (TextUtils.isEmpty(start_lat)){
            start_lat = "0";
        }
        String start_lng = mData.getReturn_data().getStart_lng();
        if (TextUtils.isEmpty(start_lng)){
            start_lng = "0";
        }
        LatLng location = new LatLng(Double.parseDouble(start_lat), Double.parseDouble(start_lng));
        // Declared final because the anonymous load callback captures it.
        final PlanNode starnode = PlanNode.withLocation(location);
        String end_lat = mData.getReturn_data().getEnd_lat();
        if (TextUtils.isEmpty(end_lat)){
            end_lat = "0";
        }
        String end_lng = mData.getReturn_data().getEnd_lng();
        if (TextUtils.isEmpty(end_lng)){
            end_lng = "0";
        }
        LatLng location1 = new LatLng(Double.parseDouble(end_lat), Double.parseDouble(end_lng));
        final PlanNode stopNode = PlanNode.withLocation(location1);
        // The search starts from the loaded callback, so the overlay is added only to a map that
        // has finished loading.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mRoutePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(starnode).to(stopNode));

            }
        });


        return mView;
    }

    /**
     * Adds nothing to the superclass behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
