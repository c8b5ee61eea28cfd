/*
 * Shows a pull-to-refresh, paged list of headline groups for one menu category, chosen by place.
 * It uses the same paging state as the notice list: StartPage offsets in steps of 10, tag for a
 * pending page, haveshuju for whether more rows may exist, and tagdong for whether the last scroll
 * moved. Requests go to headlines_more with reply code -140. mHandler turns each element of the
 * reply's headlines array into one HeadlinesBean holding a list of articles. It reads each
 * element's key and array from the element's JSON text rather than by key lookup. The first load
 * starts from onCreateView or setUserVisibleHint, and mHasLoadedOnce keeps it from running twice.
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

import com.solsano.adapter.MoreRecyclerViewAdapter1;
import com.solsano.bean.TopMenu;
import com.solsano.bean.bean.HeadlinesBean;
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
public class SheQuFragment extends Fragment {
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
    private MoreRecyclerViewAdapter1 mAdapter;

    /**
     * Holds one HeadlinesBean per key group, not one per article; it is shared with the adapter
     * and changed in place.
     */
    private ArrayList<HeadlinesBean> mMoreVideos;

    public SheQuFragment(int place, List<TopMenu> menus) {
        this.place = place;
        this.mMenus = menus;
    }

    /**
     * 网络请求数据
     */
    private Handler mHandler = new Handler() {
        // Handles only reply code -140, where msg.obj must be the parsed JSON reply to
        // headlines_more.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obj = (JSONObject) msg.obj;
            int what = msg.what;
            switch (what) {
                case -140:
                    try {
                        // Stops the spinner before parsing, so it also stops when parsing throws.
                        mMoreShuaXin.setRefreshing(false);
                        String state = obj.getString("state");
                        if (state.equals("1")) {
                            // Offset 0 means a first load or a refresh, so old groups are dropped;
                            // later pages are appended.
                            if (StartPage == 0) {
                                mMoreVideos.clear();
                            }
                            tag = true;
                            haveshuju = true;
                            JSONObject return_data = obj.getJSONObject("return_data");
                            JSONArray headlines = return_data.getJSONArray("headlines");
                            for (int i = 0; i < headlines.length(); i++) {
                                JSONObject jsonObject = headlines.getJSONObject(i);

                                // 每项是以日期为键的对象，取出其中的数组
                                int i1 = jsonObject.toString().indexOf("[");
                                HeadlinesBean headlinesBean = new HeadlinesBean();
                                // Takes the text from the first '[' up to, but not including, the
                                // last character. For an element such as {"k":[{...}]}, that gives
                                // [{...}]. This needs the element to have one key whose value is
                                // the array, with no '[' inside the key.
                                String substring = jsonObject.toString().substring(i1, jsonObject.toString().length() - 1);
                                JSONArray array = new JSONArray(substring);
                                List<HeadlinesBean.ReturnDataBean> bean = new ArrayList<>();
                                for (int j = 0; j < array.length(); j++) {
                                    HeadlinesBean.ReturnDataBean returnDataBean = new HeadlinesBean.ReturnDataBean();
                                    JSONObject jsonObject1 = array.getJSONObject(j);
                                    // The article content comes from the intro field, and the big
                                    // title repeats article_title.
                                    returnDataBean.setArticle_content(jsonObject1.getString("intro"));
                                    returnDataBean.setArticle_title(jsonObject1.getString("article_title"));
                                    returnDataBean.setCover_photo(jsonObject1.getString("cover_photo"));
                                    returnDataBean.setArticle_id(jsonObject1.getString("article_id"));
                                    returnDataBean.setPost_time(jsonObject1.getString("post_time"));

                                    String big_cover_photo = jsonObject1.getString("big_cover_photo");
                                    returnDataBean.setBig_cover_photo(big_cover_photo);
                                    returnDataBean.setBig_title(jsonObject1.getString("article_title"));
                                    returnDataBean.setDate(jsonObject1.getString("date"));
                                    returnDataBean.setArticle_url(jsonObject1.getString("article_url"));
                                    bean.add(returnDataBean);
                                }

                                headlinesBean.setReturn_data(bean);
                                mMoreVideos.add(headlinesBean);
                                // Notifies once per group as it is added, and once more after the
                                // loop.
                                mAdapter.notifyDataSetChanged();


                                int i2 = jsonObject.toString().indexOf(":");
                                // Recovers the key from the same text. For {"k":[...]}, index 2 is
                                // the key's first character and i2 - 1 is its closing quote, so
                                // the result is k, as long as the key holds no ':'.
                                String substring1 = jsonObject.toString().substring(2, i2 - 1);
                                Log.d("TAG", substring1);
                                // Keys "今天" and "昨天" are left as they are. Any other key must
                                // contain '-'; it is split at the first '-', and both parts are
                                // only logged.
                                if (substring1.equals("今天") || substring1.equals("昨天")) {
                                } else {
                                    int i3 = substring1.indexOf("-");
                                    String substring2 = substring1.substring(0, i3);
                                    String substring3 = substring1.substring(i3 + 1, substring1.length());
                                    Log.v("TAG", substring2 + "--");
                                    Log.v("TAG", substring3 + "--");
                                }
                            }

                            mAdapter.notifyDataSetChanged();
                            // The count here is of groups. An empty page ends paging: at offset 0
                            // it shows the empty-state view, and past the first page it advances
                            // StartPage by a further 10 and shows a completion toast.
                            if (headlines.length() == 0) {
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
                        // Malformed JSON is only logged; groups added before the failing element
                        // stay in the list.
                        e.printStackTrace();
                    }
            }
        }
    };
    /**
     * Guards the first load, so setUserVisibleHint and onCreateView together send it only once.
     */
    private boolean mHasLoadedOnce = false;
    /**
     * Set by onScrolled; a call with dy 0 is reported without vertical movement and blocks paging.
     */
    private boolean tagdong = true;// 判断可不可以加载数据

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The test uses context, which onCreateView sets, so before the view exists the first
        // request is left to onCreateView.
        super.setUserVisibleHint(isVisibleToUser);
        if (mMoreVideos == null) {
            mMoreVideos = new ArrayList<>();
        }
        //这句就是判断是否是第一次加载了
        if (isVisibleToUser && context != null && !mHasLoadedOnce && mMoreVideos.size() == 0) {//isVisibleToUser这个boolean值表示:该Fragment的UI用户是否可见，获取该标志记录下来
            Log.i("TestData", "FoundFragment 加载请求网络数据");
            xutils("0", mMenus.get(place).getSort_id());
            mHasLoadedOnce = true;
        }
    }

    /**
     * 网络请求
     */
    public void xutils(String Iparent_id, String Isort_id) {
        // Besides the member, session and community values, it sends property_id, read through the
        // two-argument getString. The request is signed for news/headlines_more and posted with
        // reply code -140.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("community_id", SharedPreUtils.getString("community_id", "", context));
            maps.put("property_id", SharedPreUtils.getString("property_id", context));
            maps.put("sort_id", Isort_id + "");
            maps.put("start_num", StartPage + "");
            maps.put("per_pager_nums", "10");
            Encrypt.setMap(maps, "ml_api", "news", "headlines_more");
            maps.toString();
            Futil.xutils("https://api.service.example/", maps, mHandler, -140);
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
        // Uses the fragment_more layout, with the same view ids as the notice list.
        mView = inflater.inflate(R.layout.fragment_more, container, false);
        context = getContext();
        // The views and the adapter must exist before any request, because the offline branch and
        // the handler both use them.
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
                // Resetting to 0 makes the handler clear the groups before adding the fresh first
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

                if (tagdong) {
                    if (haveshuju) {
                        if (tag) {
                            // Loads the next page only if the last scroll moved, more rows may
                            // exist, no page is pending and scrolling has stopped. It also needs
                            // the last visible position to equal the number of groups minus one.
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

                // A call with dy 0 means no vertical movement, which disables paging until a real
                // scroll.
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
        mAdapter = new MoreRecyclerViewAdapter1(getContext(), mMoreVideos);
        mMoreRec.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
