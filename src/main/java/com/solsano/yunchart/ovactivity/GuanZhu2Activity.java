/*
 * Hosts two tabs, each a GZFragment, one built with "Y" and one with "N", under a TabLayout bound
 * to a ViewPager. start() launches it with a "pos" extra choosing the tab shown first. onCreate
 * must run initView, then initData, then setData, because setData needs both the views and the
 * adapter already built.
 */
package com.solsano.yunchart.ovactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.solsano.tyzx.R;
import com.solsano.yunchart.adapter.MyPagerAdapter;
import com.solsano.yunchart.fragment.GZFragment;

import java.util.ArrayList;
import java.util.List;

public class GuanZhu2Activity extends AppCompatActivity {

    private List<String> mTitle;
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mPagerAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_zhu2);
        initView();
        initData();
        setData();
    }

    /**
     * Launch helper: pos is the index of the first tab to show, 0 or 1.
     */
    public static void start(Context context,int pos){
        Intent intent = new Intent(context, GuanZhu2Activity.class);
        intent.putExtra("pos",pos);
        context.startActivity(intent);
    }

    private void setData() {
        // Falls back to the first tab when no "pos" extra is present. setupWithViewPager takes the
        // tab titles from the adapter, and selecting pos after the adapter is set makes that page
        // visible.
        int pos = getIntent().getIntExtra("pos",0);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(pos);
    }

    private void initData() {
        mTitle = new ArrayList<>();
        mTitle.add("关注我的");
        mTitle.add("我关注的");
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTitle.size(); i++) {
            // Index 0 gets "Y" and every other index gets "N", matching the title order in mTitle.
            if (i==0){
                mFragments.add(new GZFragment("Y",this));
            }else{
                mFragments.add(new GZFragment("N",this));
            }

        }
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),mFragments,mTitle);
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tt_tablayout_test);
        mViewPager = (ViewPager) findViewById(R.id.vp_tablayout_test);
        mBack = (ImageView) findViewById(R.id.iv_guanzhu_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
