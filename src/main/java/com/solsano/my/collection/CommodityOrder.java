/*
 * Shows orders split across seven status tabs, each a separate fragment in a swipeable pager, with
 * a back button that closes the screen. onCreate first finds the back button and tab strip and
 * registers the click listener. It then builds matching title and fragment lists, wraps them in an
 * adapter and links the tab strip to the pager. initView must run before that link is made,
 * because it is what assigns mTab.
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

public class CommodityOrder extends AppCompatActivity implements View.OnClickListener {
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
        setContentView(R.layout.my_order_centers_commodity_order);
        // initListerner dereferences back, so it has to follow initView.
        initView();
        initListerner();
        mTitle = new ArrayList<>();
        mTitle.add("待付款");
        mTitle.add("待发货");
        mTitle.add("待收货");
        mTitle.add("待评价");

        mTitle.add("已完成");
        mTitle.add("已取消");
        mTitle.add("退款售后");
        mFragments = new ArrayList<>();
        // Page i gets the fragment chosen by its index, and the final else covers index 6 and any
        // title added later. Class numbers do not follow positions: page 1 uses
        // CommodityOrderFragment21, and page 6 uses CommodityOrderFragment7.
        for (int i = 0; i < mTitle.size(); i++) {

            if(i==0)
                mFragments.add(new CommodityOrderMyOrder1());
            else if(i==1)
                mFragments.add(new CommodityOrderFragment21());
            else if(i==2)
                mFragments.add(new CommodityOrderFragment2());
            else if(i==3)
                mFragments.add(new CommodityOrderFragment3());
            else if(i==4)
                mFragments.add(new CommodityOrderFragment4());
            else if(i==5)
                mFragments.add(new CommodityOrderFragment5());
            else
                mFragments.add(new CommodityOrderFragment7());
        }
        mPager = (ViewPager) findViewById(R.id.vPager);
        mFragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitle);
        mPager.setAdapter(mFragmentAdapter);
        mTab.setupWithViewPager(mPager);
        // With seven pages and a limit of 5, not all pages stay alive. On page 0, pages 0 to 5 are
        // kept, while page 6 may be destroyed and then created again when the user swipes near it.
        mPager.setOffscreenPageLimit(5);


    }

    private void initListerner() {

        back.setOnClickListener(this);

    }

    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        mTab = (TabLayout) findViewById(R.id.tt_tablayout_test);
        mTab.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // back is the only view wired to this listener; other ids are ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
