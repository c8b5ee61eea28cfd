/*
 * Hosts two fragment pages in a ViewPager under a pair of top buttons and a sliding indicator
 * image, and keeps the buttons, indicator and pages in step. Pages come from a small adapter that
 * instantiates the fragment classes registered with addTab. Page-change callbacks drive everything
 * else. Scroll callbacks compare successive pixel offsets to find the drag direction and forward
 * it to pages that are AnimationFragment instances; selection callbacks animate the indicator and
 * mark the matching button through setTopBtnStatus. The fields mLastItemPosition, mPageState,
 * mLastPos, mLastPageState, mStartScroll and mCurScrollPage carry state between these callbacks,
 * while a back image finishes the activity and showDropView toggles a popup around a view the
 * caller supplies.
 */
package com.solsano.my.invite;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solsano.discovery.shopping.AnimationFragment;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请亲友
 */
@SuppressWarnings("deprecation")
public class InvitationFamily extends FragmentActivity implements
        View.OnClickListener {

    private MyFragmentPagerAdapter mFragmentAdapter;
    private ViewPager mPager;
    private ImageView mIndicator;

    /**
     * Filled in onCreate with the buttons from this activity's layout.
     */
    private List<Button> listBars;
    private ImageView back,add;

    /**
     * Position in this array is the page index: entry 0 goes with page 0 and entry 1 with page 1,
     * and onPageSelected relies on this when it indexes barsId by page.
     */
    private Integer[] barsId = new Integer[]{

            R.id.home_top_btn_recentcalls,

            R.id.home_top_btn_contacts,

    };

    /**
     * Upper bound for every index check in this class; it has to match both barsId.length and the
     * number of tabs added in onCreate.
     */
    private static final int TOP_BTN_NUMBER = 2;


    /**
     * Tab indexes used by onPageSelected; they equal the page positions 0 and 1.
     */
    private static final int TOP_BTN_ONE = 0;
    private static final int TOP_BTN_TWO = 1;

    private static final int ANIMATION_DURATION = 300;

    /**
     * Never placed on screen; its tag holds the bar view selected last, so the next selection can
     * clear it.
     */
    public View externView;

    /**
     * Index of the tab marked selected last; it starts at 0 to match the first button selected in
     * onCreate, and only setTopBtnStatus updates it.
     */
    private int mLastItemPosition = 0;

    /**
     * Pixel offset seen in the previous onPageScrolled call; -1 means no reading since the last
     * scroll-state change.
     */
    private int mLastPos = -1;

    /**
     * Page whose fragment received the last scrollLocate call; later scrollTo calls go to the same
     * page.
     */
    private int mCurScrollPage;
    /**
     * Copy of mPageState taken after each compared scroll callback; -1 marks that no comparison
     * has happened since the last state change, and that is when a drag start is detected.
     */
    private int mLastPageState = -1;

    /**
     * Stays 0 until a drag has been located, then holds 1 when the offset was growing or 2 when it
     * was shrinking; it is passed to scrollTo as the starting direction.
     */
    private int mStartScroll = 0;
    /**
     * Latest ViewPager scroll state: 0 idle, 1 dragging, 2 settling.
     */
    private int mPageState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_invitation_family);


        // init runs before the pager exists; it inflates the popup content and routes clicks on
        // its two rows to onClick.
        init();
        initView();
        initListerner();

        mPager = (ViewPager) super.findViewById(R.id.vPager);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        listBars = new ArrayList<Button>();
        // bars button ....
        for (Integer id : barsId) {
            listBars.add((Button) super.findViewById(id));
        }

        externView = new View(this);
        // set adapter
        mFragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), this);
        // Tabs are added after setAdapter; addTab notifies the adapter so the pager picks up the
        // new count.
        mPager.setAdapter(mFragmentAdapter);
        mFragmentAdapter.addTab(InvitationFamilyFragment1.class, null);
        mFragmentAdapter.addTab(InvitationFamilyFragment2.class, null);
        // Keeps up to two pages on each side of the current one, so with two tabs neither page is
        // torn down when switching.
        mPager.setOffscreenPageLimit(2);

        mIndicator = (ImageView) super.findViewById(R.id.home_top_indicate);
        // 默认第一个页卡是选中的
        Button button = (Button) super.findViewById(R.id.home_top_btn_recentcalls);
        button.setSelected(true);
    }

    private Context context;

    private PopupWindow popupWindow;
    private View view;

    private void init() {
        context = this;
        view = LayoutInflater.from(context).inflate(
                R.layout.prase_popup, null);
        view.findViewById(R.id.linearlayout1).setOnClickListener(this);
        view.findViewById(R.id.linearlayout2).setOnClickListener(this);

    }


    private void initView() {
        back = (ImageView) findViewById(R.id.back);

    }

    private void initListerner() {
        back.setOnClickListener(this);
    }

    /**
     * Marks exactly one bar as selected and records its index; index must be below listBars.size()
     * or get throws.
     */
    private void setTopBtnStatus(int index) {
        listBars.get(index).setSelected(true);
        this.mLastItemPosition = index;
        for (int i = 0; i < listBars.size(); i++) {
            if (i != index) {
                listBars.get(i).setSelected(false);

            }

        }
    }

    /**
     * 底标动画
     *
     * @param lastIndex
     * @param curIndex
     */
    private void startAnimation(int lastIndex, int curIndex) {
        // 判断是否合理
        if (lastIndex >= 0 && lastIndex < TOP_BTN_NUMBER && curIndex >= 0 && curIndex < TOP_BTN_NUMBER
                && lastIndex != curIndex) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenW = dm.widthPixels;
            // Splits the screen width into two halves and targets the centre of each: with a width
            // of 1080, position_one is 540, tab 0's centre is 270 and tab 1's is 810.
            int position_one = (int) (screenW / 2.0);
            int fromX = (lastIndex + 1) * position_one - position_one / 2;
            // Current centre of the indicator within its parent; subtracting it turns the absolute
            // centres into deltas, because TranslateAnimation moves a view relative to its
            // laid-out position.
            int OriginX = mIndicator.getRight() - mIndicator.getWidth() / 2;
            int toX = (curIndex + 1) * position_one - position_one / 2;

            TranslateAnimation transAnim = new TranslateAnimation(fromX - OriginX, toX - OriginX, 0, 0);
            // fillAfter keeps the indicator at toX once the 300 ms run ends; its layout never
            // moves, so the next run starts from the previous tab's centre computed afresh.
            transAnim.setFillAfter(true);
            transAnim.setDuration(ANIMATION_DURATION);
            this.mIndicator.startAnimation(transAnim);
        }
    }

    /**
     * bar item listener
     *
     * @param v
     */
    public void onClickBar(View v) {
        // Clears the previously tagged bar, then tags and selects the clicked one before moving
        // the pager; when the page changes, onPageSelected repeats the bar update.
        if (this.externView.getTag() != null) {
            ((View) this.externView.getTag()).setSelected(false);
        }
        this.externView.setTag(v);
        v.setSelected(true);
        // show view fragment
        switch (v.getId()) {
            case R.id.home_top_btn_recentcalls:
                this.mPager.setCurrentItem(0);
                break;
            case R.id.home_top_btn_contacts:
                this.mPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 将item定位到指定位置
     */
    private void listItemScrollLocate(float position, int index, int seat, int startOrEnd) {
        if (index < 0 || index >= TOP_BTN_NUMBER)
            return;
        // instantiateItem returns the adapter's fragment for index, and only AnimationFragment
        // pages get the call; other pages are left as they are.
        Fragment fragment = (Fragment) mPager.getAdapter().instantiateItem(mPager, index);
        // call fragment scroll locate
        if (fragment instanceof AnimationFragment) {
            AnimationFragment nf = (AnimationFragment) fragment;
            nf.scrollLocate(seat, startOrEnd);
        }
    }

    /**
     * @param position
     * @param index
     * @param originDirect
     * @param direct
     */
    private void listItemScroll(float position, int index, int originDirect, int direct) {
        if (index < 0 || index >= TOP_BTN_NUMBER)
            return;
        // Same lookup as listItemScrollLocate, but it forwards the live offset together with the
        // starting and current directions.
        Fragment fragment = (Fragment) mPager.getAdapter().instantiateItem(mPager, index);
        // call fragment scroll locate
        if (fragment instanceof AnimationFragment) {
            AnimationFragment nf = (AnimationFragment) fragment;
            nf.scrollTo(position, originDirect, direct);
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int postion) {
            // Any state change restarts direction tracking by resetting both markers to -1, so the
            // next scroll callbacks decide the direction afresh.
            mLastPos = -1;
            mLastPageState = -1;
            mPageState = postion;
        }

        @Override
        public void onPageScrolled(int postion, float position, int viewPosition) {
            // The first callback after a state change, or any reading at an offset of 0, only
            // records the offset, since a direction needs two non-zero readings.
            if (mLastPos == -1 || mLastPos == 0 || viewPosition == 0) {
                mLastPos = viewPosition;
                return;
            }
            // Example: offsets of 300 and then 250 give 50, above 0, so the offset is shrinking
            // and page postion is the target; 250 and then 300 give the growing case, which
            // targets postion + 1.
            if ((mLastPos - viewPosition) > 0) {
                // Only the first comparison during a drag locates the fragment; later callbacks,
                // including those while settling, feed scrollTo once mStartScroll is set.
                if (mPageState == 1 && mLastPageState == -1) {
                    listItemScrollLocate(position, postion, 2, 1);
                    mStartScroll = 2;
                    mCurScrollPage = postion;
                } else {
                    if (mStartScroll != 0) {
                        listItemScroll(position, mCurScrollPage, mStartScroll, 2);
                    }
                }
            } else if ((mLastPos - viewPosition) < 0) {
                if (mPageState == 1 && mLastPageState == -1) {
                    listItemScrollLocate(position, postion + 1, 1, 1);
                    mStartScroll = 1;
                    mCurScrollPage = postion + 1;
                } else {
                    if (mStartScroll != 0) {
                        listItemScroll(position, mCurScrollPage, mStartScroll, 1);
                    }
                }
            }
            mLastPos = viewPosition;
            mLastPageState = mPageState;
        }

        @Override
        public void onPageSelected(int postion) {
            int index = postion;
            try {
                /**
                 * 底标动画
                 */
                if (mLastItemPosition != index) {
                    // A selection that arrives while the pager is idle is undone: setCurrentItem
                    // back to the last tab is posted to run after this callback returns, and
                    // nothing else is updated.
                    if (mPageState == 0 && mLastItemPosition >= 0 && mLastItemPosition < TOP_BTN_NUMBER) {
                        externView.post(new Runnable() {
                            public void run() {
                                mPager.setCurrentItem(mLastItemPosition);
                            }
                        });
                        return;
                    }
                    startAnimation(mLastItemPosition, index);
                }

                /**
                 * bar item 渲染
                 */
                if (externView.getTag() != null) {
                    ((View) externView.getTag()).setSelected(false);
                } else {
                    externView = new View(InvitationFamily.this);
                }
                // When listBars is null, it is rebuilt but no bar is tagged in that pass; the
                // switch below still selects by index.
                if (listBars != null) {
                    externView.setTag(listBars.get(postion));
                    setTopBtnStatus(postion);
                } else {
                    listBars = new ArrayList<Button>();
                    // bars button .....
                    for (Integer id : barsId) {
                        listBars.add((Button) InvitationFamily.this.findViewById(id));
                    }
                }
                // Maps the page back to its tab constant, which equals the page index, so the same
                // bar ends up selected.
                switch (barsId[postion]) {

                    case R.id.home_top_btn_recentcalls:
                        setTopBtnStatus(TOP_BTN_ONE);
                        break;
                    case R.id.home_top_btn_contacts:
                        setTopBtnStatus(TOP_BTN_TWO);
                        break;

                }
            } catch (Exception ex) {
                // Any exception, such as a position past the two bars, is printed, and the
                // callback returns without rethrowing.
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentPagerAdapter fAdapter = (FragmentPagerAdapter) this.mPager.getAdapter();
        if (fAdapter == null)
            return;
        // getItem creates a new fragment from the stored class on every call, so onDetach runs on
        // those new instances.
        for (int i = 0; i < fAdapter.getCount(); i++) {
            Fragment fragment = fAdapter.getItem(i);
            fragment.onDetach();
        }
    }

    static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Tab order is page order; getCount and getItem both read this list.
         */
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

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
            // Lets a pager that already holds this adapter pick up the larger count.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            // Builds a fragment by class name with the stored args (null here); the base adapter
            // calls this only when it finds no existing fragment for the position.
            return Fragment.instantiate(mContext, info.clss.getName(), info.args);
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the base answer, which leaves existing pages in place on notifyDataSetChanged.
            return super.getItemPosition(object);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled; clicks from the two popup rows also arrive here and fall
        // to default.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;


            default:
                break;
        }
    }


    /**
     * 弹出框 根据View生成PopupWindow
     *
     * @param parent
     * @param v      View
     * @param x      //x偏移量
     * @param y      //y偏移量
     */
    public void showDropView(View parent, View v, int x, int y) {
        // Acts as a toggle: a showing popup is dismissed, and otherwise a new focusable window is
        // built around v and shown below parent at offsets x and y.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // 创建相关宽度的弹出框
            popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable()); // 设置背景，使点击窗口外可关闭
            // 设置弹出窗体显示位置
            popupWindow.showAsDropDown(parent, x, y);
        }

    }
}
