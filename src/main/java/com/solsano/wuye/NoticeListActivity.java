/*
 * Shows the community notices as a pager with one tab. A single TopMenu with sort_id "0" feeds one
 * MoreFragment, the menu's name is the only tab title, and the SlidingTabLayout is tied to the
 * pager.
 */
package com.solsano.wuye;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.solsano.adapter.XiaoquTongzhiPagerAdapter;
import com.solsano.bean.TopMenu;
import com.solsano.tyzx.R;
import com.solsano.wuye.fragment.MoreFragment;

import java.util.ArrayList;

/**
 * 通知公告：本小区全部公告（article/notice_list，sort_id 0）一页，分页列表和详情由 MoreFragment 负责。
 */
public class NoticeListActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shequxinwen_activity);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ll_misi).setVisibility(View.GONE);
        TopMenu menu = new TopMenu();
        menu.setName("通知公告");
        menu.setSort_id("0");
        ArrayList<TopMenu> menus = new ArrayList<>();
        menus.add(menu);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new MoreFragment(0, menus));
        ArrayList<String> titles = new ArrayList<>();
        titles.add(menu.getName());
        ViewPager pager = (ViewPager) findViewById(R.id.vp_tablayout_title);
        // The adapter must be set before setViewPager, which needs it and builds the tabs from its
        // titles.
        pager.setAdapter(new XiaoquTongzhiPagerAdapter(getSupportFragmentManager(), fragments, titles));
        ((SlidingTabLayout) findViewById(R.id.tt_tablayout_title)).setViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        // Only the back view registers this listener, so any click closes the screen.
        finish();
    }
}
