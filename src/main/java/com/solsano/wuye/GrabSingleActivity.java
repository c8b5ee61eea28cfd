/*
 * Screen for a single order offer. It inflates activity_grab_single and binds its title, distance,
 * money, start and stop addresses, remarks and a Baidu MapView. No listeners are registered and no
 * data is written into these views here. Beyond setup, the only lifecycle work is passing
 * destruction on to the map view.
 */
package com.solsano.wuye;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;

public class GrabSingleActivity extends BaseActivity {

    private ImageView ivExit;
    private TextView tvTitle;
    private TextView tvDistance;
    private TextView tvMoney;
    private RelativeLayout rrMap;
    private MapView bmapView;
    private LinearLayout llAllRoot;
    private TextView tvStartAddressName;
    private TextView tvStartAddress;
    private TextView tvStopAddressName;
    private TextView tvStopAddress;
    private ImageView startPhoneMap;
    private ImageView stopPhoneMap;
    private TextView tvRemarks;
    private TextView tvDetailed;
    private TextView tvMap;
    private ImageView ivGrab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_single);
        initView();
    }

    /**
     * bmapView.onDestroy is called before super.onDestroy so the map view frees its resources
     * while the activity is being torn down; this relies on initView having set bmapView.
     */
    @Override
    protected void onDestroy() {
        bmapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Called from onCreate after setContentView. Every id must exist in activity_grab_single, and
     * the bmapView set here is the field onDestroy uses.
     */
    private void initView() {
        ivExit = (ImageView) findViewById(R.id.iv_exit);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        rrMap = (RelativeLayout) findViewById(R.id.rr_map);
        bmapView = (MapView) findViewById(R.id.bmapView);
        llAllRoot = (LinearLayout) findViewById(R.id.ll_allRoot);
        tvStartAddressName = (TextView) findViewById(R.id.tv_start_address_name);
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        tvStopAddressName = (TextView) findViewById(R.id.tv_stop_address_name);
        tvStopAddress = (TextView) findViewById(R.id.tv_stop_address);
        startPhoneMap = (ImageView) findViewById(R.id.start_phone_map);
        stopPhoneMap = (ImageView) findViewById(R.id.stop_phone_map);
        tvRemarks = (TextView) findViewById(R.id.tv_remarks);
        tvDetailed = (TextView) findViewById(R.id.tv_detailed);
        tvMap = (TextView) findViewById(R.id.tv_map);
        ivGrab = (ImageView) findViewById(R.id.iv_Grab);
    }
}
