/*
 * Shows a pull-to-refresh list of notices for one menu category, chosen by the place index into
 * the menu list given to the constructor, and loads it in pages of 10. Requests go through
 * Futil.xutils, and the reply comes back to mHandler as message -88. The handler fills
 * mMoreVideos, which is the same list the adapter displays. StartPage is the record offset shared
 * by the request, the refresh and scroll listeners and the handler: refresh sets it to 0,
 * scrolling to the last row adds 10, and an offline request for the next page takes the 10 back.
 * The first request starts from onCreateView or from setUserVisibleHint, whichever finds the
 * fragment visible with a view, and mHasLoadedOnce stops it from starting twice.
 */
package com.solsano.wuye.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solsano.adapter.MoreRecyclerViewAdapter;
import com.solsano.bean.TopMenu;
import com.solsano.bean.bean.Notice;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment takes its arguments through a constructor with parameters, and the lint suppression
 * silences the warning about that.
 */
@SuppressLint("ValidFragment")
public class MoreFragment extends Fragment {
    private View mView;
    private RecyclerView mMoreRec;
    private SwipeRefreshLayout mMoreShuaXin;
    private Context context;
    private LinearLayoutManager mLayoutManager;
    private LinearLayout mMisi;
    /**
     * False while a next page started by scrolling is in flight; the handler or the offline branch
     * of xutils sets it back to true.
     */
    private boolean tag = true;// 判断可不可以加载数据
    /**
     * Cleared by an empty page or a state other than "1", which stops scroll paging until a later
     * successful reply sets it again.
     */
    private boolean haveshuju = true;
    private int place;
    /**
     * Sent as start_num; it moves in steps of 10 to match per_pager_nums.
     */
    private int StartPage = 0;// 请求的起始条数
    private MoreRecyclerViewAdapter mAdapter;

    /**
     * Shared by reference with the adapter; it is cleared or appended to in place, followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Notice> mMoreVideos;

    public MoreFragment(int place, List<TopMenu> menus) {
        this.place = place;
        this.mMenus = menus;
    }

    /**
     * 网络请求数据
     */
    private Handler mHandler = new Handler() {
        // Handles only reply code -88, where msg.obj must be the parsed JSON reply to notice_list.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obj = (JSONObject) msg.obj;
            int what = msg.what;
            switch (what) {
                case -88:
                    try {
                        // Stops the spinner before parsing, so it also stops when parsing throws.
                        mMoreShuaXin.setRefreshing(false);
                        String state = obj.getString("state");
                        if (state.equals("1")) {
                            // Offset 0 means a first load or a refresh, so old rows are dropped;
                            // later pages are appended.
                            if (StartPage == 0) {
                                mMoreVideos.clear();
                            }
                            tag = true;
                            haveshuju = true;
                            JSONObject return_data = obj.getJSONObject("return_data");
                            JSONArray notice = return_data.getJSONArray("notice");
                            for (int i = 0; i < notice.length(); i++) {
                                JSONObject jsonObject = notice.getJSONObject(i);

                                Notice mNotice = new Notice();
                                mNotice.setArticle_id(jsonObject.getString("article_id"));
                                mNotice.setArticle_title(jsonObject.getString("article_title"));
                                mNotice.setHits(jsonObject.getString("hits"));
                                mNotice.setPost_time(jsonObject.getString("post_time"));
                                mNotice.setUrl(jsonObject.getString("url"));

                                mMoreVideos.add(mNotice);
                            }
                            mAdapter.notifyDataSetChanged();
                            // An empty page ends paging. At offset 0 it shows the empty-state
                            // view. Past the first page it advances StartPage again, so after a
                            // scroll request at offset 20 comes back empty, StartPage becomes 30.
                            if (notice.length() == 0) {
                                haveshuju = false;
                                if (StartPage == 0) {
                                    mMisi.setVisibility(View.VISIBLE);
                                } else if (StartPage > 0) {
                                    StartPage = StartPage + 10;
                                    ToastUtil.show("数据加载完毕");
                                }
                            } else {
                                mMisi.setVisibility(View.GONE);
                            }
                        } else {
                            // The error text sent in return_data is shown, and scroll paging
                            // stops.
                            haveshuju = false;
                            ToastUtil.show(obj.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, and the list keeps its previous rows.
                        e.printStackTrace();
                    }
            }
        }
    };
    private boolean mHasLoadedOnce = false;
    /**
     * Set by onScrolled; a call with dy 0 is reported without vertical movement and blocks paging.
     */
    private boolean tagdong = true;// 判断可不可以加载数据

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager may call this before the view exists, so the list is created here for the size
        // check, and when mView is null the first request is left to onCreateView.
        super.setUserVisibleHint(isVisibleToUser);

        if (mMoreVideos == null) {
            mMoreVideos = new ArrayList<>();
        }
        //这句就是判断是否是第一次加载了
        if (isVisibleToUser && mView != null && !mHasLoadedOnce && mMoreVideos.size() == 0) {//isVisibleToUser这个boolean值表示:该Fragment的UI用户是否可见，获取该标志记录下来
            Log.i("TestData", "FoundFragment 加载请求网络数据");
            xutils("0", mMenus.get(place).getSort_id());
            mHasLoadedOnce = true;
        }
    }

