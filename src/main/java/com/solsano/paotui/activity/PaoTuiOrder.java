/*
 * Shows an order screen whose scrollable tab strip and swipeable pager hold five
 * PaoTuiOrderFragment pages, one per status title. onCreate first binds the views and the back
 * listener, then builds the title list and the fragment list in matching order, and only then
 * hands both lists to MyPagerAdapter and links the TabLayout to the pager.
 */
package com.solsano.paotui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.solsano.adapter.ShoppingStoreAdapter;
import com.solsano.paotui.fragment.PaoTuiOrderFragment;
import com.solsano.tyzx.R;
import com.solsano.yunchart.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PaoTuiOrder extends AppCompatActivity implements View.OnClickListener {
	private ViewPager mPager;
	private final static int TOP_BTN_ONE = 0;
	private final static int TOP_BTN_TWO = 1;
	private final static int TOP_BTN_THREE = 2;
	private final static int TOP_BTN_FOURE = 3;
	private final static int TOP_BTN_NUMBER = 4;

	private final static int ANIMATION_DURATION = 300;

	private ImageView mIndicator;
	private int mLastItemPosition = 0;
	boolean isChanged = false;

	private Context context;
	private ImageView back;
	private ShoppingStoreAdapter adapter;
	private TabLayout mTab;
	private List<Fragment> mFragments ;
	public View externView;
	private MyPagerAdapter mFragmentAdapter;
	private List<String> mTitle ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pao_tui_order);
		initView();
		initListerner();
		mTitle = new ArrayList<>();
		mTitle.add("待付款");
		mTitle.add("待处理");
		mTitle.add("处理中");
		mTitle.add("已完成");
		mTitle.add("已取消");

		mFragments = new ArrayList<>();
		// Each index gets a fragment built from the same string that mTitle holds at that index,
		// so tab i and page i stay paired; any index past 3 falls through to the last title.
		for (int i = 0; i < mTitle.size(); i++) {
			if (i==0) {
				mFragments.add(PaoTuiOrderFragment.initFragment("待付款"));
			}else if (i==1) {
				mFragments.add(PaoTuiOrderFragment.initFragment("待处理"));
			}else if (i==2) {
				mFragments.add(PaoTuiOrderFragment.initFragment("处理中"));
			}else if (i==3) {
				mFragments.add(PaoTuiOrderFragment.initFragment("已完成"));
			}else{
				mFragments.add(PaoTuiOrderFragment.initFragment("已取消"));
			}

		}
		mPager = (ViewPager) findViewById(R.id.vPager);


		mFragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(),mFragments,mTitle);
		mPager.setAdapter(mFragmentAdapter);
		// mTab is looked up in initView, which is why initView has to run before this line.
		mTab.setupWithViewPager(mPager);
		// A limit of 5 is more than the four other pages, so all five fragments stay attached
		// while the user swipes between tabs.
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
		// Only the back image is registered with this listener, so every other id falls through to
		// default.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

}
