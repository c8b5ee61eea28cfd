/*
 * Hosts a two-page ViewPager with two top bar buttons and a sliding indicator image under them.
 * onCreate builds the button list from barsId and a pager adapter that creates fragments from
 * registered classes, both tabs being MyactivityFragment1. onClickBar moves the pager when a
 * button is pressed. MyOnPageChangeListener tracks drag state and pixel offsets to pass scroll
 * progress to pages that are AnimationFragment instances, and on page selection it slides the
 * indicator and updates the selected button. Fields such as mLastItemPosition, mPageState and
 * externView are shared state between these callbacks.
 */
package com.solsano.my.main;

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
import com.solsano.discovery.shopping.AnimationFragment;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的activity
 */
public class MyActivity extends FragmentActivity implements View.OnClickListener {

	private static final int TOP_BTN_ONE = 0;
	private static final int TOP_BTN_TWO = 1;
	/**
	 * Number of bar buttons; startAnimation rejects any index outside 0 to TOP_BTN_NUMBER - 1.
	 */
	private static final int TOP_BTN_NUMBER = 2;
	private static final int ANIMATION_DURATION = 300;

	private ViewPager mPager;
	private ShoppingStoreAdapter adapter;
	private ImageView mIndicator;
	private MyFragmentPagerAdapter mFragmentAdapter;
	public View externView;
	private ImageView back;
	private ImageView love;

	private List<Button> listBars;
	/**
	 * Page whose button was last selected; it starts at 0 to match the button selected in
	 * onCreate, and onPageSelected compares new pages against it.
	 */
	private int mLastItemPosition = 0;

