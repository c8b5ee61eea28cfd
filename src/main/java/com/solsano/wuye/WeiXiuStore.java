/*
 * Shows a seller's page as two swipeable tabs, "商品分类" and "商家详情", backed by WeiXiuFenFragment and
 * WeiXiuStoreDetailFragment. The sellerId from the launching Intent goes into the fragments'
 * argument Bundle before they are added to the ViewPager.
 */
package com.solsano.wuye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.solsano.adapter.ProductFragmentAdapter;
import com.solsano.tyzx.R;
import com.solsano.wuye.fragment.WeiXiuFenFragment;
import com.solsano.wuye.fragment.WeiXiuStoreDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修商家
 */
public class WeiXiuStore extends FragmentActivity implements View.OnClickListener {
    boolean isChanged = false;
    private SlidingTabLayout mTab;
    private ViewPager mViewpager;
    private ImageView back;
    private ProductFragmentAdapter adapter;
    private FragmentManager fm;
    private List<Fragment> datas;
    private Context context;
    private ImageView mSearch;
    private String sellerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shangjia_shopping_store);
        // Read before init, because init copies it into the fragments' arguments.
        sellerId = getIntent().getStringExtra("sellerId");
        init();
        initListerner();
    }

    private void initListerner() {
        back.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }

    private void init() {
        context = this;
        back = (ImageView) findViewById(R.id.back);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mSearch = (ImageView) findViewById(R.id.search);
        fm = getSupportFragmentManager();
        datas = new ArrayList<>();
        WeiXiuFenFragment fenFragment = new WeiXiuFenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sellerId", sellerId);
        fenFragment.setArguments(bundle);
        // Page order in datas sets the tab order, matching the titles array below.
        datas.add(fenFragment);
        WeiXiuStoreDetailFragment storeDetailFragment = new WeiXiuStoreDetailFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("sellerId", sellerId);
        storeDetailFragment.setArguments(bundle);
        datas.add(storeDetailFragment);
        adapter = new ProductFragmentAdapter(fm, datas);
        mViewpager.setAdapter(adapter);
        // The limit equals the page count, 2, so neither fragment is destroyed when switching
        // tabs.
        mViewpager.setOffscreenPageLimit(datas.size());
        mTab = (SlidingTabLayout) findViewById(R.id.tab_layout);
        String[] titles = {"商品分类", "商家详情"};
        // Titles are matched to pages by index, so the array must keep the same length and order
        // as datas.
        mTab.setViewPager(mViewpager, titles);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        // Only the back view has an action here; the search click reaches the default branch and
        // does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
