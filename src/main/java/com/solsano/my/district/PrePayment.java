/*
 * Shows a two-page pre-payment screen: a ViewPager whose pages, PrePaymentFragment1 and
 * PrePaymentFragment2, MyFragmentPagerAdapter creates from their class names. Tapping either top
 * button and swiping the pager both go through setcuitem, which moves the pager and shows the
 * indicator image under the active title. showDropView is a separate toggle that opens or closes a
 * popup below an anchor view.
 */
package com.solsano.my.district;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solsano.tyzx.R;

import java.util.ArrayList;

/**
 * 预缴费
 */

public class PrePayment extends FragmentActivity implements View.OnClickListener {
    // 顶部标题个数
    private static final int TOP_BTN_NUMBER = 2;
    // 顶部标题第一个按钮
    private static final int TOP_BTN_ONE = 0;
    // 顶部标题第二个按钮
    private static final int TOP_BTN_TWO = 1;
    private ImageView back;
    private Context context;

    private void init() {
        this.context = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yujiaofei_activity);

        init();
        initView();
        initListerner();

        mPager = (ViewPager) findViewById(R.id.vPager);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        externView = new View(this);

        // The tabs are added after setAdapter; addTab notifies the adapter each time so the pager
        // picks up the new page count.
        mFragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this);
        mPager.setAdapter(mFragmentAdapter);

        // 添加菜单按钮的信息
        mFragmentAdapter.addTab(PrePaymentFragment1.class, null);
        mFragmentAdapter.addTab(PrePaymentFragment2.class, null);
        // With only two pages, a limit of 2 keeps both fragments alive while switching.
        mPager.setOffscreenPageLimit(2);

        // 滑动的箭头
        mIndicator1 = (ImageView) findViewById(R.id.home_top_indicate);
        mIndicator2 = (ImageView) findViewById(R.id.home_top_indicate2);


    }

    private int mLastItemPosition = 0;
    public View externView;

    /**
     * Any position other than 0 selects the second page. When called from onPageSelected the pager
     * is already on that page, so setCurrentItem changes nothing and no loop of page events
     * arises.
     */
    public void setcuitem( int position) {
        if (position == 0) {
            mIndicator1.setVisibility(View.VISIBLE);
            mIndicator2.setVisibility(View.INVISIBLE);
            mPager.setCurrentItem(0);
        } else {
            mIndicator1.setVisibility(View.INVISIBLE);
            mIndicator2.setVisibility(View.VISIBLE);
            mPager.setCurrentItem(1);
        }
    }

    private void initView() {
        // 头部
        back = (ImageView) findViewById(R.id.back);


    }

    private void initListerner() {
        back.setOnClickListener(this);
        // Both top title buttons go through onClick into setcuitem.
        findViewById(R.id.home_top_btn_recentcalls).setOnClickListener(this);
        findViewById(R.id.home_top_btn_contacts).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.home_top_btn_recentcalls:
                setcuitem(TOP_BTN_ONE);
                break;
            case R.id.home_top_btn_contacts:
                setcuitem(TOP_BTN_TWO);
                break;
        }
    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setcuitem(position);

        }
    }

    /**
     * Holds an ordered list of fragment classes with their arguments; getItem creates each page
     * from that list when the pager asks for it.
     */
    static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<TabInfo> mTabs = new ArrayList<>();
        private final Context mContext;

        static final class TabInfo {
            private final Class<?> clss;
            private final Bundle args;

            TabInfo(Class<?> _class, Bundle _args) {
                clss = _class;
                args = _args;
            }
        }

        public MyFragmentPagerAdapter(FragmentManager fm, Activity activity) {
            super(fm);
            mContext = activity;
        }

        /**
         * notifyDataSetChanged is needed because getCount reads mTabs directly and the pager must
         * see the new size.
         */
        public void addTab(Class<?> clss, Bundle args) {
            TabInfo info = new TabInfo(clss, args);
            mTabs.add(info);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int pos) {
            TabInfo info = mTabs.get(pos);
            // Fragment.instantiate builds the page by reflection from the class name, so each
            // registered class needs a public no-argument constructor; args may be null, as both
            // tabs here pass.
            return Fragment.instantiate(mContext, info.clss.getName(),
                    info.args);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    private ImageView mIndicator1; // 下标

    private ImageView mIndicator2; // 下标

    private ViewPager mPager; // 页卡内容

    private MyFragmentPagerAdapter mFragmentAdapter;

    private static final int ANIMATION_DURATION = 300;

    private PopupWindow popupWindow;
    private View view;


    /**
     * Works as a toggle: when the popup is open, the call only closes it and ignores its
     * arguments. Otherwise a new focusable, content-sized popup is shown below anchor, shifted by
     * xoff and yoff pixels.
     */
    public void showDropView(View anchor, View child, int xoff, int yoff) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();

        } else {
            popupWindow = new PopupWindow(child,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set because PopupWindow on older Android versions needs one
            // to close on outside touches or on back.
            ColorDrawable dw = new ColorDrawable();
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }





}