	boolean isChanged = false;
	/**
	 * Scroll tracking: -1 means no onPageScrolled has been handled since the last idle state,
	 * which lets the first drag callback locate the page once.
	 */
	private int mLastPageState = -1;
	private int mPageState;
	/**
	 * Previous pixel offset; -1 after every scroll state change, so the next callback only records
	 * a baseline.
	 */
	private int mLastPos = -1;
	private int mCurScrollPage;
	/**
	 * Direction of the current gesture as passed to the fragments: 0 for none, 1 when the next
	 * page moves in, 2 when the current page moves back.
	 */
	private int mStartScroll = 0;
	// 顶部bar的按钮id
	private Integer[] barsId = new Integer[] { R.id.home_top_btn_recentcalls,
			R.id.home_top_btn_contacts, };
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity);
		// initView must come before initListerner because the listener is set on the back field
		// that initView fills.
		initView();
		initListerner();

		mPager = (ViewPager) findViewById(R.id.vPager);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		listBars = new ArrayList<Button>();
		for (Integer barId : barsId) {
			listBars.add((Button) findViewById(barId));
		}
		// Bare View used only as a holder; its tag remembers the currently selected bar button so
		// it can be deselected later.
		externView = new View(this);
		mFragmentAdapter = new MyFragmentPagerAdapter(
				this.getSupportFragmentManager(), this);
		mPager.setAdapter(mFragmentAdapter);
		// Two tabs, matching the two entries of barsId and the 0..1 bounds used by the scroll
		// helpers.
		mFragmentAdapter.addTab(MyactivityFragment1.class, null);
		mFragmentAdapter.addTab(MyactivityFragment1.class, null);
		// A limit of 2 keeps both pages alive, so scroll callbacks always reach an existing
		// fragment.
		mPager.setOffscreenPageLimit(2);
		mIndicator = (ImageView) findViewById(R.id.home_top_indicate);
		Button button = (Button) findViewById(R.id.home_top_btn_recentcalls);
		button.setSelected(true);
	}

	private void initListerner() {
		back.setOnClickListener(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
	}

	/**
	 * Marks the button at selectedPos as selected and records selectedPos in mLastItemPosition for
	 * the next onPageSelected comparison.
	 */
	private void setTopBtnStatus(int selectedPos) {
		listBars.get(selectedPos).setSelected(true);
		mLastItemPosition = selectedPos;
		for (int i = 0; i < listBars.size() && i != selectedPos; i++) {
			listBars.get(i).setSelected(false);
		}
	}

	/**
	 * Slides the indicator between the centres of the two halves of the screen. With a 1080 px
	 * wide screen, position_one is 540, so index 0 centres at 540 - 270 = 270 and index 1 at 1080
	 * - 270 = 810. Both ends are offset by OriginX, the indicator's laid-out centre, because
	 * TranslateAnimation moves relative to the view's own position. setFillAfter keeps it at the
	 * end point, since the layout position itself never changes.
	 */
	private void startAnimation(int lastIndex, int curIndex) {
		if (lastIndex < 0 || lastIndex >= TOP_BTN_NUMBER || curIndex < 0
				|| curIndex >= TOP_BTN_NUMBER || lastIndex == curIndex) {
			return;
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		int position_one = (int) (screenW / 2.0);

		int fromX = ((lastIndex + 1) * position_one) - position_one / 2;
		int OriginX = mIndicator.getRight() - mIndicator.getWidth() / 2;

		int toX = ((curIndex + 1) * position_one) - position_one / 2;
		TranslateAnimation transAnim = new TranslateAnimation(fromX - OriginX,
				toX - OriginX, 0, 0);

		transAnim.setFillAfter(true);
		transAnim.setDuration(ANIMATION_DURATION);
		mIndicator.startAnimation(transAnim);
	}

	/**
	 * Deselects the button remembered in externView's tag, remembers and selects v, then moves the
	 * pager. The pager's own onPageSelected then updates the indicator and bar state.
	 */
	public void onClickBar(View v) {
		if (externView.getTag() != null) {
			((View) externView.getTag()).setSelected(false);
		}
		externView.setTag(v);
		v.setSelected(true);
		switch (v.getId()) {
		case R.id.home_top_btn_recentcalls: {
			mPager.setCurrentItem(0);
			break;
		}
		case R.id.home_top_btn_contacts: {
			mPager.setCurrentItem(1);
			break;
		}
		}
	}

	/**
	 * Gets the page's fragment via instantiateItem on the adapter and asks it to position itself
	 * for a scroll in direction direct. Pages that are not AnimationFragment are left alone.
	 */
	private void listItemScrollLocate(float ratio, int curIndex, int direct,
			int startOrEnd) {
		if (curIndex >= 0 && curIndex < 2) {
			Fragment fragment = (Fragment) mPager.getAdapter().instantiateItem(
					mPager, curIndex);
			if (fragment instanceof AnimationFragment) {
				AnimationFragment nf = (AnimationFragment) fragment;
				nf.scrollLocate(direct, startOrEnd);
			}
		}
	}

	/**
	 * Same lookup as listItemScrollLocate, but it forwards the live offset ratio together with the
	 * gesture's starting direction and its current direction.
	 */
	private void listItemScroll(float ratio, int curIndex, int originDirect,
			int direct) {
		if (curIndex >= 0 && curIndex < 2) {
			Fragment fragment = (Fragment) mPager.getAdapter().instantiateItem(
					mPager, curIndex);
			if (fragment instanceof AnimationFragment) {
				AnimationFragment nf = (AnimationFragment) fragment;
				nf.scrollTo(ratio, originDirect, direct);
			}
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

	/**
	 * Pager adapter backed by a list of TabInfo (fragment class and arguments). getItem builds a
	 * fresh fragment by class name each time it is called.
	 */
	static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private final ArrayList<TabInfo> mTabs = new ArrayList<MyFragmentPagerAdapter.TabInfo>();
		private final Context mContext;

		static final class TabInfo {
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(Class<?> _class, Bundle _args) {
				clss = _class;
				args = _args;
			}
		}

		public MyFragmentPagerAdapter(FragmentManager fm, Activity activity) {
			super(fm);
			mContext = activity;
		}

		public void addTab(Class<?> clss, Bundle args) {
			TabInfo info = new TabInfo(clss, args);
			mTabs.add(info);
			// Tells the attached pager that getCount changed, because tabs are added after
			// setAdapter.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int pos) {
			TabInfo info = mTabs.get(pos);
			return Fragment.instantiate(mContext, info.clss.getName(),
					info.args);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Any state change resets mLastPos, so the following onPageScrolled only records a
		 * baseline. Reaching idle ends the gesture by clearing mLastPageState and mStartScroll.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {

			mLastPos = -1;
			mPageState = state;
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				mLastPageState = -1;
				mStartScroll = 0;
			}
		}

		@Override
		public void onPageScrolled(int page, float ratio, int coordinate) {
			// Direction needs two nonzero offsets in a row, so a first, reset or zero offset is
			// only stored.
			if (mLastPos == -1 || mLastPos == 0 || coordinate == 0) {
				mLastPos = coordinate;
				return;
			}
			// A falling offset means the page at index page is coming back into view. For example,
			// offsets 300 then 250 give +50, which is direction 2 on page. The first such callback
			// while dragging (state 1) locates that page, and later callbacks feed scrollTo.
			if (mLastPos - coordinate > 0) {
				if (mPageState == 1 && mLastPageState == -1) {
					listItemScrollLocate(ratio, page, 2, 1);
					mStartScroll = 2;
					mCurScrollPage = page;
				} else {
					if (mStartScroll != 0) {
						listItemScroll(ratio, mCurScrollPage, mStartScroll, 2);
					}
				}
			} else if (mLastPos - coordinate < 0) {
				if (mPageState == 1 && mLastPageState == -1) {
					listItemScrollLocate(ratio, page + 1, 1, 1);
					mStartScroll = 1;
					mCurScrollPage = page + 1;
				} else {
					if (mStartScroll != 0) {
						listItemScroll(ratio, mCurScrollPage, mStartScroll, 1);
					}
				}
			}

			mLastPos = coordinate;
			// Copying mPageState here makes mLastPageState no longer -1, so the locate branch runs
			// only once per gesture until idle resets it.
			mLastPageState = mPageState;
		}

		@Override
		public void onPageSelected(int position) {
			int curItem = position;
			try {
				if (mLastItemPosition != curItem) {
					// A different page selected while the scroll state is 0 (idle) is reverted by
					// posting setCurrentItem back to mLastItemPosition. Posting delays the change
					// until this callback has returned. In any other state the indicator slides to
					// the new page.
					if (mPageState == 0 && mLastItemPosition >= 0
							&& mLastItemPosition < 2) {
						externView.post(new Runnable() {
							public void run() {
								mPager.setCurrentItem(mLastItemPosition);
							}
						});
						return;
					} else {
						startAnimation(mLastItemPosition, curItem);
					}
				}

				// Clears the selection on the previously tagged button; externView is replaced
				// only when it holds no tag.
				if (externView.getTag() != null) {
					((View) externView.getTag()).setSelected(false);
				} else {
					externView = new View(MyActivity.this);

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
				// Maps the page back to its button id to select the matching bar index.
				switch (barsId[position]) {
				case R.id.home_top_btn_recentcalls: {
					setTopBtnStatus(0);
					break;
				}
				case R.id.home_top_btn_contacts: {
					setTopBtnStatus(1);
					break;
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
