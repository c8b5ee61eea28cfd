/*
 * Hosts four tabs of complaint records in a TabLayout over a ViewPager. initData must run before
 * setData. It builds one TouSuFragment per title, passing the tab index as "from", 0 for the first
 * title up to 3 for the last. It also creates the adapter that setData installs and links to the
 * tabs. The back image closes the screen.
 */
package com.solsano.my.district;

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

import com.solsano.fragment.TouSuFragment;
import com.solsano.tyzx.R;
import com.solsano.yunchart.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 呼叫投诉
 */

public class PraiseComplaints extends AppCompatActivity implements View.OnClickListener {
    private ImageView back;
    private Context context;

    private void init() {
        this.context = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_district_praise_complaints);

        init();
        initView();
        initData();
        setData();
        initListerner();

    }

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<String> mTitle;
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mPagerAdapter;

    private void setData() {
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initData() {

        mTitle = new ArrayList<>();
        mTitle.add("未处理");
        mTitle.add("处理中");
        mTitle.add("已完成");
        mTitle.add("已取消");

        mFragments = new ArrayList<>();

        for (int i = 0; i < mTitle.size(); i++) {
            TouSuFragment fragment = new TouSuFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from", i);
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }

        // A limit equal to the tab count keeps every page alive once it is created, so switching
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(mTitle.size());
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each page fragment's onPause is also called directly here, on top of the calls the
        // fragment manager makes.
        for (Fragment touSuFragment : mFragments) {
            touSuFragment.onPause();
        }


    }

    private void initView() {
        // 头部
        back = (ImageView) findViewById(R.id.back);

        mTabLayout = (TabLayout) findViewById(R.id.tt_tablayout_test);
        mViewPager = (ViewPager) findViewById(R.id.vp_tablayout_test);

    }

    private void initListerner() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private static List<Button> listBars;


}
