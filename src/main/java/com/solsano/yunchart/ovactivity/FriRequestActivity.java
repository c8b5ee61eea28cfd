/*
 * Loads the current user's friend requests ten at a time and shows them in a list with
 * pull-to-refresh and load-more-on-scroll. onCreate wires the views and scroll handling, then asks
 * for offset 0. Each reply comes back through mHandler, which appends the parsed rows to mFriends,
 * the list that the adapter also reads. Three flags decide whether reaching the bottom asks for
 * the next page: tag stops a second request while one is running, haveshuju stays true while more
 * rows may exist, and tagdong records whether the last scroll moved. If the server reports state
 * "2", the handler fetches a save token and then repeats the same offset.
 */
package com.solsano.yunchart.ovactivity;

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
import com.solsano.yunchart.adapter.QingRecyclerViewAdapter;
import com.solsano.yunchart.intconfig.Succ;
import com.solsano.yunchart.modle.QINGFriend;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is also the Succ callback handed to QingRecyclerViewAdapter, so the list items can ask this
 * screen to reload through succfu.
 */
public class FriRequestActivity extends AppCompatActivity implements View.OnClickListener, Succ {

    private ImageView     mFinish;
    private RecyclerView  mLianxiren;
    private ArrayList<QINGFriend> mFriends;
    private RecyclerView.Adapter mAdapter;
    private MyDialog mMyDialog;
    private LinearLayoutManager mManager;
    /**
     * Offset of the last page requested. It starts at 0 and grows by 10 per loaded page, so the
     * third page asks for 20.
     */
    private int start_num;
    private SwipeRefreshLayout mShuaXin;
    /**
     * False while a request is in flight. The scroll listener checks it so that one bottom hit
     * sends only one request.
     */
    private boolean tag = true;
    private LinearLayout mmisi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fri_request);
        mMyDialog = DialogUtils.GetDialog(this);
        initView();
        setShuaxin();
        // Shows the spinner before the first request; the handler hides it again when the reply
        // arrives.
        mShuaXin.setRefreshing(true);
        getData("0");
        setData();

    }


    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from an empty list at offset 0. Clearing tag here keeps
                // the scroll listener from paging while the reload runs.
                tag = false;
                haveshuju = true;
                mFriends.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(String.valueOf(start_num));
            }
        });

        mLianxiren.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when the list has settled, the last scroll really moved, no
                // request is pending, more data may exist and the last row is on screen. With 10
                // rows, that means the last visible position is 9.
                if (tagdong && haveshuju && tag && newState == RecyclerView.SCROLL_STATE_IDLE && mManager.findLastVisibleItemPosition() == mFriends.size() - 1) {
                    tag = false;
                    start_num = start_num + 10;
                    mShuaXin.setRefreshing(true);
                    getData(String.valueOf(start_num));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // RecyclerView also calls onScrolled with dy 0 after a layout change, so only real
                // vertical movement enables paging.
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
        mFinish = (ImageView) findViewById(R.id.iv_qingqiu_back);
        mLianxiren = (RecyclerView) findViewById(R.id.qingqiu_liebiao);
        mShuaXin = (SwipeRefreshLayout) findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN,Color.RED,Color.BLUE);
        mmisi = (LinearLayout) findViewById(R.id.ll_misi);
        mFinish.setOnClickListener(this);
    }

    /**
     * Asks for a new save token; the reply arrives as message -10000 on mHandler.
     */
    private void getSave() {
        Encrypt.GetSaveToken(Encrypt.getSaveString(),mHandler,-10000);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int what = msg.what;
                switch (what) {
                    // Reply to a friends_request_list call. The dialog and the spinner are closed
                    // first, so they also close when parsing fails.
                    case -158:
                        mMyDialog.dismiss();
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            mShuaXin.setRefreshing(false);
                            String state = obj.getString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("1")) {
                                // A successful page clears both paging gates, which lets the next
                                // scroll to the bottom request the next offset.
                                haveshuju = true;
                                tag = true;
                                JSONArray return_data = obj.getJSONArray("return_data");
                                // Hides the empty-state view once any rows arrive. An empty
                                // successful page leaves it unchanged.
                                if (return_data.length() > 0 && mmisi.getVisibility() == View.VISIBLE) {
                                    mmisi.setVisibility(View.GONE);
                                }
                                // getString throws JSONException on a missing key. That ends the
                                // loop, so rows already added stay in mFriends but
                                // notifyDataSetChanged is skipped.
                                for (int i = 0; i < return_data.length(); i++) {
                                    QINGFriend qingFriend = new QINGFriend();
                                    JSONObject jsonObject = return_data.getJSONObject(i);
                                    String friend_id = jsonObject.getString("friend_id");
                                    String my_friend_id = jsonObject.getString("my_friend_id");
                                    String nick_name = jsonObject.getString("nick_name");
                                    String chat_account = jsonObject.getString("chat_account");
                                    String avatar = jsonObject.getString("avatar");
                                    String remarks = jsonObject.getString("remarks");
                                    String post_time = jsonObject.getString("post_time");
                                    String is_agree = jsonObject.getString("is_agree");
                                    String refuse_reason = jsonObject.getString("refuse_reason");
                                    String agree_time = jsonObject.getString("agree_time");
                                    qingFriend.setAgree_time(agree_time);
                                    qingFriend.setAvatar(avatar);
                                    qingFriend.setChat_account(chat_account);
                                    qingFriend.setFriend_id(friend_id);
                                    qingFriend.setMy_friend_id(my_friend_id);
                                    qingFriend.setNick_name(nick_name);
                                    qingFriend.setRemarks(remarks);
                                    qingFriend.setPost_time(post_time);
                                    qingFriend.setIs_agree(is_agree);
                                    qingFriend.setRefuse_reason(refuse_reason);
                                    mFriends.add(qingFriend);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A fixed "no requests" message in return_data means the end of
                                // the list: paging stops and the empty view is shown. State "2" is
                                // checked only after this message test.
                                if (obj.getString("return_data").contains("没有好友请求")) {
                                    haveshuju = false;
                                    if (mmisi.getVisibility()==View.GONE){
                                        mmisi.setVisibility(View.VISIBLE);
                                    }
                                }else if (state.equals("2")){
                                    getSave();
                                } else {
                                    haveshuju = false;
                                    ToastUtil.show(obj.getString("return_data"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Reply to getSave. On success it keeps the token and repeats the request for
                    // the current start_num.
                    case -10000:
                        JSONObject obj1 = (JSONObject) msg.obj;
                        try {
                            String state = obj1.getString("state");
                            if (state.equals("1")) {
                                JSONObject return_data = obj1.getJSONObject("return_data");
                                mSave_token = return_data.getString("save_token");
                                getData(String.valueOf(start_num));
                            } else {
                                ToastUtil.show(obj1.optString("return_data"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };
    private String mSave_token;
    private void setData() {
        mAdapter = new QingRecyclerViewAdapter(this, mFriends, this);
        mLianxiren.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLianxiren.setLayoutManager(mManager);

    }
    /**
     * Set to false by the no-data, error and offline branches, which blocks scroll paging until a
     * refresh or a successful reply sets it back to true.
     */
    private boolean haveshuju = true;
    private boolean tagdong = true;

    /**
     * start_num is sent as the page offset. Without a network connection nothing is sent; the
     * branch below resets the UI the way a reply would.
     */
    public void getData(String start_num) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "user", "friends_request_list");
            map.put("user_id", SharedPreUtils.getString("member_id", this));
            map.put("session_key", SharedPreUtils.getString("session_key", this));
            map.put("start_num", start_num);
            Futil.xutils("https://api.example/", map, mHandler, -158);
        }else {
            // Offline: tag goes back to true so the user can retry with pull-to-refresh, while
            // haveshuju false keeps scrolling from sending requests.
            haveshuju = false;
            tag = true;
            mShuaXin.setRefreshing(false);
            mMyDialog.dismiss();
            if (mmisi.getVisibility()==View.GONE){
                mmisi.setVisibility(View.VISIBLE);
            }
            ToastUtil.show("没有网络");
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_qingqiu_back:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void succfu() {
        mFriends.clear();
        mAdapter.notifyDataSetChanged();
        mMyDialog.show();
        getData("0");
    }

    @Override
    public void shachusucc() {

    }
}
