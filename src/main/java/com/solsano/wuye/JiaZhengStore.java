/*
 * Hosts a seller's store as two swipeable tabs: a product category page and a seller details page.
 * Both are set up from the sellerId intent extra. init creates the fragments, hands them to a
 * ProductFragmentAdapter on the ViewPager and then binds the SlidingTabLayout with fixed titles,
 * while the back arrow finishes the activity.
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
import com.solsano.wuye.fragment.JiaZhengStoreDetailFragment;
import com.solsano.wuye.fragment.JiazhengFenFragment;

import java.util.ArrayList;
import java.util.List;

public class JiaZhengStore extends FragmentActivity implements View.OnClickListener {

    private ImageView back;

    private ProductFragmentAdapter adapter;
    private List<Fragment> datas;
    private FragmentManager fm;
    private SlidingTabLayout mTab;
    private ViewPager mViewpager;
    private Context context;
    private String sellerId;
    boolean isChanged = false;
    private ImageView mSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shangjia_shopping_store);
        // sellerId is null when the extra is missing, and it is put into the fragment arguments
        // unchanged.
        sellerId = getIntent().getStringExtra("sellerId");
        init();
        // initListerner has to run after init, because it sets listeners on views that init looks
        // up.
        initListerner();
    }

    private void initListerner() {
        back.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }

    private void init() {
        context = JiaZhengStore.this;
        back = (ImageView) findViewById(R.id.back);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mSearch = (ImageView) findViewById(R.id.search);
        fm = getSupportFragmentManager();
        datas = new ArrayList<Fragment>();
        JiazhengFenFragment fenFragment = new JiazhengFenFragment();
        // The arguments are attached before the fragment goes into the adapter, so they are
        // present whenever the pager creates its view.
        Bundle bundle = new Bundle();
        bundle.putString("sellerId",sellerId);
        fenFragment.setArguments(bundle);
        datas.add(fenFragment);
        JiaZhengStoreDetailFragment detailFragment = new JiaZhengStoreDetailFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("sellerId",sellerId);
        detailFragment.setArguments(bundle);
        datas.add(detailFragment);
        // The adapter takes the fragments in list order, so the category page is position 0 and
        // the details page is position 1.
        adapter = new ProductFragmentAdapter(fm, datas);
        mViewpager.setAdapter(adapter);
        //保留所有页面，避免切换时被销毁
        mViewpager.setOffscreenPageLimit(datas.size());
        mTab = (SlidingTabLayout) findViewById(R.id.tab_layout);
        //设置tab页标题
        String[] titles = new String[]{"商品分类", "商家详情"};
        // The titles are matched to pages by position, so their order must follow the order in
        // which fragments were added to datas.
        mTab.setViewPager(mViewpager, titles);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Finishing returns to the previous screen; no result is set.
                finish();
                break;


        }
    }
}
