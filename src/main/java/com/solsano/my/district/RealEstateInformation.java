/*
 * Hosts a three-tab screen of housing listings in which the all, rental and second-hand fragments
 * share one container and only the tab in use is attached. A tap on a tab goes through
 * setTopBtnStatus, which first finds the previously selected bar. It then recolors the labels,
 * swaps the fragment, slides the indicator bar from the old tab to the new one and moves the
 * selected flag. Tapping the rental or second-hand tab again while it is selected opens a
 * drop-down that calls setRefresh on that tab's fragment with 1 or 2. The iv_edit view opens a
 * bottom dialog whose five rows either start one of two publishing screens with a tag extra or
 * just close it.
 */
package com.solsano.my.district;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.solsano.wuye.HomeLeaseFabuActivity;
import com.solsano.wuye.HomeLeaseFabuActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 房产信息
 */
public class RealEstateInformation extends FragmentActivity implements View.OnClickListener {

    /**
     * Same object as this activity, set in initView; used as the Context for the dialog, the
     * popup's inflater and the intents.
     */
    private Activity context;
    private PopupWindow popupWindow;
    private ImageView back;
    private TextView tvAllProduct;
    private TextView tvRecommendation;
    private TextView tvShopDetails;
    private RelativeLayout rrAllProduct;
    private RelativeLayout rrRecommendation;
    private RelativeLayout rrShopDetails;
    private TextView line1;
    /**
     * ft holds only the transaction from the latest selFragment call; each call begins and commits
     * a fresh one.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * Null until the tab is first shown, unless onCreate recovers it by tag; a non-null value
     * makes selFragment attach it instead of adding a new one.
     */
    private HouseAllFragment fragment1;
    private HouseRentalFragment fragment2;
    private HouseSecondHandFragment fragment3;

