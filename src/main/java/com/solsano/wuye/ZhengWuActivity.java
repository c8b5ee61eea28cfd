/*
 * Shows a tabbed list of government-affairs categories for the user's community. onCreate reads
 * the "pos1" and "pos2" extras, takes the community and property ids from the first stored
 * Community record, and posts one request through Futil.xutils. The reply arrives at the handler,
 * which uses pos1 to pick an entry of the "sort" array. That entry's "next" children become
 * TopMenu tabs, each backed by a ZhengWuFragment in a ViewPager. The page given by pos2 is then
 * selected.
 */
package com.solsano.wuye;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.adapter.ShequxinwenAdapter;
import com.solsano.adapter.XiaoquTongzhiPagerAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.TopMenu;
import com.solsano.bean.bean.Community;
import com.solsano.bean.bean.HeadlinesBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.wuye.fragment.ZhengWuFragment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhengWuActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back;
    private Context context;
    // 上拉刷新和下拉加载更多
    private PullToRefreshListView listView;
    private ShequxinwenAdapter adapter;
    /**
     * Zero-based page index; xUtils turns it into a row offset by multiplying by the 15-row page
     * size.
     */
    private int start_num = 0;
    private List<HeadlinesBean> data = new ArrayList<HeadlinesBean>();
    /**
     * Filled from the first Community returned by the DAO; both ids stay null when that list is
     * empty, and are then sent as null parameters.
     */
    private String community_id;
    private String property_id;
    private CommunitDao mCommunitDao;
    private MyDialog dialog;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Second-level menu entries parsed from the reply; they supply both the tab titles and the
     * list handed to every fragment.
     */
    private ArrayList<TopMenu> mTopMenus;
    private ArrayList<String> mTitles;
    private ArrayList<Fragment> mFragments;
    private XiaoquTongzhiPagerAdapter mPagerAdapter;
    /**
     * Shown in place of the tabs when the reply has no top-level entry at index mPos1.
     */
    private LinearLayout mMisi;
    private TextView mTiTle;
    /*
     * 1--获取二级 2--获取三级
     */
    private int mPos1;
    /**
     * Index of the tab to open after the pager is filled; it is passed to setCurrentItem
     * unchecked.
     */
    private int mPos2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab pages are built again below from the menus; the system cannot rebuild them itself.
        super.onCreate(null);
        setContentView(R.layout.zhengwu_activity);
        mPos1 = getIntent().getIntExtra("pos1", 0);
        mPos2 = getIntent().getIntExtra("pos2", 0);
        // 初始化Dao对象
        mCommunitDao = CommunitDao.getInstance(this);
        // init must run before xUtils, which needs context, dialog and the ids it sets.
        init();
        setListener();
        xUtils();

    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    private void init() {
        context = this;
        dialog = DialogUtils.GetDialog(context);
        List<Community> calls = null;
        try {
            calls = mCommunitDao.getCalls();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (calls.size() > 0) {
            community_id = calls.get(0).getCommunity_id();
            property_id = calls.get(0).getProperty_id();
        }
        // The title TextView is found by an id from the io.rong.imkit resources, not the app's own
        // R.
        mTiTle = (TextView) findViewById(io.rong.imkit.R.id.tv_title);

        back = (ImageView) findViewById(R.id.back);
        mTopMenus = new ArrayList<>();
        mTabLayout = ((SlidingTabLayout) findViewById(R.id.tt_tablayout_title));
        mViewPager = (ViewPager) findViewById(R.id.vp_tablayout_title);
        mMisi = (LinearLayout) findViewById(R.id.ll_misi);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Runs only when Futil reports a network connection, otherwise it shows a "no network" toast;
     * the loading dialog stays up until the handler dismisses it.
     */
    public void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "gova", "gova_more");

            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("community_id", community_id);
            maps.put("sort_id", "0");
            maps.put("property_id", property_id);
            // Page 0 sends "0", page 2 sends "30"; the value must match per_pager_nums below.
            maps.put("start_num", start_num * 15 + "");
            maps.put("per_pager_nums", "15");
            maps.toString();
            // The handler only reacts to messages whose what equals this value, so the two must
            // stay equal.
            final int ACCESS = -140;
            Futil.xutils("https://api.example/", maps, handler, ACCESS);
            dialog.show();
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Created on the main thread with the no-argument constructor, so handleMessage runs on the UI
     * thread and may touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -140) {
                JSONObject json = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    // The integer state is compared as text; only 1 counts as success, and any
                    // other state has its return_data shown as a toast.
                    String states = json.getInt("state") + "";
                    if (states.equals("1")) {
                        JSONObject data = json.getJSONObject("return_data");
                        JSONArray sort = data.getJSONArray("sort");
                        // With a sort array of 3 entries, mPos1 = 2 hides the placeholder and
                        // builds tabs, while mPos1 = 3 shows it and builds nothing.
                        if (sort.length() > mPos1) {
                            mMisi.setVisibility(View.GONE);
                        } else {
                            mMisi.setVisibility(View.VISIBLE);
                        }
                        if (sort.length() > mPos1) {
                            JSONObject jsonObject1 = sort.getJSONObject(mPos1);
                            String s = jsonObject1.optString("sort_name");
                            // The chosen top-level entry's name becomes the screen title.
                            mTiTle.setText(s);
                            JSONArray next = jsonObject1.getJSONArray("next");
                            for (int i = 0; i < next.length(); i++) {
                                TopMenu topMenu = new TopMenu();
                                JSONObject jsonObject = next.getJSONObject(i);
                                String sort_id = jsonObject.getString("sort_id");
                                String sort_name = jsonObject.getString("sort_name");
                                // parent_id is read with optString, so a missing value becomes an
                                // empty string; sort_id and sort_name use getString, so a missing
                                // one throws and ends parsing.
                                String parent_id = jsonObject.optString("parent_id");
                                topMenu.setName(sort_name);
                                topMenu.setParent_id(parent_id);
                                topMenu.setSort_id(sort_id);
                                mTopMenus.add(topMenu);
                            }
                            // The adapter must exist before setData attaches it to the pager.
                            initData();
                            setData();
                        }
                    } else {
                        String s = json.getString("return_data");
                        ToastUtil.show(s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    private void initData() {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTopMenus.size(); i++) {
            mTitles.add(mTopMenus.get(i).getName());
        }
        for (int i = 0; i < mTitles.size(); i++) {
            // Each fragment gets its tab index plus the whole menu list, from which it presumably
            // reads its own entry.
            mFragments.add(new ZhengWuFragment(i, mTopMenus));
        }
        mPagerAdapter = new XiaoquTongzhiPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);

    }

    private void setData() {
        mViewPager.setAdapter(mPagerAdapter);
        // A limit equal to the tab count keeps every page alive, so switching tabs does not reload
        // them.
        mViewPager.setOffscreenPageLimit(mTopMenus.size());
        mTabLayout.setViewPager(mViewPager);
        // Called after the tab layout is bound, so the tab strip follows this initial selection.
        mViewPager.setCurrentItem(mPos2);
    }
}
