/*
 * Shows a paged list of favourites of fav_type "1". It fetches 10 at a time from a remote API into
 * a RecyclerView inside a SwipeRefreshLayout. getData sends the request with start_num as the
 * offset, and the reply comes back to mHandler under what -170, which parses return_data into
 * mFriends and notifies the adapter. Pull-to-refresh clears the list and restarts at offset 0,
 * while settling on the last item adds 10 and fetches the next page, gated by tag, haveshuju and
 * tagdong. Deletions arrive as what -177 or through onActivityResult, and both remove an item by
 * position and toggle mmisi.
 */
package com.solsano.my.collection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class CollectionFragment1 extends Fragment implements View.OnClickListener {
    private ArrayList<ShouCangShangJia> mFriends;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mLookmeList;
    private SwipeRefreshLayout mShuaXin;
    private LinearLayoutManager mManager;
    private View mView;
    private LinearLayout mmisi;
    private MyDialog mDialog;
    /**
     * Offset of the last requested page, stepped by 10 to match per_pager_nums and rolled back by
     * 10 when a page is empty or cannot be requested; e.g. two load-mores take it to 20, a third
     * sets 30, and an empty reply brings it back to 20.
     */
    private int start_num;
    /**
     * Every network reply lands here, keyed by msg.what: -10000 for the save-token request, -177
     * for a delete started by the adapter, -170 for a list page; msg.obj holds the JSON reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int what = msg.what;
                switch (what) {

                    case -10000:
                        //保存token有结果了
                        JSONObject json = (JSONObject) msg.obj;
                        String state;
                        try {
                            state = json.getString("state");
                            if (state.equals("1")) {//存入本地成功
                                JSONObject returnData = json.getJSONObject("return_data");
                                returnData.getString("save_token");
                            } else {//存入本地失败 重新获取token
                                // Any state other than "1" asks for a save token again, and that
                                // reply returns to this same case.
                                getSave();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case -177:
                        mDialog.dismiss();
                        // arg1 is the list position of the item to delete, as set by the sender;
                        // it is removed only when state is "1".
                        int pos = msg.arg1;
                        JSONObject json1 = (JSONObject) msg.obj;
                        String state1;
                        try {
                            state1 = json1.getString("state");
                            if (state1.equals("1")) {//删除成功
                                mFriends.remove(pos);
                                mAdapter.notifyDataSetChanged();
                                // mmisi is shown only once the list is empty, e.g. deleting the
                                // sole item leaves size 0 and makes it visible.
                                if (mFriends.size() > 0) {
                                    mmisi.setVisibility(View.GONE);
                                } else {
                                    mmisi.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                        } catch (JSONException e1) {

                            e1.printStackTrace();

                        }
                        break;
                    case -170:
                        JSONObject json0 = (JSONObject) msg.obj;
                        try {
                            // Both flags are reset before parsing, so load-more is re-enabled even
                            // if the reply throws a JSONException.
                            tag = true;
                            haveshuju = true;
                            mShuaXin.setRefreshing(false);
                            String state0 = json0.getString("state");
                            if (!TextUtils.isEmpty(state0) && state0.equals("1")) {
                                mDialog.dismiss();
                                JSONArray json0s = json0.getJSONArray("return_data");
                                if (json0s.length() > 0) {
                                    if (mmisi.getVisibility() == View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty page undoes the +10 made by the scroll listener, so
                                    // the offset stays at the last page that had data.
                                    start_num = start_num - 10;
                                    ToastUtil.show("没有更多数据");
                                }
                                // Each element is copied field by field; a missing key makes
                                // getString throw, jumping to the catch with earlier items of this
                                // page added but the adapter not notified.
                                for (int j = 0; j < json0s.length(); j++) {
                                    ShouCangShangJia qingFriend = new ShouCangShangJia();
                                    JSONObject jsonObject = json0s.getJSONObject(j);
                                    String fav_id = jsonObject.getString("fav_id");
                                    String fav_type = jsonObject.getString("fav_type");
                                    String member_id = jsonObject.getString("member_id");
                                    String favd_id = jsonObject.getString("favd_id");
                                    String title = jsonObject.getString("title");
                                    String post_time = jsonObject.getString("post_time");
                                    String logo = jsonObject.getString("logo");
                                    qingFriend.setFav_id(fav_id);
                                    qingFriend.setFav_type(fav_type);
                                    qingFriend.setMember_id(member_id);
                                    qingFriend.setTitle(title);
                                    qingFriend.setFavd_id(favd_id);
                                    qingFriend.setPost_time(post_time);
                                    // This text is fixed here, not read from the reply.
                                    qingFriend.setNeirong("商家收藏内容");
                                    qingFriend.setLogo(logo);
                                    mFriends.add(qingFriend);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {//没数据
                                // haveshuju false blocks further load-more until a pull-to-refresh
                                // sets it back to true.
                                haveshuju = false;
                                mDialog.dismiss();
                                // On the first page (start_num 0) with no data, mmisi is shown and
                                // the offset is left untouched.
                                if (mmisi.getVisibility() == View.GONE && start_num == 0) {
                                    mmisi.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // Otherwise the offset goes back one page, floored at 0.
                                if (start_num > 0) {
                                    start_num = start_num - 10;
                                } else {
                                    start_num = 0;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            return;
                        }
                        break;
                }
            }
        }
    };
    /**
     * Ensures the initial getData("0") runs once, whether from onCreateView or from
     * setUserVisibleHint.
     */
    private boolean mHasLoadedOnce = false;
    /**
     * True while no list request is outstanding; load-more sets it false and a -170 reply sets it
     * true.
     */
    private boolean tag = true;
    private boolean haveshuju = true;
    /**
     * Records whether the latest onScrolled call had a non-zero vertical delta.
     */
    private boolean tagdong = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView, setData and setShuaxin must run in this order: setData needs mFriends and
        // mLookmeList from initView, and setShuaxin needs mAdapter and mManager from setData.
        mView = inflater.inflate(R.layout.my_collection_fragment1, container, false);
        initView();
        setData();
        setShuaxin();
        // The spinner is turned off again by a -170 reply or by getData finding no network.
        mShuaXin.setRefreshing(true);
        // Covers a fragment already visible when its view is built; setUserVisibleHint covers one
        // that becomes visible later.
        if (getUserVisibleHint() && !mHasLoadedOnce) {
            getData("0");
            mHasLoadedOnce = true;
        }
        return mView;
    }

    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                tag = false;
                haveshuju = true;
                // The list is emptied and the adapter notified before the request, so stale rows
                // are gone while page 0 reloads.
                mFriends.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(String.valueOf(start_num));
            }
        });

        //添加一个滚动事件的监听
        mLookmeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (tagdong)
                //则需要请求网络
                {
                    if (haveshuju)//还有数据
                    {
                        // Load-more fires only when scrolling settles to idle with the last item
                        // visible; e.g. with 10 items loaded, findLastVisibleItemPosition must
                        // return 9.
                        if (tag)//网络请求已结束
                        {
                            //在newState为滑到底部时
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && mManager.findLastVisibleItemPosition() == mFriends.size() - 1) {
                                //加载更多功能的代码
                                tag = false;
                                start_num = start_num + 10;
                                mShuaXin.setRefreshing(true);
                                getData(String.valueOf(start_num));
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A zero dy clears tagdong, so an idle state triggers load-more only if the latest
                // scroll callback actually moved the list vertically.
                super.onScrolled(recyclerView, dx, dy);
                //我们手指还在屏幕上滑动时
                if (dy == 0) {
                    //代表手指没有在执行滚动
                    tagdong = false;
                } else {
                    tagdong = true;
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The mView check delays the request until onCreateView has built the views, since this
        // hint can arrive before them.
        if (isVisibleToUser && mView != null && !mHasLoadedOnce) {
            Log.i("TestData", "FoundFragment 加载请求网络数据");//可以做一些数据加载的操作，比如请求网络获取数据
            getData("0");
            mHasLoadedOnce = true;
        }
    }

    private void initView() {
        mDialog = DialogUtils.GetDialog(getContext());
        mFriends = new ArrayList<>();
        mLookmeList = (RecyclerView) mView.findViewById(R.id.qingqiu_liebiao);
        mmisi = (LinearLayout) mView.findViewById(R.id.ll_misi);
        mShuaXin = (SwipeRefreshLayout) mView.findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
    }

    private void getSave() {
        String saveString = Encrypt.getSaveString();
        Encrypt.GetSaveToken(saveString, mHandler, -10000);
    }
    public void getData(String startNum) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // After Encrypt.setMap receives "ml_api", "user" and "fav_list", the request gets the
            // stored member_id and session_key and asks for 10 items of fav_type "1" from
            // startNum.
            Encrypt.setMap(map, "ml_api", "user", "fav_list");
            map.put("user_id", SharedPreUtils.getString("member_id", getContext()));
            map.put("session_key", SharedPreUtils.getString("session_key", getContext()));
            map.put("fav_type", "1");
            map.put("start_num", startNum);
            map.put("per_pager_nums", "10");
            // The reply is delivered to mHandler with what -170.
            Futil.xutils("https://api.shop-service.example/", map, mHandler, -170);
        } else {
            ToastUtil.show("请检查网络");
            // With no network, load-more is blocked, the request flag is freed and a non-zero
            // offset rolled back by 10.
            haveshuju = false;
            tag = true;
            // getData is public, so mShuaXin may not be assigned yet when it runs.
            if (mShuaXin != null) {
                mShuaXin.setRefreshing(false);
            }
            if (start_num != 0) {
                start_num = start_num - 10;
            }
        }
    }

    /**
     * The adapter gets the same mFriends list plus mHandler and mDialog, so deletes it starts
     * report back through the -177 case.
     */
    private void setData() {
        //初始化Adapter
        mAdapter = new ShangJiaRecyclerViewAdapter(getContext(), mFriends, mHandler, mDialog, this);
        //将Adapter添加到RecyclerView中
        mLookmeList.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mLookmeList.setLayoutManager(mManager);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result 102 is handled; "chage" 0 removes the item at "pos",
        // like a -177 delete.
        if (requestCode == 100 && resultCode == 102) {
            int chage = data.getIntExtra("chage", -1);
            int pos = data.getIntExtra("pos", -1);
            switch (chage) {
                case 0:
                    // pos is -1 when the extra is absent, in which case nothing is removed.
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
        }
    }
}
