/*
 * Shows five order-status tabs over a swipeable pager, with a back button that closes the screen.
 * onCreate finds the back button and a fixed-width tab strip, then registers the click listener.
 * It builds one page per title through a single factory, wraps the pages and titles in an adapter
 * and links the tab strip to the pager.
 */
package com.solsano.my.collection;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solsano.adapter.ShoppingStoreAdapter;
import com.solsano.tyzx.R;
import com.solsano.yunchart.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommodityOrder3 extends AppCompatActivity implements View.OnClickListener {
    private final static int TOP_BTN_ONE = 0, TOP_BTN_TWO = 1, TOP_BTN_THREE = 2, TOP_BTN_FOURE = 3, TOP_BTN_NUMBER = 4;
    private static List<Button> listBars;
    private static final int ANIMATION_DURATION = 300;
    private Integer[] barsId = {R.id.home_top_btn_recentcalls, R.id.home_top_btn_contacts, R.id.home_top_btn_more, R.id.home_top_btn_mores};
    private ImageView back;
    private Context context;
    public View externView;
    private MyPagerAdapter mFragmentAdapter;
    private ViewPager mPager;//页卡内容
    private ImageView mIndicator;//动画图片
    private TabLayout mTab;
    private int mLastItemPosition = 0;
    private ShoppingStoreAdapter adapter;
    private List<Fragment> mFragments;
    private List<String> mTitle;

    boolean isChanged=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_centers_commodity_order3);
        initView();
        initListerner();
        mTitle = new ArrayList<>();
        mTitle.add("待付款");
        mTitle.add("待处理");
        mTitle.add("处理中");
        mTitle.add("已完成");

        mTitle.add("已取消");

        mFragments = new ArrayList<>();
        // Each page is made by CommodityOrderFragment8.initFragment from its own title, so the
        // fragment list always has the same length and order as mTitle.
        for (int i = 0; i < mTitle.size(); i++) {

            mFragments.add(CommodityOrderFragment8.initFragment(mTitle.get(i)));

        }
        mPager = (ViewPager) findViewById(R.id.vPager);
        mFragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitle);
        mPager.setAdapter(mFragmentAdapter);
        mTab.setupWithViewPager(mPager);
        // A limit equal to the five titles covers the largest gap of four positions, so every page
        // stays alive after its first creation.
        mPager.setOffscreenPageLimit(mTitle.size());


    }

    private void initListerner() {

        back.setOnClickListener(this);

    }

    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        mTab = (TabLayout) findViewById(R.id.tt_tablayout_test);
        // Fixed mode shows all five tabs across the strip at once instead of letting them scroll.
        mTab.setTabMode(TabLayout.MODE_FIXED);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only back is registered with this listener; other ids fall through and nothing happens.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
