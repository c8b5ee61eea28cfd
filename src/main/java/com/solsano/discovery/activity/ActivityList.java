/*
 * Hosts two tabs of community activities, ongoing and ended, and each tab is a fragment that gets
 * the community_id extra from this activity's intent. Tapping a tab label goes through
 * setTopBtnStatus, which recolors the labels, swaps fragments through selFragment and slides the
 * indicator view1 under the chosen label. The publish icon toggles a drop-down popup whose two
 * rows open either the release screen, for a result, or the user's own activities. A positive
 * result from the release screen makes every loaded fragment reload its list.
 */
package com.solsano.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for the back icon, both tab labels, the publish icon and both
 * popup rows, and onClick dispatches on the view id.
 */
public class ActivityList extends FragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ViewPager viewPager;
    private TextView textView1;
    private TextView textView2;
    private ImageView fabu;
    private View view1;

    private ImageView back;
    private Context context;
    private PopupWindow popupWindow;
    private View view;

    /**
     * 顶部切换控件的个数
     */

    private static final int TOP_BTN_NUMBER = 4;
    /**
     * The index in this array is the tab position used by setTopBtnStatus, setVisible and
     * selFragment: 0 is textView1, 1 is textView2.
     */
    private Integer[] barsId = {
            R.id.textView1, R.id.textView2
    };
    private List<TextView> listBars;
    private static final int ANIMATION_DURATION = 300;

    //Fragment管理器
    private FragmentManager fm;
    //事务
    private FragmentTransaction ft;
    /**
     * fragment1 backs tab position 0 and fragment backs position 1; each stays null until its tab
     * is first shown, and is then kept and reattached.
     */
    private CommunityActivitingFragment fragment1;
    private CommunityActivitedFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_activity);
        // fm must be set before init runs, because init calls selFragment, which begins a
        // transaction on it.
        fm = getSupportFragmentManager();

        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        fabu.setOnClickListener(this);
        fabu.setVisibility(View.VISIBLE);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        this.context = this;
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        fabu = (ImageView) findViewById(R.id.fabu);
        view1 = findViewById(R.id.view1);
        back = (ImageView) findViewById(R.id.back);

        // listBars keeps the barsId order, so a position in the list is the tab position.
        listBars = new ArrayList<TextView>();
        for (Integer barId : barsId) {
            listBars.add((TextView) findViewById(barId));
        }

        // 切换活动列表tab栏
        setTopBtnStatus(0);
        // 设置文字颜色
        setVisible(0);
        // setTopBtnStatus only switches colors and content when some bar already reports selected,
        // so the first tab's colors and fragment are also set directly here.
        selFragment(0);

        // The popup content is inflated once here and reused by every PopupWindow that
        // showDropView creates; its two rows report their clicks to onClick.
        view = LayoutInflater.from(context).inflate(R.layout.prase_popup1, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_root);
        view.findViewById(R.id.linearlayout1).setOnClickListener(this);
        view.findViewById(R.id.linearlayout2).setOnClickListener(this);

    }

    /*切换Fragment*/
    public void selFragment(int i) {
        //获取事务
        ft = fm.beginTransaction();
        //防止Fragment重叠
        DeathFragment(ft);
        // Every existing tab fragment was detached above, so after commit only the chosen one is
        // attached in refreshable_view. A fragment is created and added once with the community_id
        // argument and later reattached, which keeps the same instance and lets it reuse its
        // cached view.
        switch (i) {
            //参加过的活动
            case 0:
                if (fragment1 == null) {
                    String community_id = getIntent().getStringExtra("community_id");
                    Bundle bundle = new Bundle();
                    bundle.putString("community_id", community_id);
                    fragment1 = new CommunityActivitingFragment();
                    fragment1.setArguments(bundle);
                    ft.add(R.id.refreshable_view, fragment1);//动态添加Fragment，最后不要忘记点commit();
                } else {
                    ft.attach(fragment1);
                }

                break;
            //已结束的活动
            case 1:
                if (fragment == null) {
                    String community_id = getIntent().getStringExtra("community_id");
                    Bundle bundle = new Bundle();
                    bundle.putString("community_id", community_id);
                    fragment = new CommunityActivitedFragment();
                    fragment.setArguments(bundle);
                    ft.add(R.id.refreshable_view, fragment);//动态添加Fragment，最后不要忘记点commit();
                } else {

                    ft.attach(fragment);
                }
                break;

        }
        ft.commit();
    }

    /*防止Fragment重叠*/
    public void DeathFragment(FragmentTransaction beginTransaction) {
        // Detach removes the fragment's view but keeps the fragment in the manager for a later
        // attach; the null checks cover tabs not opened yet.
        if (fragment1 != null) {
            beginTransaction.detach(fragment1);
        }
        if (fragment != null) {
            beginTransaction.detach(fragment);
        }

    }

    /**
     * 设置字体颜色
     */
    public void setVisible(int i) {
        // Positions other than 0 and 1 leave both colors unchanged.
        if (i == 0) {
            textView1.setTextColor(Color.parseColor("#FF009248"));
            textView2.setTextColor(Color.parseColor("#000000"));
        } else if (i == 1) {
            textView2.setTextColor(Color.parseColor("#FF009248"));
            textView1.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(context, DetailsActivity.class));
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            //参加的
            case R.id.textView1:
                setTopBtnStatus(0);
                break;
            //已结束的
            case R.id.textView2:
                setTopBtnStatus(1);
                break;
            // Repeated taps alternate between showing and closing the popup.
            case R.id.fabu:
                showDropView(fabu, view, 0, 0);
                break;
            //发起活动
            case R.id.linearlayout1:
                String community_id = getIntent().getStringExtra("community_id");
                // Request code 666 is the one onActivityResult checks.
                startActivityForResult(new Intent(this, ReleasedActivity.class).putExtra("community_id", community_id), 666);
                // popupWindow is set at this point, since these rows exist only inside the popup
                // content.
                popupWindow.dismiss();
                break;
            //我的活动
            case R.id.linearlayout2:
                String community_id1 = getIntent().getStringExtra("community_id");
                startActivity(new Intent(this, MyActivity.class).putExtra("community_id", community_id1));
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 下拉自定义弹出框
     *
     * @param anchor
     * @param offsetX
     * @param offsetY
     */
    public void showDropView(View anchor, View view, int offsetX, int offsetY) {
        // A tap while the popup is showing only closes it; otherwise a new focusable popup wraps
        // the shared view and drops below the anchor.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.showAsDropDown(anchor, offsetX, offsetY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to request 666 whose boolean extra tag is true reloads, and only the
        // fragments that have been created.
        if (requestCode == 666 && data != null) {
            boolean tag = data.getBooleanExtra("tag", false);
            if (tag) {
                if (fragment1 != null)
                    fragment1.onRefresh();
                if (fragment != null)
                    fragment.onRefresh();
            }
        }

    }

    /**
     * 切换TabButton状态
     *
     * @param selectedPos
     */
    private void setTopBtnStatus(int selectedPos) {
        // The first pass finds the bar selected before this call. Only then does the content
        // switch and the indicator animate from that index. Tapping the current tab again re-runs
        // selFragment, detaching and reattaching the same fragment, and skips the animation
        // because both indices are equal.
        for (int i = 0; i < listBars.size(); i++) {
            boolean selected = listBars.get(i).isSelected();
            if (selected) {
                setVisible(selectedPos);
                selFragment(selectedPos);

                startAnimation(i, selectedPos);//底部酷黑平移动画
                break;
            }
        }

        // The second pass marks only selectedPos as selected, so the next call's first pass finds
        // it as the previous tab.
        for (int i = 0; i < listBars.size(); i++) {
            if (i == selectedPos) {
                listBars.get(selectedPos).setSelected(true);

            } else {
                listBars.get(i).setSelected(false);
            }
        }
    }

    /**
     * vp2中 底部按钮滑动效果
     *
     * @param lastIndex
     * @param curIndex
     */
    private void startAnimation(int lastIndex, int curIndex) {

        // 位移动画
        if (lastIndex >= 0 && lastIndex < TOP_BTN_NUMBER && curIndex >= 0
                && curIndex < TOP_BTN_NUMBER && lastIndex != curIndex) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenW = dm.widthPixels;
            // Each tab is half the screen wide. For a 1080 px screen, position_one is 540, tab 0's
            // center fromX is 540 - 270 = 270 and tab 1's center is 1080 - 270 = 810.
            int position_one = screenW / 2;
            int fromX = position_one * (lastIndex + 1) - position_one / 2;
            // OriginX is view1's laid-out center, so both translation values are offsets from
            // where the layout placed it.
            int OriginX = view1.getRight() - view1.getWidth() / 2;// 记录View起始位置
            int toX = position_one * (curIndex + 1) - position_one / 2;
            TranslateAnimation transAnim = new TranslateAnimation(fromX
                    - OriginX, toX - OriginX, 0, 0);// 相对当前位置
            // fillAfter keeps the indicator at its end position; the next slide starts from the
            // center computed from lastIndex.
            transAnim.setFillAfter(true);
            transAnim.setDuration(ANIMATION_DURATION);
            view1.startAnimation(transAnim);
        }

    }
}