    /**
     * Tab containers in index order 0, 1, 2, matching barsId and the positions used by
     * setTopBtnStatus, setTextColor and selFragment.
     */
    private List<RelativeLayout> listBars;
    private Integer[] barsId = {R.id.rr_all_product, R.id.rr_Recommendation, R.id.rr_shop_details};
    /**
     * startAnimation ignores any index at or beyond this value.
     */
    private static final int TOP_BTN_NUMBER = 4;
    private static final int ANIMATION_DURATION = 300;
    /**
     * Popup content inflated once by showPw and reused for every later popup.
     */
    private View view;
    /**
     * Created on the first show call and kept, so later calls reuse the same dialog object.
     */
    private Dialog selectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_district_real_estate_information);
        fm = getSupportFragmentManager();
        // Looking up by class-name tag finds fragments the FragmentManager re-created with the
        // activity, so selFragment attaches them instead of adding second copies to the same
        // container.
        fragment1 = (HouseAllFragment) fm.findFragmentByTag(HouseAllFragment.class.getName());
        fragment2 = (HouseRentalFragment) fm.findFragmentByTag(HouseRentalFragment.class.getName());
        fragment3 = (HouseSecondHandFragment) fm.findFragmentByTag(HouseSecondHandFragment.class.getName());
        // initView must run first: init reads the selected flag that initView put on the first
        // bar, and it needs the label views for coloring.
        initView();
        init();
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(this);
        rrAllProduct.setOnClickListener(this);
        rrRecommendation.setOnClickListener(this);
        rrShopDetails.setOnClickListener(this);
        findViewById(R.id.iv_edit).setOnClickListener(this);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        rrAllProduct = (RelativeLayout) findViewById(R.id.rr_all_product);
        tvAllProduct = (TextView) findViewById(R.id.tv_all_product);
        rrRecommendation = (RelativeLayout) findViewById(R.id.rr_Recommendation);
        tvRecommendation = (TextView) findViewById(R.id.tv_Recommendation);
        rrShopDetails = (RelativeLayout) findViewById(R.id.rr_shop_details);
        tvShopDetails = (TextView) findViewById(R.id.tv_shop_details);
        line1 = (TextView) findViewById(R.id.line1);
        line1.setVisibility(View.VISIBLE);

        // Marks tab 0 as current; setTopBtnStatus looks for this flag to learn which tab it is
        // moving away from.
        rrAllProduct.setSelected(true);
        context = this;
    }

    private void init() {
        // 文本按钮的Rela
        listBars = new ArrayList<RelativeLayout>();
        // Looks the containers up again by id, so listBars holds the same views as the rr fields.
        for (Integer barId : barsId) {
            listBars.add((RelativeLayout) findViewById(barId));
        }
        // At startup tab 0 is both the previous and the new tab, so labels and fragment are set
        // for tab 0, the animation is skipped because the indexes match, and no popup opens
        // because the index is 0.
        setTopBtnStatus(0);
        //设置字体颜色和fragment
        setTextColor(0);
        selFragment(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Each tab passes only its index; whether to switch, animate or open a popup is
            // decided in setTopBtnStatus from the tab that was selected before.
            case R.id.rr_all_product:
                setTopBtnStatus(0);
                break;
            case R.id.rr_Recommendation:
                setTopBtnStatus(1);
                break;
            // Opens the bottom publishing dialog and leaves the tab selection unchanged.
            case R.id.iv_edit:
                show();
                break;
            case R.id.rr_shop_details:
                setTopBtnStatus(2);
                break;
            default:
                break;
        }
    }

    /**
     * 选择fragment
     *
     * @param id
     */
    public void selFragment(int id) {
        // Every switch detaches all known fragments and then attaches or adds only the chosen one,
        // so one of them is in the container after the commit; detached instances stay in their
        // fields for a later attach.
        ft = fm.beginTransaction();
        //删除
        DeathFragment(ft);
        switch (id) {
            case 0:
                // The first visit creates the fragment and adds it with its class-name tag, which
                // is the tag onCreate uses to find it again.
                if (fragment1 == null) {
                    fragment1 = new HouseAllFragment();
                    ft.add(R.id.refreshable_view, fragment1, HouseAllFragment.class.getName());
                } else {
                    ft.attach(fragment1);
                }
                break;
            case 1:
                if (fragment2 == null) {
                    fragment2 = new HouseRentalFragment();
                    ft.add(R.id.refreshable_view, fragment2, HouseRentalFragment.class.getName());
                } else {
                    ft.attach(fragment2);
                }
                break;
            case 2:
                if (fragment3 == null) {
                    fragment3 = new HouseSecondHandFragment();
                    ft.add(R.id.refreshable_view, fragment3, HouseSecondHandFragment.class.getName());
                } else {
                    ft.attach(fragment3);
                }
                break;
        }
        // commit schedules the transaction on the main thread, so the swap is applied after this
        // call returns.
        ft.commit();
    }

    /**
     * Fragment 加载隐藏
     */
    public void DeathFragment(FragmentTransaction ft) {
        // Called inside the open transaction before the chosen fragment is attached, so the
        // detaches and the attach take effect in one commit.
        if (fragment1 != null) ft.detach(fragment1);
        if (fragment2 != null) ft.detach(fragment2);
        if (fragment3 != null) ft.detach(fragment3);
    }


    /**
     * 设置按钮的状态
     */
    private void setTopBtnStatus(int selectedPos) {
        boolean selected;
        //逻辑
        for (int i = 0; i < listBars.size(); i++) {
            selected = listBars.get(i).isSelected();
            if (!selected) {
                continue;
            }
            // 设置字体颜色
            setTextColor(selectedPos);
            // 切换fragment
            selFragment(selectedPos);
            // 开始渐变
            startAnimation(i, selectedPos);
            // 打开选项
            if (i == selectedPos)
                if (i != 0) showPw(selectedPos);
            break;
        }
        // 更换背景状态
        for (int i = 0; i < listBars.size(); i++) {
            if (i == selectedPos) {
                listBars.get(selectedPos).setSelected(true);
            } else {
                listBars.get(i).setSelected(false);
            }
        }
    }


    /**
     * 在两个导航按钮之间移动的导航条
     */
    private void startAnimation(int lastIndex, int curIndex) {
        // Returns without animating when an index is outside 0 to TOP_BTN_NUMBER-1 or when the old
        // and new tab are the same.
        if (lastIndex < 0 || lastIndex >= TOP_BTN_NUMBER || curIndex < 0
                || curIndex >= TOP_BTN_NUMBER || lastIndex == curIndex) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Each tab is taken as a third of the screen width, with its center at (index+1)*third -
        // third/2; on a 1080-pixel screen the third is 360 and the centers are 180, 540 and 900.
        int position_one = screenW / 3;
        int fromX = (lastIndex + 1) * position_one - position_one / 2;
        // Center of the indicator's laid-out position; animations do not move the layout, so this
        // stays fixed and the offsets below are relative to it, e.g. laid out at 180, tab 0 to tab
        // 2 animates from offset 0 to 720.
        int OriginX = line1.getRight() - line1.getWidth() / 2;
        int toX = (curIndex + 1) * position_one - position_one / 2;
        TranslateAnimation transAnim = new TranslateAnimation(
                fromX - OriginX, toX - OriginX, 0f, 0f);
        // Keeps the indicator drawn at its end offset after the animation finishes instead of
        // snapping back to its laid-out position.
        transAnim.setFillAfter(true);
        transAnim.setDuration(ANIMATION_DURATION);
        line1.startAnimation(transAnim);
    }

    /**
     * 字体颜色更换
     */
    private void setTextColor(int position) {
        // The chosen tab's label gets the highlight color and the other two black; any other
        // position leaves the colors unchanged.
        switch (position) {
            case 0:
                tvAllProduct.setTextColor(Color.parseColor("#FF009248"));
                tvRecommendation.setTextColor(Color.parseColor("#000000"));
                tvShopDetails.setTextColor(Color.parseColor("#000000"));
                break;
            case 1:
                tvRecommendation.setTextColor(Color.parseColor("#009248"));
                tvAllProduct.setTextColor(Color.parseColor("#000000"));
                tvShopDetails.setTextColor(Color.parseColor("#000000"));
                break;
            case 2:
                tvShopDetails.setTextColor(Color.parseColor("#009248"));
                tvAllProduct.setTextColor(Color.parseColor("#000000"));
                tvRecommendation.setTextColor(Color.parseColor("#000000"));
                break;
        }
    }

    /**
     * 选择条目的dialog
     */


    private void show() {


        // The dialog object is kept, but setContentView replaces its content on every call, so the
        // listeners below are attached to the new row views each time.
        if (selectDialog == null) {
            selectDialog = new Dialog(context, R.style.pn_dialog);
        }
        selectDialog.setContentView(R.layout.dialog_no1);
        selectDialog.setCancelable(true);
        Window window = selectDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Together with the full width, this places the dialog as a sheet along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        // Row 5 only closes the dialog.
        selectDialog.findViewById(R.id.tv_nei_bottem5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });
        // Rows 4 and 2 open HomeLeaseFabuActivity and rows 3 and 1 open HomeLeaseFabuActivity2;
        // rows 4 and 3 pass tag 2, rows 2 and 1 pass tag 1.
        selectDialog.findViewById(R.id.tv_nei_bottem4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, HomeLeaseFabuActivity.class).putExtra("tag", 2));
                selectDialog.dismiss();
            }
        });
        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, HomeLeaseFabuActivity2.class).putExtra("tag", 2));
                selectDialog.dismiss();
                selectDialog.dismiss();
            }
        });
        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                startActivity(new Intent(context,HomeLeaseFabuActivity.class).putExtra("tag", 1));
            }
        });
        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, HomeLeaseFabuActivity2.class).putExtra("tag", 1));
                selectDialog.dismiss();
            }
        });

        selectDialog.show();

    }


    /**
     * 条目下拉菜单打开
     */
    private void showPw(final int position) {
        // One content view serves both tabs, so the texts and listeners below are set again on
        // every call to match the tab that opened it.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.textview_two, null);
        }
        TextView TextView1 = (TextView) view.findViewById(R.id.textView1);
        TextView TextView2 = (TextView) view.findViewById(R.id.textView);
        // Position 1 shows the rent-out and seeking-to-rent choices, and position 2 shows buy and
        // sell.
        if (position ==1){
            TextView1.setText("出租房");
            TextView2.setText("求租房");
        }else if (position == 2){
            TextView1.setText("买房");
            TextView2.setText("卖房");
        }
        // The first text sends 1 and the second sends 2 to setRefresh of the tab's fragment; each
        // call installs new listeners that capture the current position.
        TextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 1) {
                    fragment2.setRefresh(1);
                }else if (position == 2){
                    fragment3.setRefresh(1);
                }
                popupWindow.dismiss();
            }
        });
        TextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 1) {
                    fragment2.setRefresh(2);
                }else if (position == 2){
                    fragment3.setRefresh(2);
                }
                popupWindow.dismiss();
            }
        });
        // Built only once, one third of the screen wide to match one tab, and focusable so it
        // takes input while shown.
        if (popupWindow == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenW = dm.widthPixels;

            popupWindow = new PopupWindow(view,  screenW / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable colorDrawable = new ColorDrawable();
            // 颜色
            colorDrawable.setColor(Color.parseColor("#e0000000"));
            // 加颜色
            popupWindow.setBackgroundDrawable(colorDrawable);

        }
        // 条目下拉平铺

        if (position == 1) {
            // Anchors the drop-down under the container of the tab that was tapped.
            popupWindow.showAsDropDown(rrRecommendation);
        } else if (position == 2) {
            popupWindow.showAsDropDown(rrShopDetails);
        }
    }
}
