/*
 * A settings screen that shows the installed app's version name and routes taps on its rows. Back
 * finishes the screen, two rows open AboutSolsaNoActivity with a "from" extra of "help" or
 * "function_intro", one opens Join, one sends a VIEW intent for an app store page, and one shows a
 * full-screen guide popup. The guide is a PopupWindow holding a ViewPager whose adapter builds
 * four welcome pages, and tapping the image on any page dismisses it through the shared
 * popupWindow field. xutils fills a request map through Encrypt.setMap with the stored member id
 * and session key and hands it to Futil with message code -41.
 */
package com.solsano.my.setup;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;

import java.util.HashMap;

/**
 * 关于 (功能介绍、引导页、加盟、应用商店、使用帮助与反馈)
 */
public class About extends BaseActivity implements View.OnClickListener {
    private LinearLayout huan;                              // 引导页
    private LinearLayout jiameng;                           // 加盟
    private LinearLayout mGongNeng;                         // 功能介绍
    private LinearLayout help;                              // 使用帮助与反馈
    private ImageView back;

    /**
     * Set to this activity in onCreate before initView runs, because getVersion, the popup
     * inflater and the page adapter all read it.
     */
    private Activity context;
    /**
     * Kept as a field so each page's click listener in pagerAdapter can dismiss it; each
     * showPopupWindow call replaces it with a new popup.
     */
    private PopupWindow popupWindow;                        // 引导弹窗
    private ViewPager viewpager;
    private TextView tvVersion;                             // 软件版本号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setup_about);
        // Must come before initView, since getVersion reads the package manager through context.
        context = this;
        initView();
        initListerner();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        huan = (LinearLayout) findViewById(R.id.huan);
        help = (LinearLayout) findViewById(R.id.help);
        jiameng = (LinearLayout) findViewById(R.id.jiameng);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        mGongNeng = (LinearLayout) findViewById(R.id.gongnengjieshao);
        String version = getVersion();
        // When the package lookup fails, getVersion returns an empty string, so the label ends in
        // a bare "V".
        tvVersion.setText("邻里社区 V" + version);
    }

    private void initListerner() {
        back.setOnClickListener(this);
        huan.setOnClickListener(this);
        help.setOnClickListener(this);
        jiameng.setOnClickListener(this);
        mGongNeng.setOnClickListener(this);
        // This row is not kept as a field, so its listener is attached through a direct lookup.
        findViewById(R.id.xiao).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id match no case and do nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.huan:                                     // 弹出引导页
                showPopupWindow(v);
                break;
            case R.id.help:                                     // 使用帮助
                Intent intent = new Intent(About.this, AboutSolsaNoActivity.class);
                // The "from" extra sets both the title and the article category that
                // AboutSolsaNoActivity requests.
                intent.putExtra("from","help");
                startActivity(intent);
                break;
            case R.id.jiameng:                                  // 加盟
                startActivity(new Intent(context, Join.class));
                break;
            case R.id.gongnengjieshao:                          // 功能介绍
                Intent jieshao =new Intent(About.this,AboutSolsaNoActivity.class);
                jieshao.putExtra("from", "function_intro");
                startActivity(jieshao);
                break;
            case R.id.xiao:                                     // 弹出AppStore
                Intent it = new Intent();
                it.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://appsto.re/cn/h_HS7.i");
                it.setData(content_url);
                startActivity(it);
                break;
        }
    }

    /**
     * Builds the request from the stored member id and session key, defaulting each to an empty
     * string when absent, and sends it with code -41 to the handler below.
     */
    public void xutils() {
        HashMap<String, String> maps = new HashMap<String, String>();
        Encrypt.setMap(maps, "ml_api", "article", "function_intro");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        Futil.xutils("https://api.community.example/", maps, handler, -41);
        dialog.show();
    }

    /**
     * Gets the replies tagged -41 but does nothing with any message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }

    };

    // popupwindow
    private void showPopupWindow(View v) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        // The final true makes the popup focusable, and match-parent in both directions lets it
        // cover the window.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 引导页
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        viewpager.setAdapter(new pagerAdapter());
        // 这行代码要加阿，不然没有办法点击popupwindow以外的地方让它消失的
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        // 引导页铺满屏幕
        WindowManager wm = context.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = viewpager.getLayoutParams();
        params.height = context.getWindowManager().getDefaultDisplay().getHeight();
        params.width = width;
        viewpager.setLayoutParams(params);
    }

    // viewpager 适配器
    class pagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own root view, which is the object instantiateItem
            // returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page view so the ViewPager can drop pages it no longer keeps beside the
            // current one.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent, so the container supplies its layout params when addView
            // runs.
            View view = LayoutInflater.from(context).inflate(R.layout.welcome, null);

            final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            TextView textView = (TextView) view.findViewById(R.id.textView);

            // Position selects both image and counter text; since getCount is 4, only positions 0
            // to 3 arrive.
            if (position == 0) {
                imageView.setImageResource(R.drawable.welcome1);
                textView.setText("1/4");
            } else if (position == 1) {
                imageView.setImageResource(R.drawable.welcome2);
                textView.setText("2/4");
            } else if (position == 2) {
                imageView.setImageResource(R.drawable.welcome3);
                textView.setText("3/4");
            } else if (position == 3) {
                imageView.setImageResource(R.drawable.welcome4);
                textView.setText("4/4");
            }

            // A tap on the image of any page closes the whole guide, not just that page.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    popupWindow.dismiss();
                }
            });
            // The adapter must attach the view itself, because the ViewPager shows only views that
            // are added to the container.
            container.addView(view);

            return view;
        }
    }

    // 获取App版本号
    private String getVersion() {
        // Starts empty so a failed lookup returns "" instead of null.
        String version = "";
        PackageManager pm = context.getPackageManager();
        try {
            // Flags of 0 ask only for the basic package info, which includes versionName.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            int code = info.versionCode;
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