    /**
     * 网络请求
     */
    public void xutils(String Iparent_id, String Isort_id) {
        // Builds the notice_list request for the current StartPage from the stored member, session
        // and community values, signs it with Encrypt.setMap and posts it with reply code -88.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("community_id", SharedPreUtils.getString("community_id", "", context));
            maps.put("notice_type", "0");
            maps.put("parent_id", Iparent_id + "");
            maps.put("sort_id", Isort_id + "");
            maps.put("start_num", StartPage + "");
            maps.put("per_pager_nums", "10");
            Encrypt.setMap(maps, "ml_api", "article", "notice_list");
            maps.toString();
            Futil.xutils("https://api.service.example/", maps, mHandler, -88);
        } else {
            ToastUtil.show("无网络");
            mMoreShuaXin.setRefreshing(false);
            // A failed scroll request undoes its +10 step, so the next scroll retries the same
            // offset.
            if (!tag) {
                StartPage = StartPage - 10;
                tag = true;
            }
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * Every request reads mMenus.get(place), so place must be a valid index.
     */
    private List<TopMenu> mMenus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_more, container, false);
        context = getContext();
        // initView and initData must run before any request, because xutils and the handler use
        // the views and the adapter they create.
        initView();
        initData();
        setListener();
        // Covers a fragment that was already marked visible before its view existed.
        if (getUserVisibleHint() && !mHasLoadedOnce && mMoreVideos.size() == 0) {
            xutils("0", mMenus.get(place).getSort_id());
            mHasLoadedOnce = true;
        }
        return mView;
    }

    /**
     * 监听方法
     */
    private void setListener() {
        mMoreShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the handler clear the list before adding the fresh first
                // page.
                StartPage = 0;
                xutils("0", mMenus.get(place).getSort_id());
            }
        });
    }

    /**
     * 控件初始化
     */
    private void initView() {
        if (mMoreVideos == null) {
            mMoreVideos = new ArrayList<>();
        }
        mMoreShuaXin = (SwipeRefreshLayout) mView.findViewById(R.id.sr_more_shuaxin);
        // The spinner shows from the start and is stopped by the handler or by the offline branch.
        mMoreShuaXin.setRefreshing(true);

        mMoreRec = (RecyclerView) mView.findViewById(R.id.rl_more_shou);

        mMisi = (LinearLayout) mView.findViewById(R.id.ll_misi);

        mMoreRec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next page only if the last scroll moved, more rows may exist, no page
                // is pending, scrolling has stopped and the last row is visible. With 10 rows,
                // that means position 9.
                if (tagdong) {
                    if (haveshuju) {
                        if (tag) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManager.findLastVisibleItemPosition() == mMoreVideos.size() - 1) {
                                // Cleared before the request, so a second idle event cannot send
                                // the same page again.
                                tag = false;
                                StartPage = StartPage + 10;
                                mMoreShuaXin.setRefreshing(true);
                                xutils("0", mMenus.get(place).getSort_id());
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;
                }
            }
        });

    }

    /**
     * 数据的初始化
     */
    private void initData() {
        mMoreShuaXin.setColorSchemeColors(Color.GREEN);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mMoreRec.setLayoutManager(mLayoutManager);
        // The adapter holds mMoreVideos itself, so the handler's changes appear after
        // notifyDataSetChanged.
        mAdapter = new MoreRecyclerViewAdapter(getContext(), mMoreVideos);
        mMoreRec.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
