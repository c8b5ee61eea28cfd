/*
 * Shows a paged, pull-to-refresh list of friend records fetched from a remote API, filtered by an
 * is_fans value given to the constructor and kept across saved state. getData sends a request
 * whose reply comes back to mHandler with code -163. The handler parses at_friends_list into
 * GZMeFriend items, appends them to mFriends and tells the adapter to redraw. start_num moves by
 * 20 when a scroll stops on the last row and is reset to 0 by pull-to-refresh. The flags tag,
 * haveshuju and tagdong decide whether a scroll may trigger the next page.
 */
package com.solsano.yunchart.fragment;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.MyDialog;
import com.solsano.yunchart.adapter.GZMeRecyclerViewAdapter;
import com.solsano.yunchart.modle.GZMeFriend;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class GZFragment extends Fragment implements View.OnClickListener {

    private View mView;
    private LinearLayoutManager mManager;
    private LinearLayout mmisi;
    private RecyclerView mLookmeList;
    private ArrayList<GZMeFriend> mFriends;
    private GZMeRecyclerViewAdapter mAdapter;
    private MyDialog mDialog;
    private int start_num;
    /**
     * Runs on the thread that created the fragment, so list and view updates happen here; the what
     * code tells a token reply (-10000) from a list reply (-163).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int what = msg.what;
                switch (what) {
                    case -10000:
                        JSONObject tokenResult = (JSONObject) msg.obj;
                        try {
                            String state = tokenResult.getString("state");
                            // Any state other than "1" calls getSave, which sends another token
                            // request back to this same handler, so it repeats until a "1" reply
                            // arrives.
                            if(state.equals("1")){
                                JSONObject j = tokenResult.getJSONObject("return_data");
                                j.getString("save_token");
                            }else{
                                getSave();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case -163:
                        JSONObject jo = (JSONObject) msg.obj;
                        try {
                            // Any parsed reply re-enables scroll paging (tag, haveshuju) and stops
                            // the spinner, even when the page turns out empty.
                            tag = true;
                            haveshuju = true;
                            mShuaXin.setRefreshing(false);
                            String state = jo.getString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("1")) {
                                JSONObject sd = jo.getJSONObject("return_data");
                                JSONArray sf = sd.getJSONArray("at_friends_list");
                                // A non-empty page hides the mmisi placeholder. An empty page
                                // keeps start_num pointing at the last page that had data: a
                                // scroll load that moved it from 20 to 40 and got nothing puts it
                                // back to 20.
                                if (sf.length() > 0) {
                                    if (mmisi.getVisibility() == View.VISIBLE){
                                        mmisi.setVisibility(View.GONE);
                                    }
                                }else{
                                    // undo the page step taken when scrolling to the end
                                    start_num = start_num-20;
                                    ToastUtil.show("没有更多数据");
                                }
                                for (int i = 0; i < sf.length(); i++) {
                                    GZMeFriend qingFriend = new GZMeFriend();
                                    JSONObject jsonObject = sf.getJSONObject(i);
                                    String atMemberId = jsonObject.getString("at_member_id");
                                    String nick_name = jsonObject.getString("nick_name");
                                    String avatar = jsonObject.getString("avatar");
                                    String sex = jsonObject.getString("sex");
                                    // The birthday field is filled from the "news" key of each
                                    // record.
                                    String birthday = jsonObject.getString("news");
                                    String signature = jsonObject.getString("signature");
                                    String memberId = jsonObject.getString("member_id");
                                    String chat_account = jsonObject.getString("chat_account");
                                    String chat_pwd = jsonObject.getString("chat_pwd");
                                    String is_at = jsonObject.getString("is_at");

                                    qingFriend.setAvatar(avatar);
                                    qingFriend.setBirthday(birthday);
                                    qingFriend.setChat_account(chat_account);
                                    qingFriend.setChat_pwd(chat_pwd);
                                    // The fragment's own is_fans value is stored on every item,
                                    // and it also picks which id becomes the member id.
                                    qingFriend.setGuanzhu(is_fans);
                                    qingFriend.setIs_at(is_at);
                                    // With is_fans "Y" the item uses member_id; any other value
                                    // uses at_member_id.
                                    if (is_fans.equals("Y")) {
                                        qingFriend.setMember_id(memberId);
                                    } else {
                                        qingFriend.setMember_id(atMemberId);
                                    }
                                    qingFriend.setNick_name(nick_name);
                                    qingFriend.setSex(sex);
                                    qingFriend.setSignature(signature);
                                    qingFriend.setFrom("");
                                    mFriends.add(qingFriend);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A failed state blocks further scroll loads until a refresh sets
                                // haveshuju back to true, and shows the empty placeholder.
                                haveshuju = false;
                                if (mmisi.getVisibility() == View.GONE){
                                    mmisi.setVisibility(View.VISIBLE);
                                }
                            }

                        } catch (JSONException e) {
                            // A missing key stops parsing at that record; items added before it
                            // stay in mFriends, and notifyDataSetChanged is not called for them.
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
     * Set once the first page has been requested, so onCreateView and setUserVisibleHint together
     * request it only once.
     */
    private boolean mHasLoadedOnce = false;
    /**
     * False while a refresh or scroll-triggered load is pending; the scroll listener starts a new
     * page only when it is true.
     */
    private boolean tag = true;
    /**
     * False after a failed reply or a missing network, which stops scroll paging until the next
     * pull-to-refresh.
     */
    private boolean haveshuju =true;
    private String is_fans;
    /**
     * Tracks whether the last onScrolled call moved vertically; an idle state after no movement
     * does not load a page.
     */
    private boolean tagdong =true;
    private SwipeRefreshLayout mShuaXin;

    public GZFragment() {
    }

    /**
     * zhuangtai becomes is_fans, which is sent as af[is_fans] and chooses the member id of each
     * item; the context argument is not stored.
     */
    public GZFragment(String zhuangtai, Context mcontext) {
        is_fans = zhuangtai;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only restores when no constructor value is present, as when the system rebuilds the
        // fragment through the no-argument constructor.
        if (savedInstanceState != null && is_fans == null) {
            is_fans = savedInstanceState.getString("is_fans");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("is_fans", is_fans);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before setData and setShuaxin, because they use mFriends, mLookmeList
        // and mShuaXin, which it creates.
        mView = inflater.inflate(R.layout.fragment_gz, container, false);
        initView();
        setData();
        setShuaxin();
        // The spinner stays on until a -163 reply or a missing network turns it off, including
        // while the fragment waits to become visible.
        mShuaXin.setRefreshing(true);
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
               // Clearing tag blocks scroll paging until the fresh first page arrives; the list is
               // emptied first so the reply is not added to old rows.
               tag = false;
                haveshuju = true;
                mFriends.clear();
                mAdapter.notifyDataSetChanged();
                start_num=0;
                getData(String.valueOf(start_num));
            }
        });
        mLookmeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(tagdong){
                    if(haveshuju){
                        if(tag){
                            // State 0 is the idle scroll state. With 20 rows loaded, the load runs
                            // only when position 19, the last index, is visible.
                            if (newState == 0 && mManager.findLastVisibleItemPosition() == (mFriends.size()-1)){
                                tag =false;
                                // Successive scroll loads request offsets 20, 40, 60, matching the
                                // page size of 20 sent in getData.
                                start_num=start_num+20;
                                mShuaXin.setRefreshing(true);
                                getData(String.valueOf(start_num));
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll event with no vertical movement clears tagdong, so the next idle state
                // does not count as reaching the end.
                if(dy==0){
                    tagdong =false;
                }else{
                    tagdong =true;
                }
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requires mView, because before onCreateView runs there is no list or spinner yet; in
        // that case onCreateView does the first load.
        if (isVisibleToUser && mView != null && !mHasLoadedOnce) {

            Log.i("TestData", "FoundFragment 加载请求网络数据");
            start_num = 0;

            getData(start_num+"");
            mHasLoadedOnce = true;
        }
    }

    private void initView() {
        mFriends = new ArrayList<>();
        mLookmeList = (RecyclerView) mView.findViewById(R.id.qingqiu_liebiao);
        mmisi =(LinearLayout) mView.findViewById(R.id.ll_misi);
        mShuaXin =(SwipeRefreshLayout)mView.findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
    }
    private void getSave(){
        // Passes the string from Encrypt to a token request whose reply arrives in mHandler as
        // what -10000.
        String save = Encrypt.getSaveString();
        Encrypt.GetSaveToken(save, mHandler, -10000);
    }
    /**
     * Sends one page request for the given offset with the stored member_id and session_key; the
     * reply is posted to mHandler as -163.
     */
    public void getData(final String startnum) {
        if(Futil.isNetworkConnected()){
            HashMap<String, String> datas = new HashMap<>();
            Encrypt.setMap(datas, "ml_api", "user", "at_friends_list");
            datas.put("user_id", SharedPreUtils.getString("member_id", getContext()));
            datas.put("session_key", SharedPreUtils.getString("session_key", getContext()));
            datas.put("af[is_me]", "Y");
            datas.put("af[is_fans]", is_fans);
            datas.put("start_num", startnum);
            // The page size must match the step of 20 used by the scroll listener and the rollback
            // paths.
            datas.put("per_pager_nums", "20");
            Futil.xutils("https://api.example/", datas, mHandler, -163);
        }else{
            ToastUtil.show("请检查网络");
            // Without a network the fragment acts as after a failed reply: scroll paging stops,
            // tag is re-enabled, and the spinner is stopped if the view exists.
            haveshuju = false;
            tag = true;
            // mShuaXin is null when getData is called before onCreateView has run.
            if (mShuaXin != null) {
                mShuaXin.setRefreshing(false);
            }
            // Undoes the step added by the scroll listener, e.g. 40 goes back to 20; offset 0 is
            // left as it is.
            if(start_num!=0){
                start_num=start_num-20;
            }
        }

    }

    private void setData() {
        // The adapter gets the same mFriends list that the handler fills, so new items show after
        // notifyDataSetChanged.
        mAdapter = new GZMeRecyclerViewAdapter(getContext(), mFriends);
        mLookmeList.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mLookmeList.setLayoutManager(mManager);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {

            }
        }
    }
}
