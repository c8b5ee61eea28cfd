/*
 * Hosts a three-tab discount screen in which a bar of three clickable headers swaps fragments into
 * one container and slides an indicator line under the chosen header. Tabs are tracked by index 0,
 * 1 and 2, matching the order of barsId, and setTopBtnStatus is the single entry point that ties
 * together header selection, text colour, the fragment transaction and the indicator animation.
 * The fragments are created lazily, tagged so that they can be found again after the activity is
 * recreated, and hidden by detaching rather than by removing.
 */
package com.solsano.discovery.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.adapter.ListViewOneText;
import com.solsano.bean.bean.SelectCityBean;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

public class SideDiscountActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout rrAllDiscount;
    private RelativeLayout rrRecommendation;
    private RelativeLayout rrShopDetails;
    private TextView tvAllDiscount;
    private TextView tvRecommendation;
    private TextView tvShopDetails;
    private ListViewOneText adapter;
    private ListView listView;
    private List<SelectCityBean> mData = new ArrayList<>();
    private Activity context;
    private ImageView back;
    private View view;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private SideDiscountAllFragment fragment;
    private SideDiscountSecondFragment fragment1;
    private SideDiscountThirdFragment fragment2;
    private TextView line1;
    private LinearLayout llRoot;
    private PopupWindow mPopupWindow;
    private static final int ANIMATION_DURATION = 300;
    private static final int TOP_BTN_NUMBER = 4;

    /**
     * The order of these ids defines the tab indices used everywhere else: 0 is the all-discounts
     * header, 1 the recommendation header and 2 the shop-details header.
     */
    private Integer[] barsId = {R.id.rr_all_Discount, R.id.rr_Recommendation,
            R.id.rr_shop_details};
    private List<RelativeLayout> listBars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_discount);
        fm = getSupportFragmentManager();
        // After recreation the fragment manager already holds the tagged fragments, so the fields
        // are re-bound to them here; if they stayed null, selFragment would add a second copy
        // under the same tag.
        if (savedInstanceState != null) {
            fragment = (SideDiscountAllFragment) fm.findFragmentByTag("side_discount_0");
            fragment1 = (SideDiscountSecondFragment) fm.findFragmentByTag("side_discount_1");
            fragment2 = (SideDiscountThirdFragment) fm.findFragmentByTag("side_discount_2");
        }
        initView();
        initListener();
        initData();
    }

    /**
     * listBars must be filled before setTopBtnStatus runs, because that method walks the list to
     * find the current selection.
     */
    private void initData() {
        listBars = new ArrayList<>();
        for (Integer barId : barsId) {
            listBars.add((RelativeLayout) findViewById(barId));
        }
        // initView has already marked bar 0 as selected, so here the previous and new positions
        // are both 0 and startAnimation does nothing.
        setTopBtnStatus(0);
        setTextColor(0);
        selFragment(0);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        rrRecommendation = (RelativeLayout) findViewById(R.id.rr_Recommendation);//推荐商家
        tvRecommendation = (TextView) findViewById(R.id.tv_Recommendation);
        rrShopDetails = (RelativeLayout) findViewById(R.id.rr_shop_details);
        tvShopDetails = (TextView) findViewById(R.id.tv_shop_details);
        line1 = (TextView) findViewById(io.rong.imkit.R.id.line1);
        rrAllDiscount = (RelativeLayout) findViewById(R.id.rr_all_Discount);//全部优惠
        tvAllDiscount = (TextView) findViewById(R.id.tv_all_Discount);
        rrAllDiscount.setSelected(true);
        context = this;
    }

    private void initListener() {
        back.setOnClickListener(this);

        rrAllDiscount.setOnClickListener(this);
        rrRecommendation.setOnClickListener(this);
        rrShopDetails.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each header click moves the selection to its tab index through setTopBtnStatus; back
        // closes the activity.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rr_Recommendation:
                setTopBtnStatus(1);
                if (fragment1.isShow) {

                }
                break;
            case R.id.rr_all_Discount:
                setTopBtnStatus(0);
                // mPopupWindow is only dismissed if it exists and is showing, so a click is
                // harmless when it was never created.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.rr_shop_details:
                setTopBtnStatus(2);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Detaches every existing fragment, then either adds the chosen one for the first time under
     * its tag or re-attaches it, so at most one tab's view is in the container after commit. Ids
     * outside 0 to 2 leave everything detached.
     */
    public void selFragment(int id) {
        ft = fm.beginTransaction();
        DeathFragment(ft);

        switch (id) {

            case 0:
                if (fragment == null) {
                    fragment = new SideDiscountAllFragment();
                    ft.add(R.id.refreshable_view, fragment, "side_discount_0");
                } else {
                    ft.attach(fragment);
                }
                break;

            case 1:
                if (fragment1 == null) {
                    fragment1 = new SideDiscountSecondFragment();
                    ft.add(R.id.refreshable_view, fragment1, "side_discount_1");
                } else {
                    ft.attach(fragment1);
                }
                break;
            case 2:
                if (fragment2 == null) {
                    fragment2 = new SideDiscountThirdFragment();
                    ft.add(R.id.refreshable_view, fragment2, "side_discount_2");
                } else {
                    ft.attach(fragment2);
                }
                break;
            default:
                break;

        }
        ft.commit();
    }

    /**
     * Detaching keeps each fragment instance and its state in the manager, so switching back with
     * attach is cheaper than creating it again.
     */
    public void DeathFragment(FragmentTransaction ft) {
        if (fragment1 != null) {
            ft.detach(fragment1);
        }
        if (fragment2 != null) {
            ft.detach(fragment2);
        }
        if (fragment != null) {
            ft.detach(fragment);
        }
    }

    /**
     * The chosen tab's label gets the highlight colour and the other two are reset to black; any
     * other position leaves the colours unchanged.
     */
    private void setTextColor(int position) {
        switch (position) {
            case 0:
                tvAllDiscount.setTextColor(Color.parseColor("#009248"));
                tvRecommendation.setTextColor(Color.parseColor("#000000"));
                tvShopDetails.setTextColor(Color.parseColor("#000000"));
                break;
            case 1:
                tvRecommendation.setTextColor(Color.parseColor("#009248"));
                tvAllDiscount.setTextColor(Color.parseColor("#000000"));
                tvShopDetails.setTextColor(Color.parseColor("#000000"));
                break;

            case 2:
                tvShopDetails.setTextColor(Color.parseColor("#009248"));
                tvAllDiscount.setTextColor(Color.parseColor("#000000"));
                tvRecommendation.setTextColor(Color.parseColor("#000000"));
                break;
            default:
                break;
        }
    }

    /**
     * 设置顶部按钮的状态
     */
    private void setTopBtnStatus(int selectPos) {
        // 获取之前位置
        int lastPos = 0;
        // The first bar that is still marked selected gives the previous position; the colour,
        // fragment and animation are switched only when such a bar is found. If none is selected,
        // the loop below updates only the selection flags.
        for (int i = 0; i < listBars.size(); i++) {
            boolean isSelected = listBars.get(i).isSelected();
            if (isSelected) {
                lastPos = i;
                setTextColor(selectPos);
                selFragment(selectPos);
                startAnimation(lastPos, selectPos);
                break;
            }
        }

        // This runs after the switch so that the next call sees the new position as the selected
        // bar.
        for (int i = 0; i < listBars.size(); i++) {
            if (i == selectPos) {
                listBars.get(selectPos).setSelected(true);
            } else {
                listBars.get(i).setSelected(false);
            }
        }
    }

    private void startAnimation(int previousClickedBar, int clickedBar) {
        // The range check allows indices up to 3 while only three bars exist, and a repeated click
        // on the same tab causes no animation.
        if (previousClickedBar >= 0 && previousClickedBar < 4 && clickedBar >= 0
                && clickedBar < 4 && previousClickedBar != clickedBar) {
            // 得到显示器屏幕的宽度
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenW = dm.widthPixels;
            // With a 1080-pixel-wide screen, each tab is 360 wide, so tab 0 is centred at 180 and
            // tab 2 at 900.
            int position_one = screenW / 3;
            int fromX = (previousClickedBar + 1) * position_one - position_one / 2;
            // The offsets are measured from the indicator's centre in the layout, which the
            // animation never moves, so a slide from tab 0 to tab 2 runs from 180 minus that
            // centre to 900 minus that centre.
            int OriginX = line1.getRight() - (line1.getWidth() / 2);
            int toX = (clickedBar + 1) * position_one - position_one / 2;

            TranslateAnimation transAnim = new TranslateAnimation(fromX - OriginX,
                    toX - OriginX, 0, 0);
            // Fill-after keeps the line drawn at the end position; because the layout position is
            // unchanged, the next animation starts from the same origin.
            transAnim.setFillAfter(true);
            transAnim.setDuration(ANIMATION_DURATION);
            line1.startAnimation(transAnim);
        }
    }


}
