/*
 * Shows the user's saved favourites of fav_type 2 as a paged list of ten rows per request. It uses
 * the my_collection_fragment4 layout and ShangJiaRecyclerViewAdapter, the same as
 * CollectionFragment4. The first load happens once, from onCreateView or setUserVisibleHint,
 * whichever first sees the tab visible, as tracked by mHasLoadedOnce. Pull-to-refresh restarts at
 * offset 0, and stopping a scroll on the last row fetches the next offset. mHandler receives every
 * reply: it appends rows, moves start_num back after failures, and toggles the empty view mmisi;
 * rows are also removed by delete replies and activity results.
 */
package com.solsano.my.collection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solsano.bean.ShouCangShangJia;
import com.solsano.control.Futil;
import com.solsano.my.collection.adapter.ShangJiaRecyclerViewAdapter;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionFragment5 extends Fragment implements View.OnClickListener {
    private View mView;


    private MyDialog mDialog;
    private RecyclerView mLookmeList;
    private LinearLayout mmisi;
    private SwipeRefreshLayout mShuaXin;
    private RecyclerView.Adapter mAdapter;
    /**
     * This list object is passed to the adapter, and every change to it below is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ShouCangShangJia> mFriends;
    private LinearLayoutManager mManager;

    /**
     * The current page offset in rows, in steps of 10 to match per_pager_nums: 0, then 10, then 20
     * as the user scrolls. Failed or empty loads step it back so the same offset is requested
     * again.
     */
    private int start_num;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case 105:
                        int chage = data.getIntExtra("chage", -1);
                        int pos = data.getIntExtra("pos", -1);
                        //收藏商品返回
                        switch (chage) {
                            case 0://删除信息
                                if (pos >= 0) {
                                    mFriends.remove(pos);
                                    mAdapter.notifyDataSetChanged();
                                    if (mFriends.size() > 0) {
                                        mmisi.setVisibility(View.GONE);
                                    } else {
                                        mmisi.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                        }
                        break;
                }
                break;
        }
    }

    /***
     * 代表这个Fragment是通过viewpager加载出来的，如果没有加载过，就进行获取网络数据的操作。
     */
    private boolean mHasLoadedOnce = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.my_collection_fragment4, container, false);

        // initView must run first, because setData and setShuaxin use the list, the RecyclerView
        // and the SwipeRefreshLayout that it creates.
        initView();

        setData();

        setShuaxin();

        // The spinner shows until the first request, sent here if the tab is already visible or
        // was loaded before, otherwise from setUserVisibleHint.
        mShuaXin.setRefreshing(true);
        if (mHasLoadedOnce || getUserVisibleHint()) {
            start_num = 0;
            getData("0");
            mHasLoadedOnce = true;
        }
        return mView;
    }

    /**
     * Sets up the two loading paths: pull-to-refresh reloads from the start, and a scroll that
     * stops at the end loads the next page.
     */
    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // tag is false while a request is in flight, which keeps scroll stops from sending
                // a duplicate request until the reply arrives. Resetting haveshuju turns paging
                // back on after it was disabled.
                tag = false;
                haveshuju = true;

                // The list is emptied before the request so that page 0 replaces the old rows
                // instead of being appended to them.
                mFriends.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(String.valueOf(start_num));
            }
        });
        mLookmeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                /**
                 * 1 你得动了
                 * 2 动的时候得有数据
                 * 3 动的时候得刷新
                 * 4 动停下来得时候看你是不是刚好停在最后面
                 */
                if (tagdong) {//1 你得动了
                    if (haveshuju) {//2 动的时候得有数据
                        if (tag) {//3 动的时候得刷新
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // Loads only when the last visible row is the last list index. For
                                // example, with 10 rows and start_num 0, stopping on row 9
                                // requests offset 10.
                                if (mManager.findLastVisibleItemPosition() == mFriends.size() - 1) {//4 动停下来得时候看你是不是刚好停在最后面
                                    tag = false;
                                    start_num = (start_num + 10);
                                    mShuaXin.setRefreshing(true);
                                    getData(String.valueOf(start_num));
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // tagdong stays false after a layout pass, which reports dy as 0, so only a real
                // vertical drag or fling can lead to paging.
                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;
                }
            }
        });
    }

    /**
     * tag means no page request is outstanding. haveshuju is cleared by an offline attempt or a
     * reply whose state is not 1, and that stops scroll paging. tagdong tracks whether the last
     * onScrolled had a nonzero dy.
     */
    private boolean tag = true;
    private boolean haveshuju = true;
    private boolean tagdong = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When this runs before onCreateView, mShuaXin is null and nothing is loaded here.
        // onCreateView then checks getUserVisibleHint and sends the first request itself.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!mHasLoadedOnce && mShuaXin != null) {
                Log.i("TestData", "FoundFragment 加载请求网络数据");
                mShuaXin.setRefreshing(true);
                getData("0");
                mHasLoadedOnce = true;
            }
        }
    }

    private void initView() {
        // The dialog is shared with the adapter through setData, and this class only dismisses it.
        mDialog = DialogUtils.GetDialog(getContext());
        mFriends = new ArrayList<>();

        mLookmeList = (RecyclerView) mView.findViewById(R.id.qingqiu_liebiao);
        mmisi = (LinearLayout) mView.findViewById(R.id.ll_misi);
        mShuaXin = (SwipeRefreshLayout) mView.findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
    }

    private void getSave() {
        // Requests a save token, and its reply is handled under what -10000.
        Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
    }


    /**
     * Sends a fav_list request for ten rows of fav_type 2 from offset startnum, using the stored
     * member_id and session_key, and the reply returns to mHandler with what -173. Offline, tag is
     * freed, paging is blocked, and a nonzero start_num steps back by 10, for example from 20 to
     * 10. Because of the null check, this also works before onCreateView has set mShuaXin.
     */
    public void getData(String startnum) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "user", "fav_list");
            map.put("user_id", SharedPreUtils.getString("member_id", getContext()));
            map.put("session_key", SharedPreUtils.getString("session_key", getContext()));
            map.put("fav_type", "2");
            map.put("start_num", startnum);
            map.put("per_pager_nums", "10");


            Futil.xutils("https://api.app.example/", map, mHandler, -173);
        } else {
            ToastUtil.show("请检查网络");
            haveshuju = false;
            tag = true;
            if (mShuaXin != null) {
                mShuaXin.setRefreshing(false);
            }
            if (start_num != 0) {
                start_num = start_num - 10;
            }
        }
    }


    private void setData() {
        // The adapter gets mHandler and this fragment, which lets it post the -177 delete replies
        // handled below.
        mAdapter = new ShangJiaRecyclerViewAdapter(getContext(), mFriends, mHandler, mDialog, CollectionFragment5.this);
        mLookmeList.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mLookmeList.setLayoutManager(mManager);

    }

    /**
     * Routes replies by msg.what: -173 for list pages, -177 for deletions, and -10000 for save
     * tokens, each with a JSONObject in msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int what = msg.what;
                switch (what) {
                    case -173://请求列表成功

                        JSONObject listObj = (JSONObject) msg.obj;
                        try {

                            // These flags are reset before parsing, so any reply, even one with an
                            // error state or malformed JSON, stops the spinner and allows the next
                            // scroll load.
                            tag = true;
                            haveshuju = true;
                            mShuaXin.setRefreshing(false);

                            String listState = listObj.getString("state");
                            if (!TextUtils.isEmpty(listState) && listState.equals("1")) {
                                mDialog.dismiss();
                                JSONArray return_data = listObj.getJSONArray("return_data");


                                // An empty successful page steps start_num back by 10, for example
                                // from 20 to 10, so the next stop at the end asks for 20 again.
                                if (return_data.length() > 0) {
                                    if (mmisi.getVisibility() == View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }

                                } else {
                                    start_num = start_num - 10;
                                    ToastUtil.show("没有更多数据");
                                }
                                // A missing key makes getString throw JSONException, which leaves
                                // the loop through the catch below.
                                for (int i = 0; i < return_data.length(); i++) {
                                    ShouCangShangJia qingFriend = new ShouCangShangJia();

                                    JSONObject jsonObject = return_data.getJSONObject(i);
                                    String fav_id = jsonObject.getString("fav_id");
                                    String fav_type = jsonObject.getString("fav_type");
                                    String member_id = jsonObject.getString("member_id");
                                    String favd_id = jsonObject.getString("favd_id");
                                    String title = jsonObject.getString("title");
                                    String post_time = jsonObject.getString("post_time");
                                    String logo = jsonObject.getString("logo");
                                    qingFriend.setLogo(logo);
                                    qingFriend.setFav_id(fav_id);
                                    qingFriend.setFav_type(fav_type);
                                    qingFriend.setMember_id(member_id);
                                    qingFriend.setTitle(title);
                                    qingFriend.setFavd_id(favd_id);
                                    // Every row gets the same fixed description, which does not
                                    // come from the reply.
                                    qingFriend.setNeirong("商品收藏内容");
                                    qingFriend.setPost_time(post_time);

                                    mFriends.add(qingFriend);

                                }
                                mAdapter.notifyDataSetChanged();


                            } else {
                                // A reply whose state is not 1 blocks scroll paging. On the first
                                // page, with mmisi hidden, the empty view is shown. Otherwise a
                                // positive offset steps back by 10 for a retry, and an offset of 0
                                // or less is set to 0.
                                haveshuju = false;
                                mDialog.dismiss();
                                if (mmisi.getVisibility() == View.GONE && start_num == 0) {
                                    mmisi.setVisibility(View.VISIBLE);
                                } else {
                                    if (start_num > 0) {
                                        start_num = start_num - 10;
                                    } else {
                                        start_num = 0;
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case -177://删除收藏
                        mDialog.dismiss();
                        // arg1 carries the row index. The row is removed only on state 1, and then
                        // mmisi reflects whether rows remain.
                        int pos = msg.arg1;
                        JSONObject removeObj = (JSONObject) msg.obj;
                        try {
                            String removeState = removeObj.getString("state");
                            if (removeState.equals("1")) {
                                mFriends.remove(pos);
                                mAdapter.notifyDataSetChanged();
                                if (mFriends.size() > 0) {
                                    mmisi.setVisibility(View.GONE);
                                } else {
                                    mmisi.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case -10000:
                        JSONObject saveobj = (JSONObject) msg.obj;

                        try {

                            String state = saveobj.getString("state");

                            // With state 1 the token is read from return_data. Any other state
                            // calls getSave again, which produces another -10000 reply.
                            if (state.equals("1")) {
                                JSONObject return_data = saveobj.getJSONObject("return_data");

                                String save_token = return_data.getString("save_token");

                            } else {
                                getSave();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v != null) {
            v.getId();
        }
    }
}
