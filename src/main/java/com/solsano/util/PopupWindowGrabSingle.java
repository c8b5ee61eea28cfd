/*
 * Builds a full-screen popup for an order offer, with a header and a two-page pager. Page 0 shows
 * the start address, stop address and remarks, and page 1 shows a Baidu map. Two header tabs
 * switch the pages, and the exit and grab icons both close the popup. Callers fill in the content
 * and add behaviour through the getters. While the popup is being built, the map is obtained and
 * centred at zoom 16 on the coordinates stored under "lat1" and "lng1".
 */
package com.solsano.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.solsano.adapter.LlyDynamicAdapter;
import com.solsano.tyzx.R;
import com.solsano.view.NoScrollViewPager;

import java.util.ArrayList;

//抢单界面
public class PopupWindowGrabSingle {

    private View view;
    private PopupWindow popupWindow;
    private Context context;
    private ImageView ivExit;
    private TextView tvTitle;
    private TextView tvDistance;
    private TextView tvMoney;
    private MapView mMapView;
    private ImageView ivGrab;
    private TextView tvDetailed;
    private TextView tvMap;
    private NoScrollViewPager mPager;
    private LinearLayout llAllRoot;
    private TextView tvStartAddressName;
    private TextView tvStopAddressName;
    private TextView tvRemarks;
    private BaiduMap mBaiduMap;
    private RoutePlanSearch mSearch;

    /**
     * The getters hand out the views created in the constructor, so callers can set text or
     * listeners on them after construction.
     */
    public ImageView getIvExit() {
        return ivExit;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvDistance() {
        return tvDistance;
    }

    public TextView getTvMoney() {
        return tvMoney;
    }

    public MapView getMapView() {
        return mMapView;
    }

    public TextView getTvStartAddressName() {
        return tvStartAddressName;
    }

    public TextView getTvStopAddressName() {
        return tvStopAddressName;
    }

    public TextView getTvRemarks() {
        return tvRemarks;
    }

    public ImageView getIvGrab() {
        return ivGrab;
    }

    public TextView getTvDetailed() {
        return tvDetailed;
    }

    public TextView getTvMap() {
        return tvMap;
    }

    public LinearLayout getLlAllRoot() {
        return llAllRoot;
    }

    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    public RoutePlanSearch getSearch() {
        return mSearch;
    }

    public PopupWindowGrabSingle(Context context) {
        this.context = context;
        initPop();
        addListener();
    }


    private void addListener() {

        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A View holds one click listener, so a caller that sets its own on getIvGrab() replaces
        // this dismiss.
        ivGrab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvDetailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item 0 is the details page, because view2 is added to the pager first.
                mPager.setCurrentItem(0);
            }
        });
        tvMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(1);
            }
        });

    }


    private void initPop() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_order, null);

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);

        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);


        ivExit = (ImageView) view.findViewById(R.id.iv_exit);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        ivGrab = (ImageView) view.findViewById(R.id.iv_Grab);
        tvDetailed = (TextView) view.findViewById(R.id.tv_detailed);
        tvMap = (TextView) view.findViewById(R.id.tv_map);
        mPager = (NoScrollViewPager) view.findViewById(R.id.viewPager);

        ArrayList<View> views = new ArrayList<View>();
        // The map page: mMapView comes from this layout, not from the popup's main layout.
        View view1 = LayoutInflater.from(context).inflate(R.layout.popwindows_item1, null);
        mMapView = (MapView) view1.findViewById(R.id.bmapView);

        View view2 = LayoutInflater.from(context).inflate(R.layout.popwindows_item2, null);
        llAllRoot = (LinearLayout) view2.findViewById(R.id.ll_allRoot);
        tvStartAddressName = (TextView) view2.findViewById(R.id.tv_start_address_name);
        tvStopAddressName = (TextView) view2.findViewById(R.id.tv_stop_address_name);
        tvRemarks = (TextView) view2.findViewById(R.id.tv_remarks);


        // The order of adding sets the page indices used by the tabs: details is 0 and the map is
        // 1.
        views.add(view2);
        views.add(view1);

        mPager.setAdapter(new LlyDynamicAdapter(views));
        // With only two pages, a limit of 2 keeps both alive, so the MapView is kept while the
        // details page is shown.
        mPager.setOffscreenPageLimit(2);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);

        //显示地图
        initMap();
        // This relies on mBaiduMap, which initMap has just set.
        initLocation();
    }


    //使当前位置居中
    private void initLocation() {
        //先移动到当前位置
        String lat1 = SharedPreUtils.getString("lat1",context);
        // Both values are stored as text, and Double.parseDouble throws if either is not numeric,
        // which ends the constructor.
        String lng1 = SharedPreUtils.getString("lng1",context);
        LatLng latLng = new LatLng(Double.parseDouble(lat1), Double.parseDouble(lng1));
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(16).build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        // Sets the map centre and zoom in a single update before the popup is shown.
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }


    //百度地图
    private void initMap() {
        LogG.V("============555=======");
        // This is the map object that getBaiduMap returns and that initLocation moves.
        mBaiduMap = mMapView.getMap();
    }


    /**
     * A second call while the popup is showing closes it. Otherwise the popup is centred over the
     * window of v.
     */
    public void showPop(View v) {
        if (popupWindow.isShowing()) {
            dismiss();
        } else {
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }


}
