/*
 * Shows the signed-in user's friend list in a vertical RecyclerView, ten entries per request, from
 * the friends_list action. getData builds the request from the stored member_id and session_key
 * and passes it to Futil.xutils with code -157. The Handler's -157 branch turns the JSON reply
 * into Friends objects, appends them to mFriends and notifies mAdapter. Pull-to-refresh empties
 * the list and restarts at offset 0. A scroll that comes to rest on the last row asks for the next
 * page. start_num and the flags tag, haveshuju and tagdong together decide when a new page may be
 * requested.
 */
package com.solsano.yunchart.ovactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.yunchart.adapter.HotRecyclerViewAdapter;
import com.solsano.yunchart.modle.Friends;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LianXiRenActivity extends Activity implements View.OnClickListener {

    private RecyclerView mLianxiren;
    private HotRecyclerViewAdapter mAdapter;
    private LinearLayoutManager mManager;
    private List<Friends> mFriends;
    private ImageView mFinish;
    private LinearLayout mMisi;
    private RelativeLayout mQing;
    private SwipeRefreshLayout mShuaXin;
    /**
     * Offset of the latest page request. It moves in steps of 10 to match per_pager_nums, and is
     * stepped back by 10 when a page comes back empty or fails, so the next scroll asks for the
     * same offset again.
     */
    private int start_num;

    /**
     * Created when the activity is constructed, so it handles messages on that thread's looper,
     * where the views it touches were built. Each -157 reply first re-enables loading and stops
     * the refresh spinner, whatever the outcome of the parse.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case -157://查看我加过的好友; //参数:user_id(用户ID)、start_num(起始条数)、per_pager_nums(每页的个数)、session_key(签名的随机数);
                        JSONObject obj = (JSONObject) msg.obj;
                        tag = true;
                        haveshuju = true;
                        mShuaXin.setRefreshing(false);
                        try {
                            String states = obj.getString("state");

                            // On success return_data is an array. An empty array means the offset
                            // ran past the end, so start_num is stepped back: after page 0, a
                            // scroll request at 10 that returns nothing resets start_num to 0.
                            if (states.equals("1")) {

                                JSONArray return_data = obj.getJSONArray("return_data");
                                if (return_data.length() > 0) {
                                    if (mMisi.getVisibility() == View.VISIBLE) {
                                        mMisi.setVisibility(View.GONE);
                                    }
                                } else {
                                    start_num = start_num - 10;
                                    ToastUtil.show("没有更多数据");
                                }
                                // Rows are appended, so pages build up in mFriends. getString
                                // throws JSONException on a missing key, which ends the loop early
                                // and skips the notify and dismiss below; rows already added stay
                                // in the list.
                                for (int i = 0; i < return_data.length(); i++) {

                                    JSONObject jsonObject = return_data.getJSONObject(i);
                                    String friend_id = jsonObject.getString("friend_id");
                                    String my_friend_id = jsonObject.getString("my_friend_id");
                                    String nick_name = jsonObject.getString("nick_name");
                                    String avatar = jsonObject.getString("avatar");
                                    String sex = jsonObject.getString("sex");
                                    String birthday = jsonObject.getString("birthday");
                                    String signature = jsonObject.getString("signature");
                                    String chat_account = jsonObject.getString("chat_account");
                                    String chat_pwd = jsonObject.getString("chat_pwd");

                                    Friends friends = new Friends();
                                    friends.setAvatar(avatar);
                                    friends.setBirthday(birthday);
                                    friends.setChat_account(chat_account);
                                    friends.setChat_pwd(chat_pwd);
                                    friends.setNick_name(nick_name);
                                    friends.setFriend_id(friend_id);
                                    friends.setMy_friend_id(my_friend_id);
                                    friends.setSex(sex);
                                    friends.setSignature(signature);
                                    mFriends.add(friends);
                                }
                                mAdapter.notifyDataSetChanged();
                                mDialog.dismiss();
                            } else {
                                // On failure the text in return_data picks the branch. The first
                                // two cases only turn off scroll loading and roll the offset back;
                                // the dialog and mMisi are left alone. Any other message is shown
                                // to the user and makes mMisi visible.
                                if (obj.getString("return_data").equals("网络错误!")) {
                                    haveshuju = false;
                                    // The guard keeps start_num from going below 0 when the very
                                    // first page fails.
                                    if (start_num != 0) {
                                        start_num = start_num - 10;
                                    }
                                } else if (obj.getString("return_data").contains("还没有添加")) {
                                    ToastUtil.show("无更多好友");
                                    haveshuju = false;
                                    if (start_num != 0) {
                                        start_num = start_num - 10;
                                    }
                                } else {
                                    haveshuju = false;
                                    ToastUtil.show(obj.getString("return_data"));
                                    mDialog.dismiss();
                                    if (mMisi.getVisibility() == View.GONE) {
                                        mMisi.setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Reply to the token request made by getSave. If the state is not success, the
                    // branch can call getSave again, which shows mDialog and sends the same -10000
                    // request.
                    case -10000:
                        JSONObject obj1 = (JSONObject) msg.obj;
                        try {
                            String state = obj1.getString("state");
                            if (state.equals("1")) {
                                JSONObject return_data = obj1.getJSONObject("return_data");
                                return_data.getString("save_token");
                            } else {


                                JSONObject return_data = obj1.getJSONObject("return_data");
                                if (return_data.equals("网络错误!")) {
                                    ToastUtil.show("网络错误!");
                                    mDialog.dismiss();
                                } else {
                                    getSave();
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        }
    };
    private MyDialog mDialog;
    /**
     * True while no page request is pending. It is cleared before a scroll or refresh load and set
     * again when a -157 reply arrives or the network check fails, so the scroll listener does not
     * start a second load while one is pending.
     */
    private boolean tag = true;
    /**
     * Set to false by a failed reply or an offline attempt, which stops scroll loading until a
     * refresh or the next -157 reply sets it back to true.
     */
    private boolean haveshuju = true;
    /**
     * Records whether the last onScrolled call moved vertically. A dy of 0 blocks the end-of-list
     * check.
     */
    private boolean tagdong = true;


    /**
     * The spinner is switched on by hand because getData("0") is called directly. The refresh
     * listener is only attached afterwards, in setShuaxin.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lian_xi_ren);
        mDialog = DialogUtils.GetDialog(this);
        initView();
        setData();
        mShuaXin.setRefreshing(true);
        getData("0");
        setShuaxin();

    }

    /**
     * Must run after initView, which creates mFriends and finds mLianxiren. The adapter is given
     * mFriends, and each later change to that list is followed by notifyDataSetChanged.
     */
    private void setData() {
        mAdapter = new HotRecyclerViewAdapter(this, mFriends);
        mLianxiren.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLianxiren.setLayoutManager(mManager);


    }

    /**
     * 下拉刷新
     */
    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing tag stops a scroll during the reload from starting a paged request. The
                // list is emptied and the offset reset before page 0 is requested.
                tag = false;
                haveshuju = true;
                mFriends.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(String.valueOf(start_num));
            }
        });
        mLianxiren.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override//newState移动结束后状态
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (tagdong) {//判断向下滚动
                    if (haveshuju) {//判断是否有数据
                        if (tag) {//如果为false就不加载数据
                            // Fires only when scrolling has stopped with the last row visible.
                            // With 10 rows loaded, position 9 equals size 10 minus 1, so start_num
                            // becomes 10 and that offset is requested.
                            if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (mManager.findLastVisibleItemPosition() == (mFriends.size()) - 1)) {
                                tag = false;
                                start_num = start_num + 10;
                                mShuaXin.setRefreshing(true);
                                getData(String.valueOf(start_num));

                            }
                        }
                    }

                }

            }

            @Override//dx水平方向,dy垂直方向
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

    private void initView() {
        mFriends = new ArrayList<>();
        mLianxiren = (RecyclerView) findViewById(R.id.lianxiren_liebiao);
        mFinish = (ImageView) findViewById(R.id.iv_lianxiren_back);
        mMisi = (LinearLayout) findViewById(R.id.ll_misi);
        mQing = (RelativeLayout) findViewById(R.id.qingqiu_rl);
        mShuaXin = (SwipeRefreshLayout) findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
        mQing.setOnClickListener(this);
        mFinish.setOnClickListener(this);
    }

    /**
     * Shows the shared dialog before asking Encrypt for a token. The reply arrives in the -10000
     * branch of mHandler.
     */
    private void getSave() {
        mDialog.show();
        Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
    }

    public void getData(String string) {
        // When offline nothing is sent. The state is restored as if a reply had come back: scroll
        // loading is turned off and the offset is stepped back, so the next attempt repeats it.
        if (Futil.isNetworkConnected()) {

            HashMap<String, String> map = new HashMap<>();
            map.clear();
            Encrypt.setMap(map, "ml_api", "user", "friends_list");
            map.put("user_id", SharedPreUtils.getString("member_id", LianXiRenActivity.this));
            map.put("start_num", string);
            map.put("per_pager_nums", "10");
            map.put("session_key", SharedPreUtils.getString("session_key", LianXiRenActivity.this));

            // The reply is handled by mHandler under code -157, whose branch casts msg.obj to a
            // JSONObject.
            Futil.xutils("https://api.app.example/", map, mHandler, -157);//请求联系人列表
        } else {
            ToastUtil.show("请检查网络");
            haveshuju = false;
            tag = true;
            mShuaXin.setRefreshing(false);
            if (start_num != 0) {
                start_num = start_num - 10;
            }
        }


    }

    /**
     * Back closes this screen. The qingqiu_rl row opens FriRequestActivity without finishing this
     * one, so returning comes back to the list.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.iv_lianxiren_back:
                    finish();
                    break;
                case R.id.qingqiu_rl:
                    startActivity(new Intent(this, FriRequestActivity.class));
                    break;
            }
        }
    }
}
