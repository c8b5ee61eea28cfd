/*
 * Shows a screen of five swipeable pages under a tab strip, with a back button that closes the
 * screen. onCreate runs its setup steps in a fixed order: find the views, build the title and
 * fragment lists, give the adapter to the pager and tie the tabs to it, then attach the click
 * listener. The title list and the fragment list are filled in step, so position i in each belongs
 * to the same page.
 */
package com.solsano.my.collection;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solsano.tyzx.R;
import com.solsano.yunchart.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectionMain extends AppCompatActivity implements View.OnClickListener {
    private final static int TOP_BTN_NUMBER = 2;
    private final static int TOP_BTN_ONE = 0;
    private final static int TOP_BTN_TWO = 1;
    private static List<Button> listBars;
    private static final int ANIMATION_DURATION = 300;
    private ImageView back;
    private Context context;
    public View externView;
    private ViewPager mPager;//页卡内容
    private ImageView mIndicator;//动画图片
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private int mLastItemPosition = 0;
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mPagerAdapter;
    private List<String> mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collection);
        init();
        initView();
        initData();
        // setData needs the pager and tab strip from initView and the adapter from initData, so it
        // must come after both.
        setData();
        // Registering last works because initView has already assigned back; calling this earlier
        // would dereference a null field.
        initListerner();
    }

    private void setData() {
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit of 7 is more than the four neighbours any of the five pages can have, so once a
        // page is created it is not destroyed while the user swipes.
        mViewPager.setOffscreenPageLimit(7);
    }


    private void initData() {
        mTitle = new ArrayList<>();
        mTitle.add("商家信息");
        mTitle.add("商品详情");
        mTitle.add("房产信息");
        mTitle.add("社区活动");
        mTitle.add("跳蚤市场");
        mFragments = new ArrayList<>();


        // Runs once per title, so pages follow the title count. Any index from 4 upward falls to
        // the final else and gets CollectionFragment4. Class numbers do not follow positions: page
        // 1 uses CollectionFragment5, and pages 2 and 3 use CollectionFragment2 and
        // CollectionFragment3.
        for (int i = 0; i < mTitle.size(); i++) {

            if(i==0)
                mFragments.add(new CollectionFragment1());
            else if(i==1)
                mFragments.add(new CollectionFragment5());
            else if(i==2)
                mFragments.add(new CollectionFragment2());
            else if(i==3)
                mFragments.add(new CollectionFragment3());
            else
                mFragments.add(new CollectionFragment4());
        }
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitle);

    }


    @Override
    public void onClick(View v) {
        // Only the back image is given this listener; any other id falls through the switch and
        // nothing happens.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void init() {
        context = CollectionMain.this;
    }


    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        mTabLayout = (TabLayout) findViewById(R.id.tt_tablayout_test);
        // Scrollable mode lets the tabs run past the screen width instead of being squeezed to
        // fit.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mViewPager = (ViewPager) findViewById(R.id.vp_tablayout_test);


    }

    private void initListerner() {
        back.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
