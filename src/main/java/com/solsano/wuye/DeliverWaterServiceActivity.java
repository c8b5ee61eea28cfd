/*
 * Two-tab screen for water cards. A ViewPager holds MyWaterCardFragment at index 0 and
 * BuyWaterCardFragment at index 1, and two header tabs with two underline bars mirror that
 * position. Tab clicks only move the pager, and the page-change listener then recolours the
 * underlines, so swipes and clicks both go through the same path. A separate text button opens
 * WaterCadOrderActivity.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.adapter.DeliverWaterServiceViewpagerAdapter;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 送水服务（订桶装水）
 */
public class DeliverWaterServiceActivity extends FragmentActivity implements View.OnClickListener {
    private Activity context;
    private ImageView back;
    private RelativeLayout rrMyWaterCard;       //我的水卡
    private RelativeLayout rrBuyWaterCard;      // 购买水卡
    private RelativeLayout rrLine,rrLine1;      //下划线控制
    private TextView tvOrder;                   //桶装水订单
    private ViewPager viewpager;                //ViewPager
    private FragmentManager fm;
    private DeliverWaterServiceViewpagerAdapter adapter;
    /**
     * Pages handed to the pager adapter, built once in initView.
     */
    private List<Fragment> data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_water_service);
        context = this;
        initView();
        addListener();
    }

    private void addListener() {
        back.setOnClickListener(this);
        rrMyWaterCard.setOnClickListener(this);
        rrBuyWaterCard.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        rrMyWaterCard = (RelativeLayout) findViewById(R.id.rr_MyWaterCard);
        rrBuyWaterCard = (RelativeLayout) findViewById(R.id.rr_buyWaterCard);
        rrLine = (RelativeLayout) findViewById(R.id.rr_line);
        rrLine1 = (RelativeLayout) findViewById(R.id.rr_line1);
        tvOrder = (TextView) findViewById(R.id.tv_order);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        data = new ArrayList<>();
        // Index 0 must stay the 我的水卡 page and index 1 the 购买水卡 page, to match the positions used
        // in onPageSelected and onClick.
        data.add(new MyWaterCardFragment());
        data.add(new BuyWaterCardFragment());
        fm = getSupportFragmentManager();
        adapter = new DeliverWaterServiceViewpagerAdapter(fm,data);
        viewpager.setAdapter(adapter);
        // The underline colours change only in this listener, so until the first page change they
        // are whatever the layout sets.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // The solsano bar marks the active tab; the other bar is set to black_xian.
                        rrLine.setBackgroundResource(R.color.solsano);
                        rrLine1.setBackgroundResource(R.color.black_xian);
                        break;
                    case 1:
                        rrLine.setBackgroundResource(R.color.black_xian);
                        rrLine1.setBackgroundResource(R.color.solsano);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_order://订单
                startActivity(new Intent(context,WaterCadOrderActivity.class));
                break;
            case R.id.rr_MyWaterCard://我的水卡
                 // setCurrentItem fires onPageSelected when the page actually changes, and that
                 // updates the underlines. Tapping the tab that is already shown changes nothing.
                 viewpager.setCurrentItem(0);
                break;
            case R.id.rr_buyWaterCard://购买水卡
                viewpager.setCurrentItem(1);
                break;
        }
    }
}
