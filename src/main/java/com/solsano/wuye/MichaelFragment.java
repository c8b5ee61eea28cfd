/*
 * Hosts three swipeable pages in a ViewPager under a row of three tab bars, and keeps the bar
 * selection, label colors and a sliding underline in step with the visible page. onCreateView
 * inflates the layout. initView builds the page list once and wires the pager, and initData
 * collects the bar views so that setTopBtnStatus can work. A tap on a bar and a swipe both end in
 * setTopBtnStatus, which animates from the previously selected bar before moving the selection.
 * Pages are served by index from mData, so the bar order in barsId must match the page order in
 * mData.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.tyzx.BaseFragment;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

public class MichaelFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bar ids in page order. Index i here is page i of the pager, and setTopBtnStatus and onClick
     * both rely on that match.
     */
    private Integer[] barsId = {R.id.rr_real_time, R.id.rr_Order_list,R.id.rr_To_be_completed,};
    private View view;
    /**
     * Upper bound that startAnimation uses to reject out-of-range indices.
     */
    private static final int TOP_BTN_NUMBER = 4;
    private FrameLayout refreshableView;
    private List<RelativeLayout> listBars;
    private static final int ANIMATION_DURATION = 300;
    private RelativeLayout rrRealTime;
    private TextView tvRealTime;
    private RelativeLayout rrOrderList;
    private TextView tvOrderList;
    private RelativeLayout rrToBeCompleted;
    private TextView tvToBeCompleted;
    private TextView line1;
    private Activity context;
    private FragmentManager fm;
    private ViewPager viewpager;
    private FragmentTransaction ft;
    private RealTimeFragment fragment;
    private OrderListFragment fragment1;
    private ToBeCompletedFragment fragment2;
    /**
     * Pages shown by the pager, filled once in initView. The list is a field of the fragment, so a
     * later onCreateView on the same instance reuses these page instances instead of building new
     * ones.
     */
    private List<Fragment> mData = new ArrayList<Fragment>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.michael_fragment, null);
        // The context and manager are captured before initView runs, because the adapter needs fm
        // and startAnimation needs the activity's window manager.
        context = getActivity();
        fm = getFragmentManager();
        // initView must run before addListener, since it assigns the bar views that the listeners
        // are attached to.
        initView();
        addListener();
        return view;
    }

    private void addListener() {
        rrRealTime.setOnClickListener(this);
        rrOrderList.setOnClickListener(this);
        rrToBeCompleted.setOnClickListener(this);
    }

    private void initView() {
        rrRealTime = (RelativeLayout) view.findViewById(R.id.rr_real_time);
        tvRealTime = (TextView) view.findViewById(R.id.tv_real_time);
        rrOrderList = (RelativeLayout) view.findViewById(R.id.rr_Order_list);
        tvOrderList = (TextView) view.findViewById(R.id.tv_Order_list);
        rrToBeCompleted = (RelativeLayout) view.findViewById(R.id.rr_To_be_completed);
        tvToBeCompleted = (TextView) view.findViewById(R.id.tv_To_be_completed);
        line1 = (TextView) view.findViewById(io.rong.imkit.R.id.line1);
        refreshableView = (FrameLayout) view.findViewById(R.id.refreshable_view);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        // Without this guard, a second onCreateView on the same instance would append three more
        // pages to the list.
        if (mData.isEmpty()) {
            fragment = new RealTimeFragment();
            fragment1 = new OrderListFragment();
            fragment2 = new ToBeCompletedFragment();

            mData.add(fragment);
            mData.add(fragment1);
            mData.add(fragment2);
        }
        // The adapter reads mData directly, so the page count and order always follow that list.
        viewFragment adapter = new viewFragment(fm);
        viewpager.setAdapter(adapter);
        // Keeps all three pages alive while they are offscreen, so swiping does not destroy and
        // rebuild them.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setCurrentItem(0);
        // listBars must exist before any setTopBtnStatus call. The listener below is added after
        // this step, so it never runs against a null list.
        initData();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach the same status update as taps. After a tap, this fires again with
                // the already selected position, and the matching indices make startAnimation
                // return early.
                setTopBtnStatus(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rr_real_time:
                // The status is updated before the page change. The onPageSelected call that
                // follows finds this bar already selected, so it only repeats the colors.
                setTopBtnStatus(0);
                viewpager.setCurrentItem(0);
                break;
            case R.id.rr_Order_list:
                setTopBtnStatus(1);
                viewpager.setCurrentItem(1);
                break;
            case R.id.rr_To_be_completed:
                setTopBtnStatus(2);
                viewpager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }
    private void initData() {
        // Bars are looked up in barsId order, so the index in listBars equals the page index.
        listBars = new ArrayList<RelativeLayout>();
        for (int i = 0; i < barsId.length; i++) {
            listBars.add((RelativeLayout) view.findViewById(barsId[i]));
        }
        // On first run no bar is selected yet, so setTopBtnStatus only marks bar 0 and skips the
        // colors and the animation. setTextColor(0) then sets the colors directly.
        setTopBtnStatus(0);
        setTextColor(0);
    }
    /**
     * Forwards only to the first page, and only once it has been created. The other pages are not
     * told.
     */
    public void stopTime(){
        if (fragment!=null){
            fragment.stopTime();
        }
    }
    /**
     * The first loop finds the bar that was selected before this call, then recolors the labels
     * and slides the underline from that bar to selectedPos. The second loop then moves the
     * selected flag. For example, if bar 0 is selected and selectedPos is 2, the result is
     * startAnimation(0, 2) and only bar 2 stays selected. When no bar is selected yet, only the
     * flags change.
     */
    private void setTopBtnStatus(int selectedPos) {
        for (int i = 0; i < listBars.size(); i++) {
            boolean selected = listBars.get(i).isSelected();
            if (selected) {
                setTextColor(selectedPos);
                startAnimation(i, selectedPos);
                break;
            }
        }
        for (int i = 0; i < listBars.size(); i++) {
            if (i == selectedPos) {
                listBars.get(selectedPos).setSelected(true);
            } else {
                listBars.get(i).setSelected(false);
            }
        }
    }
    private void startAnimation(int lastIndex, int curIndex) {
        // Returns without animating for equal indices, which happens when a tap is followed by
        // onPageSelected for the same page.
        if (lastIndex < 0 || lastIndex >= TOP_BTN_NUMBER || curIndex < 0
                || curIndex >= TOP_BTN_NUMBER || lastIndex == curIndex) {
            return;
        }
        //获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
// 获取屏幕分辨率到DisplayMetrics对象
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Each tab is taken as one third of the screen width, and a tab's center lies at (index +
        // 1) * third - third / 2.
        int position_one = screenW / 3;
        // 平移动画
        TranslateAnimation anim;
        // the animation's begin position
        int fromX = (lastIndex + 1) * position_one - position_one / 2;
        // OriginX is the line's laid-out horizontal center. Subtracting it turns the tab centers
        // into offsets from where the line actually sits.
        int OriginX = line1.getRight() - line1.getWidth() / 2;
        int toX = (curIndex + 1) * position_one - position_one / 2;
        anim = new TranslateAnimation(fromX - OriginX, toX - OriginX,0, 0);
        // Fill-after keeps the line at its target once the animation ends, but the view's layout
        // position never changes. That is why every animation is measured from the same OriginX.
        anim.setFillAfter(true);
        anim.setDuration(ANIMATION_DURATION);
        line1.startAnimation(anim);
    }

    private void setTextColor(int position) {
        // Positions other than 0 to 2 leave all the colors unchanged. The selected label gets the
        // highlight color and the other two get black.
        switch (position) {
            case 0:
                tvRealTime.setTextColor(Color.parseColor("#FF009248"));
                tvOrderList.setTextColor(Color.parseColor("#000000"));
                tvToBeCompleted.setTextColor(Color.parseColor("#000000"));

                break;
            case 1:
                tvOrderList.setTextColor(Color.parseColor("#FF009248"));
                tvRealTime.setTextColor(Color.parseColor("#000000"));
                tvToBeCompleted.setTextColor(Color.parseColor("#000000"));

                break;
            case 2:
                tvToBeCompleted.setTextColor(Color.parseColor("#FF009248"));
                tvRealTime.setTextColor(Color.parseColor("#000000"));
                tvOrderList.setTextColor(Color.parseColor("#000000"));

                break;
        }
    }

    /**
     * Pager adapter over mData. getItem returns the existing instances from the list and never
     * creates new ones.
     */
    class viewFragment extends FragmentPagerAdapter {
        public viewFragment(FragmentManager fm) {
            super(fm);    //注意：使用父类构造方法
        }
        @Override
        public Fragment getItem(int position) {
            return mData.get(position);
        }
        @Override
        public int getCount() {
            return mData.size();
        }
    }
}
