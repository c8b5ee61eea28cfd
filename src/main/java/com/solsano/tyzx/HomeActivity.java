package com.solsano.tyzx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.bean.ChageFragemtBean;
import com.solsano.fragment.Fragment2;
import com.solsano.fragment.Fragment3;
import com.solsano.fragment.HomeFragment;
import com.solsano.fragment.MessageFragment;
import com.solsano.fragment.MyFragment;
import com.solsano.fragment.ServiceFragment;
import com.solsano.util.Socrol;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：底部标签栏，标签页以 hide/show 切换
 */
public class HomeActivity extends BaseFragmentActivity implements Socrol, View.OnClickListener {

    public static boolean isForeground = false;

    private LinearLayout mTabBar;
    private final List<String> mTitles = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<TextView> mTabs = new ArrayList<>();
    private int mCurrent = -1;
    private final BroadcastReceiver mRefresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 切换小区后整页重建，各标签按新小区加载
            recreate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 重建时（如切换小区）不恢复旧的标签页：各标签在下面重新创建（恢复的页面未建视图就被移除会崩溃）
        super.onCreate(null);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_home);
        mTabBar = (LinearLayout) findViewById(R.id.home_tabs);
        addTabs();
        for (int i = 0; i < mTitles.size(); i++) {
            TextView tab = new TextView(this);
            tab.setText(mTitles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setTag(i);
            tab.setOnClickListener(this);
            mTabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            mTabs.add(tab);
        }
        select(0);
        registerReceiver(mRefresh, new IntentFilter("shaxinshouye"), "com.solsano.tyzx.permission.SolsaNoReceiver", null);
        EventBus.getDefault().register(this);
    }

    private void addTabs() {
        addTab("首页", new HomeFragment());
        addTab("物业", new ServiceFragment());
        addTab("邻里", new Fragment2());
        addTab("商城", new Fragment3());
        addTab("消息", new MessageFragment());
        addTab("我的", new MyFragment());
    }

    private void addTab(String title, Fragment fragment) {
        mTitles.add(title);
        mFragments.add(fragment);
    }

    public void select(int index) {
        if (index == mCurrent || index >= mFragments.size()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrent >= 0) {
            Fragment old = mFragments.get(mCurrent);
            old.setUserVisibleHint(false);
            ft.hide(old);
            mTabs.get(mCurrent).setTextColor(Color.GRAY);
        }
        Fragment f = mFragments.get(index);
        if (f.isAdded()) {
            ft.show(f);
        } else {
            ft.add(R.id.home_content, f);
        }
        ft.commitNow();
        f.setUserVisibleHint(true);
        mTabs.get(index).setTextColor(Color.rgb(0xFB, 0x8C, 0x00));
        mCurrent = index;
    }

    @Override
    public void onClick(View v) {
        select((Integer) v.getTag());
    }

    /** 邻里圈列表滚动：上滑隐藏底栏，下滑显示 */
    @Override
    public void onSocrol(int position) {
        if (position > 0) {
            mTabBar.setVisibility(View.GONE);
        } else if (position < 0) {
            mTabBar.setVisibility(View.VISIBLE);
        }
    }

    /** 首页菜单“邻里”：切到邻里圈标签，再由 Fragment2 选中其页面 */
    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    public void onChageFragment(ChageFragemtBean bean) {
        int index = mTitles.indexOf("邻里");
        if (index >= 0) {
            select(index);
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mRefresh);
        super.onDestroy();
    }
}
