/*
 * Lists the user's saved entries of favourite type 5 in a pull-to-refresh RecyclerView, loading 10
 * rows per page as the user scrolls to the end. getData sends the page request through
 * Futil.xutils with mHandler and the code -172, and the -172 case turns the JSONObject reply into
 * ShouCangShangJia items in mFriends before refreshing the ShangJiaRecyclerViewAdapter. start_num
 * holds the current offset, while tag, haveshuju and tagdong decide whether a scroll may ask for
 * another page. When the view is rebuilt after the first load, onCreateView asks for offset 0
 * again because initView has replaced mFriends with an empty list.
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

/**
 * Given to the adapter as its click listener; onClick has no id cases, so clicks do nothing here.
 */
public class CollectionFragment3 extends Fragment implements View.OnClickListener{

    private View mView;
    private RecyclerView mLookmeList;
    private LinearLayoutManager mManager;
    private android.support.v7.widget.RecyclerView.Adapter mAdapter;
    private ArrayList<ShouCangShangJia> mFriends;
    private MyDialog mDialog;
    private LinearLayout mmisi;
    private SwipeRefreshLayout mShuaXin;
    /**
     * Offset sent with each request: +10 per scroll load, and -10 when that page is empty,
     * rejected or not sent.
     */
    private int start_num;
    /**
     * Uses the Looper of the creating thread; all three cases update views, so replies must be
     * delivered on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // tag, haveshuju and the spinner are reset before the state check, so even a
                    // JSONException below leaves scroll loading unblocked.
                    case -172: // 有数据返回
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            tag = true;
                            haveshuju = true;
                            mShuaXin.setRefreshing(false);
                            String state = obj.getString("state");
                            if(!TextUtils.isEmpty(state) && state.equals("1")){
                                mDialog.dismiss();
                                JSONArray data = obj.getJSONArray("return_data");
                                // Example: after a scroll moves the offset from 10 to 20, an empty
                                // page resets start_num to 10 and shows the no-more-data toast, so
                                // the next scroll asks for 20 again.
                                if(data.length()>0){
                                    if (mmisi.getVisibility()==View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }
                                }else{
                                    start_num = start_num-10;
                                    ToastUtil.show("没有更多数据");
                                }
                                // A missing key makes getString throw and ends the loop; rows
                                // added before it stay in mFriends, but the adapter is not
                                // notified.
                                for (int i = 0; i < data.length(); i++) {
                                    ShouCangShangJia qingFriend = new ShouCangShangJia();
                                    JSONObject object = data.getJSONObject(i);
                                    String fav_id = object.getString("fav_id");
                                    String fav_type = object.getString("fav_type");
                                    String member_id = object.getString("member_id");
                                    String favd_id =  object.getString("favd_id");
                                    String title = object.getString("title");
                                    String post_time = object.getString("post_time");
                                    String logo = object.getString("logo");
                                    qingFriend.setFav_id(fav_id);
                                    qingFriend.setLogo(logo);
                                    qingFriend.setFav_type(fav_type);
                                    qingFriend.setMember_id(member_id);
                                    qingFriend.setTitle(title);
                                    qingFriend.setFavd_id(favd_id);
                                    qingFriend.setPost_time(post_time);
                                    // Every row of this list gets the same fixed neirong text.
                                    qingFriend.setNeirong("活动收藏内容");
                                    mFriends.add(qingFriend);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                haveshuju = false;
                                mDialog.dismiss();
                                if(mmisi.getVisibility()==View.GONE && start_num==0){
                                    mmisi.setVisibility(View.VISIBLE);
                                }else if (start_num>0) {
                                    start_num = start_num-10;
                                }else{
                                    start_num = 0;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    // arg1 is the list position to remove; the row is dropped only on state "1",
                    // and mmisi becomes visible once mFriends is empty.
                    case -177:
                        //取消收藏结果
                        mDialog.dismiss();
                        int pos = msg.arg1;
                        JSONObject object = (JSONObject) msg.obj;
                        try {
                            String status = object.getString("state");
                            if (status.equals("1")) {
                                // Index-based removal; a stale position at or past mFriends.size()
                                // throws IndexOutOfBoundsException.
                                mFriends.remove(pos);
                                mAdapter.notifyDataSetChanged();
                                if(mFriends.size()>0){
                                    mmisi.setVisibility(View.GONE);
                                }else{
                                    mmisi.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    // A state other than "1" triggers getSave again, so each rejection sends one
                    // more request.
                    case -10000:
                        JSONObject json = (JSONObject) msg.obj;
                        try {
                            String state = json.getString("state");
                            if(state.equals("1")){
                                JSONObject return_data = json.getJSONObject("return_data");
                                return_data.getString("save_token");
                            }else{
                                getSave();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Read by setUserVisibleHint to load only once, and by onCreateView to reload after the view
     * is recreated.
     */
    private boolean mHasLoadedOnce = false;
    /**
     * false while a request is outstanding; reset by the -172 reply or the offline branch of
     * getData, which prevents overlapping scroll loads.
     */
    private boolean tag = true;
    /**
     * Cleared by a rejected or unsent request so scroll loading stops until a refresh or a good
     * reply.
     */
    private boolean haveshuju = true;
    /**
     * Tracks whether the latest onScrolled had vertical movement.
     */
    private boolean tagdong = true;

