/*
 * Loads entries from the seen_me action, twenty per request, into a vertical RecyclerView of
 * LookMeFriend items. getData sends the stored member_id and session_key through Futil.xutils with
 * code -161. The Handler's -161 branch parses the reply, tags each item with the source "look" and
 * appends it to mFriends. Pull-to-refresh restarts at offset 0, and a scroll that comes to rest on
 * the last row asks for the next twenty. start_num, tag, haveshuju and tagdong decide when a new
 * page may be requested.
 */
package com.solsano.yunchart.ovactivity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.yunchart.adapter.LookMeRecyclerViewAdapter;
import com.solsano.yunchart.modle.LookMeFriend;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookMeActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView mBack;
    private LookMeRecyclerViewAdapter mAdapter;
    private LinearLayoutManager mManager;
    private RecyclerView mLookmeList;
    private ArrayList<LookMeFriend> mFriends;
    private MyDialog mDialog;
    private LinearLayout mmisi;//没数据时显示
    private Context mContext;
    private SwipeRefreshLayout mShuaXin;
    /**
     * Offset of the latest page request, moving in steps of 20 to match per_pager_nums.
     */
    private int start_num;
    /**
     * True while no page request is pending. The scroll listener needs it set before it requests
     * another page.
     */
    private boolean tag = true;
    /**
     * Set to false by a failed reply or an offline attempt, which stops scroll loading until a
     * refresh or a later -161 reply sets it back to true.
     */
    private boolean haveshuju = true;
    /**
     * Set from the dy of the last onScrolled call; 0 blocks the end-of-list check.
     */
    private boolean tagdong = true;

    /**
     * Each -161 reply first re-enables loading and stops the spinner. A state that is not success
     * shows mmisi and stops scroll loading but does not roll start_num back, unlike the
     * empty-array path.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int what = msg.what;
                switch (what) {
                    case -161://花粉来访;//参数:user_id(用户ID)、start_num(起始条数)、per_pager_nums(每页的个数)、session_key(签名的随机数);
                        JSONObject obj = (JSONObject) msg.obj;
                        tag = true;
                        haveshuju = true;
                        mShuaXin.setRefreshing(false);
                        try {
                            String states = obj.getString("state");
                            if (!TextUtils.isEmpty(states) && states.equals("1")) {
                                JSONArray return_data = obj.getJSONArray("return_data");
                                if (return_data.length() > 0) {
                                    if (mmisi.getVisibility() == View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }

                                } else {

                                    // Example: page 0 returns 20 rows, scrolling to row 19
                                    // requests offset 20, and an empty reply steps start_num back
                                    // to 0.
                                    start_num = start_num - 20;
                                    ToastUtil.show("没有更多数据");
                                }
                                for (int i = 0; i < return_data.length(); i++) {
                                    LookMeFriend qingFriend = new LookMeFriend();
                                    JSONObject jsonObject = return_data.getJSONObject(i);
                                    String member_id = jsonObject.getString("member_id");
                                    String nick_name = jsonObject.getString("nick_name");
                                    String avatar = jsonObject.getString("avatar");
                                    String sex = jsonObject.getString("sex");
                                    String birthday = jsonObject.getString("birthday");
                                    String signature = jsonObject.getString("signature");
                                    String chat_account = jsonObject.getString("chat_account");
                                    String chat_pwd = jsonObject.getString("chat_pwd");
                                    String is_at = jsonObject.getString("is_at");
                                    String is_friend = jsonObject.getString("is_friend");
                                    qingFriend.setAvatar(avatar);
                                    qingFriend.setBirthday(birthday);
                                    qingFriend.setChat_account(chat_account);
                                    qingFriend.setChat_pwd(chat_pwd);
                                    qingFriend.setIs_at(is_at);
                                    qingFriend.setMember_id(member_id);
                                    qingFriend.setNick_name(nick_name);
                                    qingFriend.setSex(sex);
                                    qingFriend.setSignature(signature);
                                    qingFriend.setIs_friend(is_friend);//在列表显示时可以判断哪些是好友
                                    // Each item from this screen is tagged with the source "look"
                                    // before it is added to the list.
                                    qingFriend.setFrom("look");
                                    mFriends.add(qingFriend);
                                }
                                mAdapter.notifyDataSetChanged();
                                mDialog.dismiss();
                            } else {
                                haveshuju = false;
                                mDialog.dismiss();
                                if (mmisi.getVisibility() == View.GONE) {
                                    mmisi.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Reply to getSave. On success the returned save_token is passed to getData as
                    // its argument. Any other state calls getSave again, so failures keep
                    // repeating the -10000 request.
                    case -10000:
                        JSONObject obj1 = (JSONObject) msg.obj;
                        try {
                            String state = obj1.getString("state");
                            if (state.equals("1")) {
                                JSONObject return_data = obj1.getJSONObject("return_data");
                                String save_token = return_data.getString("save_token");
                                getData(save_token);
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


    /**
     * mContext is set before initView and getData, because getData reads SharedPreUtils through
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_me);
        mContext = this;
        initView();
        setData();
        mShuaXin.setRefreshing(true);
        getData("0");
        setShuaxin();

    }

    /**
     * 下拉刷新加载更多
     */
    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing tag stops a scroll during the reload from requesting a page. The list
                // and offset are reset before offset 0 is requested.
                tag = false;
                haveshuju = true;
                mFriends.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(String.valueOf(start_num));
            }
        });
        mLookmeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override//newState移动结束后状态
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (tagdong) {//判断向下滚动
                    if (haveshuju) {//判断是否有数据
                        if (tag) {//如果为false就不加载数据
                            // Needs scrolling to have stopped with the last row visible. With 20
                            // rows, position 19 matches size 20 minus 1, so start_num becomes 20
                            // and that page is requested.
                            if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (mManager.findLastVisibleItemPosition() == (mFriends.size()) - 1)) {
                                tag = false;
                                start_num = start_num + 20;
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

    /**
     * Creates mFriends and mDialog, which setData and the -161 branch rely on, so it must run
     * before them.
     */
    private void initView() {
        mBack = (ImageView) findViewById(R.id.iv_lookme_back);
        mBack.setOnClickListener(this);
        mFriends = new ArrayList<>();
        mDialog = DialogUtils.GetDialog(this);
        mLookmeList = (RecyclerView) findViewById(R.id.qingqiu_liebiao);
        mmisi = (LinearLayout) findViewById(R.id.ll_misi);
        mShuaXin = (SwipeRefreshLayout) findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);

    }

    /**
     * Asks Encrypt for a token without showing mDialog. The reply comes back through the -10000
     * branch.
     */
    private void getSave() {
        Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
    }

    public void getData(String string) {
        // When offline nothing is sent. Loading is re-enabled, scroll loading is turned off, and a
        // nonzero offset is stepped back by 20 so the next attempt asks for the same page.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "user", "seen_me");
            map.put("user_id", SharedPreUtils.getString("member_id", mContext));
            map.put("start_num", string);
            map.put("per_pager_nums", "20");

            map.put("session_key", SharedPreUtils.getString("session_key", mContext));
            // The reply is handled by mHandler under code -161, whose branch casts msg.obj to a
            // JSONObject.
            Futil.xutils("https://api.app.example/", map, mHandler, -161);
        } else {
            ToastUtil.show("请检查网络");
            tag = true;
            mShuaXin.setRefreshing(false);
            haveshuju = false;
            if (start_num != 0) {
                start_num = start_num - 20;
            }
        }
    }

    /**
     * The adapter is given mFriends, and each later change to that list is followed by
     * notifyDataSetChanged.
     */
    private void setData() {
        mAdapter = new LookMeRecyclerViewAdapter(this, mFriends);
        mLookmeList.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLookmeList.setLayoutManager(mManager);
    }

    /**
     * Only the back image is handled; it closes this screen.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_lookme_back:
                    finish();
                    break;
            }

        }
    }
}
