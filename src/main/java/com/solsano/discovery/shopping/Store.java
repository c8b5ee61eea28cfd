/*
 * Opens a seller's store as two swipeable pages, product categories and seller details, linked to
 * a SlidingTabLayout with matching titles. The seller id from the launching Intent is kept in a
 * static field that other classes can read as Store.sellerId, and it is passed on to the search
 * screen. Selecting the first page through the listener calls the static
 * ProductSortFragment1.sql().
 */
package com.solsano.discovery.shopping;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.solsano.adapter.ProductFragmentAdapter;
import com.solsano.fragment.ProductSortFragment1;
import com.solsano.fragment.StoreDetailFragment;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

//供货商进店
public class Store extends FragmentActivity implements View.OnClickListener{
    private ImageView back;
    private SlidingTabLayout mTab;
    private ImageView mSearch;
    private ViewPager mViewpager;
    private ProductFragmentAdapter adapter;
    private Context context;
    private List<Fragment> datas;
    private FragmentManager fm;
    /**
     * Static, so each new Store overwrites it. It is null when the Intent carries no sellerId
     * extra.
     */
    public static String sellerId;
    boolean isChanged = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_store);
        sellerId = this.getIntent().getStringExtra("sellerId");
        init();
        initListerner();
    }

    private void initListerner() {
        back.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }
    private void init() {
        context=this;
        back = (ImageView) findViewById(R.id.back);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mSearch = (ImageView) findViewById(R.id.search);
        fm = getSupportFragmentManager();
        datas=new ArrayList<Fragment>();
        datas.add(new ProductSortFragment1());
        datas.add(new StoreDetailFragment());
        adapter = new ProductFragmentAdapter(fm, datas);
        mViewpager.setAdapter(adapter);
        // A limit equal to the page count (2) keeps both fragments alive while switching between
        // them.
        mViewpager.setOffscreenPageLimit(datas.size());
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
            	// Only page 0 reacts; moving to the details page does nothing here.
            	switch(position){
            	case 0 :
            		ProductSortFragment1.sql();
            		break;
            	}
            }
        	
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        mTab = (SlidingTabLayout) findViewById(R.id.tab_layout);
        // Titles are matched to pages by index, so their count and order must follow datas.
        String[] titles={"商品分类","商家详情"};
        mTab.setViewPager(mViewpager, titles);
    }
    @SuppressLint("ResourceAsColor")
	@Override
    public void onClick(View v) {
        // Only back and search are registered in initListerner. The other cases run only for views
        // that have this activity as their click listener.
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.textView2:
        	startActivity(new Intent(Store.this,StoreRecommend.class));
        	break;
        case R.id.search:
        	startActivity(new Intent(context,SearchActivity.class).putExtra("sellerId", sellerId));
        	break;
        case R.id.textView3:
        	startActivity(new Intent(Store.this,StoreShopDetails.class));
        	break;
        case R.id.dss_cars:
        	startActivity(new Intent(this,ShoppingCartYes.class));
        	break;
        }
    }
}