    /**
     * Result code 103 with chage 0 and a pos of at least 0 removes that row locally; -1 defaults
     * leave the list untouched when extras are absent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==100 && resultCode==103) {
            int chage = data.getIntExtra("chage", -1);
            int pos = data.getIntExtra("pos", -1);
            switch (chage) {
                case 0: //取消收藏
                    if (pos >= 0) {
                        mFriends.remove(pos);
                        mAdapter.notifyDataSetChanged();
                        if(mFriends.size()>0){
                            mmisi.setVisibility(View.GONE);
                        }else{
                            mmisi.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * On first creation nothing is sent here, because setUserVisibleHint makes the first request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.my_collection_fragment3, container, false);
        initView();
        setData();
        setShuaxin();
        mShuaXin.setRefreshing(true);
        // A rebuilt view starts with the fresh empty mFriends from initView, so offset 0 is
        // fetched again instead of waiting for a visibility change that will not reload.
        if (mHasLoadedOnce) {
            start_num = 0;
            haveshuju = true;
            getData(String.valueOf(start_num));
        }
        return mView;
    }

    /**
     * Refresh restarts from offset 0; settling on the last row asks for the next 10.
     */
    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                tag = false;
                haveshuju = true;
                // Emptied first so the new offset-0 page is not added after the stale rows.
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
// 屏幕停止滚动时为0；滚动时为1；惯性滚动时为2
                if(tagdong && haveshuju && tag && newState==0){
// 判断是否是最后一个item
                    if(mManager.findLastVisibleItemPosition()==mFriends.size()-1){
                        // Example: 30 rows loaded means start_num is 20; settling on row 29 raises
                        // it to 30 and requests that page, with tag false until the reply clears
                        // the block.
                        tag = false;
                        start_num = start_num+10;
                        mShuaXin.setRefreshing(true);
                        getData(String.valueOf(start_num));
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView can report dy 0 after a layout pass without user scrolling, and
                // that case blocks the bottom check.
                if(dy==0){
                    tagdong = false;
                }else{
                    tagdong = true;
                }
            }
        });
    }

    /**
     * Runs when a pager reports this page visible; offset 0 is requested only the first time.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !mHasLoadedOnce) {// 在这里加载网络数据
            Log.i("TestData", "FoundFragment 加载请求网络数据");
            getData("0");
            mHasLoadedOnce = true;
        }
    }

    /**
     * Creates the dialog, list and views that setData, setShuaxin and the handler rely on, so it
     * must run first in onCreateView.
     */
    private void initView() {
        mDialog = DialogUtils.GetDialog(getContext());
        mFriends = new ArrayList<ShouCangShangJia>();
        mLookmeList = (RecyclerView) mView.findViewById(R.id.qingqiu_liebiao);
        mmisi = (LinearLayout) mView.findViewById(R.id.ll_misi);
        mShuaXin = (SwipeRefreshLayout) mView.findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
    }

    //获取加密字串
    private void getSave() {
        String saveString = Encrypt.getSaveString();
        Encrypt.GetSaveToken(saveString, mHandler, -10000);
    }

    /**
     * Offline, no request is made: scroll loads stop through haveshuju, tag is released, and a
     * non-zero offset is stepped back by 10.
     */
    public void getData(String startNum){
        if(Futil.isNetworkConnected()){
            HashMap<String, String> fav_list = new HashMap<String,String>();
            Encrypt.setMap(fav_list, "ml_api", "user", "fav_list");
            fav_list.put("user_id", SharedPreUtils.getString("member_id",getContext()));
            fav_list.put("session_key", SharedPreUtils.getString("session_key",getContext()));
            // fav_type 5 selects this list's kind of favourite; per_pager_nums 10 matches the
            // 10-step of start_num.
            fav_list.put("fav_type", "5");
            fav_list.put("start_num", startNum);
            fav_list.put("per_pager_nums", "10");
            Futil.xutils("https://api.collection-service.example/", fav_list, mHandler, -172);

        }else{
            ToastUtil.show("请检查网络");
            haveshuju = false;
            tag = true;
            // setUserVisibleHint may call this before onCreateView sets mShuaXin, hence the null
            // check.
            if (mShuaXin != null) {
                mShuaXin.setRefreshing(false);
            }
            if (start_num!=0) {
                start_num = start_num-10;
            }
        }
    }

    /**
     * mFriends, mHandler, mDialog and this fragment go to the adapter; the handler's edits to
     * mFriends are followed by notifyDataSetChanged.
     */
    private void setData() {
        mAdapter = new ShangJiaRecyclerViewAdapter(getContext(), mFriends, mHandler,mDialog,this);
        mLookmeList.setAdapter(mAdapter);

        mManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mLookmeList.setLayoutManager(mManager);
    }
    @Override
    public void onClick(View v) {
        if (v!=null) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    }
}
