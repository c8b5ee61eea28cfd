/*
 * Hosts three swipeable tabs under a sliding tab strip: two LlyFragmentDynamic pages, created with
 * type 1 and type 2, and a Rong conversation list limited to system conversations. It is
 * registered with EventBus from onCreateView until onDestroy. A sticky ChageFragemtBean switches
 * the pager to the second tab, and a RedDotBean shows or hides a dot on the third. Visibility
 * changes and scroll-to-top requests are forwarded to the child pages. The header button opens a
 * bottom dialog that launches posting or video screens.
 */
package com.solsano.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.solsano.adapter.DongTaiAdapter;
import com.solsano.bean.ChageFragemtBean;
import com.solsano.bean.bean.RedDotBean;
import com.solsano.tyzx.R;
import com.solsano.util.Socrol;
import com.solsano.util.StatusBarCompat;
import com.solsano.wuye.FabuXinxiActivity;
import com.solsano.wuye.LLQVideoActivity;
import com.solsano.yunchart.adapter.ConversationListAdapterEx;
import com.solsano.yunchart.ui.MyConversationListFragment;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment2 extends Fragment implements View.OnClickListener {
    private View view;
    private PopupWindow popupWindow;

    /**
     * Unregisters in onDestroy, paired with the registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Forwards only to a page whose user-visible hint is true, so only the page on screen scrolls
     * back to the top.
     */
    public void onToTop() {
        if (mLlyFragmentDynamic != null && mLlyFragmentDynamic.getUserVisibleHint()) {
            mLlyFragmentDynamic.onToTop();
        }
        if (mFragment3 != null && mFragment3.getUserVisibleHint()) {
            mFragment3.onToTop();
        }
    }

    private LlyFragmentDynamic mLlyFragmentDynamic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root of lly_fragment2 are not applied
        // against the container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.lly_fragment2, null);
        initViews();
        // The isRegistered check stops a second registration when the view is recreated while the
        // fragment itself survives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The host activity must implement Socrol, or this cast throws ClassCastException. It is
        // assigned after initViews, which is why the scroll callback checks for null.
        mActivity = (Socrol) getActivity();
        return view;
    }

    /**
     * Because the subscription is sticky, an event posted before registration is still delivered
     * when the fragment registers. Priority 1 puts this subscriber ahead of lower-priority ones on
     * the same event.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onChageFragment(final ChageFragemtBean fragemtBean) {
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(1);
                // Removing the sticky event after switching stops it from firing again and
                // resetting the tab on the next registration.
                EventBus.getDefault().removeStickyEvent(fragemtBean);

            }
        }, 300);
    }

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private LlyFragmentDynamic mFragment3;
    private ImageView iv_llq_more_right;
    private Dialog selectDialog;
    private TextView quxiao;
    private Socrol mActivity;

    private void initViews() {
        int statusBarHeight = StatusBarCompat.getStatusBarHeight(getContext());
        view.findViewById(R.id.title).setPadding(0, statusBarHeight, 0, 0);
        AnimationUtils.loadAnimation(getContext(), R.anim.view_show);
        AnimationUtils.loadAnimation(getContext(), R.anim.view_miss);
        iv_llq_more_right = (ImageView) view.findViewById(R.id.iv_llq_more_right);
        iv_llq_more_right.setOnClickListener(this);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab titles, in the same order as the pages added to fragments below.
        String[] strings = new String[]{"本小区", "本广场","与我相关"};
        ArrayList<Fragment> fragments = new ArrayList<>();
        mLlyFragmentDynamic = new LlyFragmentDynamic();

        Bundle bundle = new Bundle();
        // The type argument is the only difference between the two LlyFragmentDynamic pages; the
        // first gets 1, the second 2.
        bundle.putInt("type", 1);
        mLlyFragmentDynamic.setArguments(bundle);
        // Only the first page forwards its scroll offset to the host activity.
        mLlyFragmentDynamic.setSocrol(new Socrol() {
            @Override
            public void onSocrol(int y) {
                if (mActivity != null) {
                    mActivity.onSocrol(y);
                }
            }
        });
        fragments.add(mLlyFragmentDynamic);
        mFragment3 = new LlyFragmentDynamic();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 2);
        mFragment3.setArguments(bundle1);
        fragments.add(mFragment3);

        // system-message conversation list shown in the third tab
        MyConversationListFragment fragment = new MyConversationListFragment();
        ConversationListAdapterEx adapter = new ConversationListAdapterEx(RongContext.getInstance());
        fragment.setAdapter(adapter);
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .build();
        fragment.setUri(uri);
        fragments.add(fragment);

        // A limit of 2 keeps all three pages alive, so switching tabs does not recreate the
        // dynamic pages or the conversation list.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new DongTaiAdapter(getChildFragmentManager(), fragments));
        // The title array must have one entry per page in the adapter.
        mTabLayout.setViewPager(mViewPager, strings);
    }

    /**
     * Index 2 is the third tab, the system-message list.
     */
    public void showDot() {
        if (mTabLayout != null) {
            mTabLayout.showDot(2);
            mTabLayout.setMsgMargin(2, 24, 0);
        }
    }

    public void hindeDot() {
        if (mTabLayout != null) {
            mTabLayout.hideMsg(2);
        }
    }

    /**
     * The event is sticky, so a count posted before this fragment registered still sets the dot
     * correctly. Any count above zero shows the dot, and zero or less hides it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDotBean redDotBean) {
        redDotBean.getAlert();
        int num = redDotBean.getNum();
        if (num > 0) {
            showDot();
        } else {
            hindeDot();
        }
    }

    /**
     * When shown again, both dynamic pages are told to call genxin; when hidden, only the first
     * page gets stopzhuan. mLlyFragmentDynamic is used here without a null check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mFragment3 != null) {
            mFragment3.genxin();
        }
        if (!hidden && mLlyFragmentDynamic != null) {
            mLlyFragmentDynamic.genxin();
        }
        if (hidden) {
            mLlyFragmentDynamic.stopzhuan();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_llq_more_right:
                // A new dialog is built on each tap and stretched to full width at the bottom of
                // the screen. Every option dismisses it after acting.
                selectDialog = new Dialog(getContext(), R.style.pn_dialog);
                selectDialog.setContentView(R.layout.dialog_no2);
                selectDialog.setCancelable(true);
                Window window = selectDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
                ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("从手机相册选择");
                selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "do" extra tells FabuXinxiActivity which option was picked: 1 for
                        // the album option, 0 for the camera option below.
                        startActivity(new Intent(getActivity(), FabuXinxiActivity.class).putExtra("do", 1));
                        selectDialog.dismiss();
                    }
                });

                ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("拍照");
                selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), FabuXinxiActivity.class).putExtra("do", 0));
                        selectDialog.dismiss();
                    }
                });

                quxiao = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem3);
                quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                TextView tvVideo= (TextView) selectDialog.findViewById(R.id.tv_nei_bottem5);
                tvVideo.setText("视频");
                tvVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), LLQVideoActivity.class));
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();
                break;
        }
    }

    /**
     * Toggles a popup anchored to dropDown: if one is showing, this call only dismisses it.
     * Otherwise it builds a new focusable popup around child. With isName it fills the screen,
     * animates, and ignores x and y; without isName it wraps its content and is offset by x and y.
     */
    public void showDropView(View dropDown, View child, int x, int y, boolean isName) {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            final int wid = isName ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            final int hei = isName ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            popupWindow = new PopupWindow(child, wid, hei, true);
            ColorDrawable dw = new ColorDrawable();
            popupWindow.setBackgroundDrawable(dw);
            if (isName) {
                popupWindow.setAnimationStyle(R.style.uptodown);
            }
            if (isName) {
                popupWindow.showAsDropDown(dropDown);

            } else {
                popupWindow.showAsDropDown(dropDown, x, y);
            }
        }
    }
}
