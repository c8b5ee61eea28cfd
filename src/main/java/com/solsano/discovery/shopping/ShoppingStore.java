/*
 * Runs a three-page ViewPager with a row of three top bars and a sliding indicator that follow the
 * current page. Bar clicks go through onClickBar to setCurrentItem. Page changes come back through
 * MyOnPageChangeListener, which moves the indicator, re-marks the selected bar via setTopBtnStatus
 * and records mLastItemPosition. During a drag the listener works out the direction from
 * successive pixel offsets and passes scroll progress to the incoming page if it implements
 * AnimationFragment. The back image closes the screen and the love image toggles between two
 * drawables.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.solsano.adapter.ShoppingStoreAdapter;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

//购物店
public class ShoppingStore extends FragmentActivity implements View.OnClickListener {
	private ImageView back;
	private ViewPager mPager;
	private Context context;
	
	private ShoppingStoreAdapter adapter;
	
	/**
	 * Filled in onCreate. It holds the bars in
	 * barsId order, so index i is the bar for page i.
	 */
	private List<Button> listBars;
	/**
	 * Its tag holds the bar last marked selected, so onClickBar and onPageSelected can clear that
	 * bar before selecting another.
	 */
	public View externView;
	private static final int TOP_BTN_ONE = 0;
	private static final int TOP_BTN_TWO = 1;
	private static final int TOP_BTN_THREE = 2;
	private static final int TOP_BTN_NUMBER = 3;
	private MyFragmentPagerAdapter mFragmentAdapter;
	private ImageView mIndicator;
	private Integer[] barsId = new Integer[] { R.id.home_top_btn_recentcalls,
			R.id.home_top_btn_contacts, R.id.home_top_btn_more };
	private static final int ANIMATION_DURATION = 300;
	/**
	 * Written only by setTopBtnStatus; onPageSelected compares against it and may jump back to it.
	 */
	private int mLastItemPosition = 0;
	private ImageView love;
	boolean isChanged = false;  //判断爱心是否被点击
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.shopping_store);
			initView();
			initListerner();
			mPager = (ViewPager) findViewById(R.id.vPager);

			mPager.setOnPageChangeListener(new MyOnPageChangeListener());
			
			listBars = new ArrayList<Button>();
			for (Integer barId : barsId) {
				listBars.add((Button) findViewById(barId));
			}

			
			externView = new View(this);
			
			mFragmentAdapter = new MyFragmentPagerAdapter(
					getSupportFragmentManager(), this);
			// The adapter is attached while empty, and each addTab below calls
			// notifyDataSetChanged so the pager sees the new count.
			mPager.setAdapter(mFragmentAdapter);

			mFragmentAdapter.addTab(ShoppingStoreFragment1.class, null);
			mFragmentAdapter.addTab(ShoppingStoreFragment2.class, null);
			mFragmentAdapter.addTab(ShoppingStoreFragment3.class, null);

			// Pages within three positions of the current one are kept, which covers all three
			// pages, so each page stays alive once created.
			mPager.setOffscreenPageLimit(3);
			mIndicator = (ImageView) findViewById(R.id.home_top_indicate);

			((Button) findViewById(R.id.home_top_btn_recentcalls))
					.setSelected(true);

		}
    
    private void initListerner() {
    	back.setOnClickListener(this);
    	love.setOnClickListener(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		love = (ImageView) findViewById(R.id.love);
		
	}




		static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
			private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
			private final Context mContext;

			public MyFragmentPagerAdapter(FragmentManager fm, Activity activity) {
				super(fm);
				mContext = activity;
			}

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
				// Builds a new instance from the stored class name and args on each call;
				// FragmentPagerAdapter calls this only when its FragmentManager holds no fragment
				// for that position.
				return Fragment.instantiate(mContext, info.clss.getName(),
						info.args);
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

			static final class TabInfo {
				private final Class<?> clss;
				private final Bundle args;

				TabInfo(Class<?> _class, Bundle _args) {
					clss = _class;
					args = _args;
				}
			}
		}


	
	/**
	 * Selects the bar at selectedPos and records the index, then clears only the bars with a lower
	 * index, because the loop breaks at selectedPos. For selectedPos 0 nothing is cleared, and
	 * bars 1 and 2 keep whatever state they had.
	 */
	private void setTopBtnStatus(int selectedPos) {
		listBars.get(selectedPos).setSelected(true);
		mLastItemPosition = selectedPos;
		for (int i = 0; i < listBars.size(); i++) {
			if (i == selectedPos) {
				break;
			}
			listBars.get(i).setSelected(false);
		}
	}
	
	private void startAnimation(int lastIndex, int curIndex) {
		if (lastIndex < 0 || lastIndex >= TOP_BTN_NUMBER || curIndex < 0
				|| curIndex >= TOP_BTN_NUMBER || lastIndex == curIndex) {
			return;
		}

		// 计算图片的移动宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		int position_one = (int) (screenW / 3.0);

		// Bar centres are the middles of equal thirds of the screen: for a width of 1080,
		// position_one is 360 and the centres for indices 0, 1 and 2 are 180, 540 and 900.
		int fromX = (lastIndex + 1) * position_one - position_one / 2;
		// The indicator's laid-out centre. TranslateAnimation offsets a view from its layout
		// position, so both ends are taken relative to this point.
		int OriginX = mIndicator.getRight() - mIndicator.getWidth() / 2;
		int toX = (curIndex + 1) * position_one - position_one / 2;

		TranslateAnimation transAnim = new TranslateAnimation(fromX - OriginX, toX
				- OriginX, 0, 0);

		transAnim.setFillAfter(true);
		transAnim.setDuration(ANIMATION_DURATION);
		mIndicator.startAnimation(transAnim);
	}
	
	/**
	 * Its signature fits an XML android:onClick handler. It moves the selection tag to the clicked
	 * bar and changes the page, and the resulting onPageSelected call updates the indicator and
	 * bars.
	 */
	public void onClickBar(View v) {
		if (externView.getTag() != null) {
			((View) externView.getTag()).setSelected(false);
		}
		externView.setTag(v);
		v.setSelected(true);

		switch (v.getId()) {
		case R.id.home_top_btn_recentcalls:
			mPager.setCurrentItem(0);
			break;
		case R.id.home_top_btn_contacts:
			mPager.setCurrentItem(1);
			break;
		case R.id.home_top_btn_more:
			mPager.setCurrentItem(2);
			break;

		default:
			break;
		}
	}
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			int curItem = position;
			try {
				// A page change that arrives while the last reported scroll state is 0 (idle) is
				// undone. The posted runnable calls setCurrentItem after this callback returns,
				// and nothing else is updated. mPageState starts at 0, so this also applies before
				// any scroll-state callback has arrived.
				if (mLastItemPosition != curItem) {
					if (mPageState == 0 && mLastItemPosition >= 0
							&& mLastItemPosition < TOP_BTN_NUMBER) {
						externView.post(new Runnable() {

							@Override
							public void run() {
								mPager.setCurrentItem(mLastItemPosition);
							}
						});
						return;
					}
					startAnimation(mLastItemPosition, curItem);
				}

				if (externView.getTag() != null) {
					((View) externView.getTag()).setSelected(false);
				} else {
					externView = new View(ShoppingStore.this);
				}
				if (listBars != null) {
					externView.setTag(listBars.get(position));
					setTopBtnStatus(position);
				} else {
					listBars = new ArrayList<Button>();
					for (Integer barId : barsId) {
						listBars.add((Button) findViewById(barId));
					}
				}

				// barsId order matches TOP_BTN_ONE to TOP_BTN_THREE, so for positions 0 to 2 this
				// repeats the setTopBtnStatus(position) call above.
				switch (barsId[position]) {
				case R.id.home_top_btn_recentcalls:
					setTopBtnStatus(TOP_BTN_ONE);
					break;
				case R.id.home_top_btn_contacts:
					setTopBtnStatus(TOP_BTN_TWO);
					break;
				case R.id.home_top_btn_more:
					setTopBtnStatus(TOP_BTN_THREE);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * mLastPos is the previous offset in pixels and is -1 after a state change. mLastPageState
		 * stays -1 until the first directional frame of a gesture. mStartScroll holds that
		 * gesture's direction: 2, 1, or 0 when there is none.
		 */
		private int mCurScrollPage;
		private int mPageState;// 当前页面状态
		private int mLastPos = -1;
		private int mLastPageState = -1;// 上一次页面状态
		private int mStartScroll = 0;

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Working out a direction needs two consecutive non-zero offsets, so a frame right
			// after a reset, after a zero offset, or with a zero offset is only recorded.
			if (mLastPos == -1 || mLastPos == 0 || positionOffsetPixels == 0) {
				mLastPos = positionOffsetPixels;
				return;
			}

			// A shrinking offset means the left page (position) is coming in. For example, offsets
			// of 200 then 180 on position 0 locate page 0 with direction 2, but only on the first
			// such frame of a drag.
			if (mLastPos - positionOffsetPixels > 0) {// 右滑
				if (mPageState == ViewPager.SCROLL_STATE_DRAGGING
						&& mLastPageState == -1) {// 初始页面状态
					listItemScrollLocate(positionOffset, position, 2, 1);
					mStartScroll = 2;
					mCurScrollPage = position;// 当前上下滚动的页面
				} else if (mStartScroll != 0) {
					listItemScroll(positionOffset, mCurScrollPage,
							mStartScroll, 2);
				}
			} else if (mLastPos - positionOffsetPixels < 0) {// 左滑
				if (mPageState == ViewPager.SCROLL_STATE_DRAGGING
						&& mLastPageState == -1) {// 初始页面状态
					listItemScrollLocate(positionOffset, position + 1, 1, 1);
					mStartScroll = 1;
					mCurScrollPage = position + 1;
				} else if (mStartScroll != 0) {
					listItemScroll(positionOffset, mCurScrollPage,
							mStartScroll, 1);
				}
			}

			mLastPos = positionOffsetPixels;
			mLastPageState = mPageState;

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			mLastPos = -1;
			mPageState = state;
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				mLastPageState = -1;
				mStartScroll = 0;
			}
		}
	}
	
	
	/**
	 * Checks the index, then fetches the page with instantiateItem, which returns the fragment the
	 * FragmentManager already holds or creates one. The call is passed on only when that fragment
	 * implements AnimationFragment.
	 */
	private void listItemScrollLocate(float positionOffset, int curIndex,
			int direct, int startOrEnd) {
		if (curIndex < 0 || curIndex >= TOP_BTN_NUMBER)
			return;

		Fragment fragment = (Fragment) mPager.getAdapter().instantiateItem(
				mPager, curIndex);
		if (fragment instanceof AnimationFragment) {
			AnimationFragment nf = (AnimationFragment) fragment;
			nf.scrollLocate(direct, startOrEnd);
		}

	}

	private void listItemScroll(float positionOffset, int curIndex,
			int originDirect, int direct) {
		if (curIndex < 0 || curIndex >= TOP_BTN_NUMBER)
			return;

		Fragment fragment = (Fragment) mPager.getAdapter().instantiateItem(
				mPager, curIndex);
		if (fragment instanceof AnimationFragment) {
			AnimationFragment nf = (AnimationFragment) fragment;
			nf.scrollTo(positionOffset, originDirect, direct);
		}

	}
	
		@Override
		protected void onDestroy() {
			super.onDestroy();
			FragmentPagerAdapter fAdapter = (FragmentPagerAdapter) mPager
					.getAdapter();
			if (fAdapter != null) {
				for (int i = 0; i < fAdapter.getCount(); i++) {
					Fragment fragment = fAdapter.getItem(i);
					fragment.onDetach();
				}
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
				case R.id.love:
					if(v == love){
						// isChanged starts false, so the first click shows dj1x_135, the next
						// restores gw1x_41, and clicks keep alternating.
						if(isChanged){
							love.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_41));
						}else{
							love.setImageDrawable(getResources().getDrawable(R.drawable.dj1x_135));
						}
						isChanged = !isChanged;
					}
					break;
				default:
				break;
			}
		}
		
}
