/*
 * Shows the user's account history as a paged list of income and spending rows, 20 per request,
 * with pull-to-refresh and load-more when the last row comes into view. getData sends the user,
 * the offset start_num and the page size, and the handler's -193 branch turns each returned entry
 * into a ShouZhiMingXi row, appends it to mFriends and refreshes the adapter, or shows the
 * empty-state layout when state is not "1". start_num is shared by refresh, scrolling and the
 * offline and empty-page paths, which step it back by 20 when a page cannot be loaded. tag stops a
 * second request while one is in flight, and tagdong and haveshuju only allow load-more after real
 * scrolling over a list that has data.
 */
package com.solsano.yue;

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
import com.solsano.yue.adapter.ShouZhiMingXiRecyclerViewAdapter;
import com.solsano.yue.bean.ShouZhiMingXi;
import com.jalrito.net.download.DownFileDao;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MingXiActivity extends AppCompatActivity implements View.OnClickListener {
    private MyDialog mDialog;

    /**
     * Row list shared with the adapter; refresh clears it and each -193 reply appends to it.
     */
    private ArrayList<ShouZhiMingXi> mFriends;
    private ShouZhiMingXiRecyclerViewAdapter mAdapter;
    private ImageView mBack;
    private RecyclerView mLookmeList;
    private LinearLayoutManager mManager;
    /**
     * Offset of the last requested page, moved in steps of 20 to match per_pager_nums; e.g. 0 on
     * open, 20 after the first load-more, back to 0 on refresh.
     */
    private int start_num;
    /**
     * True while no page request is in flight: refresh and load-more set it false, and any -193
     * reply or the offline path sets it back to true.
     */
    private boolean tag = true;
    /**
     * RecyclerView also calls onScrolled with dx and dy of 0 after a layout pass, so this flag is
     * false in that case and load-more only follows real finger scrolling.
     */
    private boolean tagdong = true;
    private SwipeRefreshLayout mShuaXin;
    /**
     * Set true when a page arrives with rows and false on a non-"1" state or when offline; an
     * empty page with state "1" leaves it unchanged.
     */
    private boolean haveshuju = false;
    private LinearLayout mmisi;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Guards against a null message before reading what and obj.
            if (msg != null) {
                int what = msg.what;
                JSONObject obj;
                switch (what) {
                    case -10000:
                        obj = (JSONObject) msg.obj;
                        try {
                            // State "1" carries a token in return_data; any other state asks for a
                            // fresh token through getSave. A missing key throws JSONException,
                            // which is only printed, so nothing else happens.
                            String state = obj.getString("state");
                            if (state.equals("1")) {
                                //取得token
                                JSONObject return_data = obj.getJSONObject("return_data");
                                String save_token = return_data.getString("save_token");

                                getData(save_token);
                            } else {
                                getSave();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case -193:
                        obj = (JSONObject) msg.obj;
                        // The in-flight flag and spinner are reset before parsing, so they are
                        // cleared even when a JSONException stops the rest of the branch.
                        tag = true;
                        mShuaXin.setRefreshing(false);
                        try {

                            String state1 = obj.getString("state");
                            if (!TextUtils.isEmpty(state1) && state1.equals("1")) {
                                JSONArray return_data = obj.getJSONArray("return_data");
                                if (return_data.length() > 0) {
                                    //有数据
                                    haveshuju = true;
                                    if (mmisi.getVisibility() == View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }

                                } else {
                                    // An empty page on a load-more steps the offset back so the
                                    // next scroll asks for the same page again; e.g. start_num 40
                                    // returns nothing, becomes 20, and the next load-more requests
                                    // 40 again. An empty page at offset 0 shows no toast.
                                    if (start_num > 0) {
                                        start_num = start_num - 20;
                                        ToastUtil.show("没有更多数据");
                                    }
                                }

                                for (int i = 0; i < return_data.length(); i++) {
                                    ShouZhiMingXi qingFriend = new ShouZhiMingXi();
                                    // optString returns an empty string for a missing key, so
                                    // every row field is set to a non-null string.
                                    JSONObject o = (JSONObject) return_data.get(i);
                                    qingFriend.setDate(o.optString("post_time"));
                                    qingFriend.setFangshi(o.optString("account_name"));
                                    String ac_type = o.optString("ac_type");
                                    String hua_number;
                                    // Only ac_type "I" gets a plus sign; any other value,
                                    // including a missing one, gets a minus. E.g. fee "12.50" with
                                    // ac_type "O" becomes "-12.50"; the fee stays text and is
                                    // never parsed as a number.
                                    if (ac_type.equals("I")) {
                                        hua_number = "+" + o.optString("fee");
                                    } else {
                                        hua_number = "-" + o.optString("fee");
                                    }

                                    qingFriend.setHua_number(hua_number);
                                    qingFriend.setYu_number(o.optString("remarks"));
                                    mFriends.add(qingFriend);
                                }

                                mAdapter.notifyDataSetChanged();
                                mDialog.dismiss();

                            } else {
                                //没有数据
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

                }
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ming_xi);
        // getData reads preferences through this static context, so it has to be assigned before
        // the first getData call below.
        DownFileDao.mContext = this;
        // initView creates mFriends and finds the views that setData needs, and setData must
        // create the adapter before any reply can call notifyDataSetChanged.
        initView();
        setData();//设置数据
        start_num = 0;
        // The spinner is turned off either by the -193 branch or by the offline path in getData.
        mShuaXin.setRefreshing(true);
        getData(String.valueOf(start_num));//请求联网
        setShuaxin();//设置刷新

    }

    //得到saveToken
    private void getSave() {
        String value = Encrypt.getSaveString();
        // The token request replies on mHandler under -10000.
        Encrypt.GetSaveToken(value, mHandler, -10000);
    }
    //设置适配器

    private void setData() {
        mAdapter = new ShouZhiMingXiRecyclerViewAdapter(this, mFriends);
        mLookmeList.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLookmeList.setLayoutManager(mManager);
    }
    //刷新

    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh marks a request in flight, empties the list and restarts from offset 0,
                // so the reply replaces the list instead of extending it.
                tag = false;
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
                // Load-more needs all four conditions: a real scroll, data present, no request in
                // flight, and the list at rest (state 0 is SCROLL_STATE_IDLE). With 20 rows, the
                // last visible position 19 equals size minus 1 and triggers offset 20.
                if (tagdong && haveshuju) {
                    if (tag) {
                        if (newState == 0) {
                            int itemCount = mManager.findLastVisibleItemPosition();
                            if (itemCount == (mFriends.size() - 1)) {
                                tag = false;
                                start_num = start_num + 20;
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
                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;
                }
            }
        });
    }

    //请求数据
    public void getData(String startNum) {
        // Offline, the method resets the flags and spinner the way a reply would and steps a
        // non-zero offset back by 20, so a failed load-more can be retried at the same offset.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "user", "account_history");
            map.put("user_id", SharedPreUtils.getString("member_id", DownFileDao.mContext));
            map.put("start_num", startNum);
            // The page size must stay equal to the step of 20 used for start_num in the scroll
            // listener and the rollback paths.
            map.put("per_pager_nums", "20");
            map.put("session_key", SharedPreUtils.getString("session_key", DownFileDao.mContext));
            Futil.xutils("https://api.app.example/", map, mHandler, -193);
        } else {
            ToastUtil.show("请检查网络");
            haveshuju = false;
            tag = true;
            mShuaXin.setRefreshing(false);
            if (start_num != 0) {
                start_num = start_num - 20;
            }
        }
    }

    //初始化控件
    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        // The row list is created here, so setData must run after initView.
        mFriends = new ArrayList<>();
        mDialog = DialogUtils.GetDialog(this);
        mLookmeList = (RecyclerView) findViewById(R.id.qingqiu_liebiao);
        mmisi = (LinearLayout) findViewById(R.id.ll_misi);
        mShuaXin = (SwipeRefreshLayout) findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
    }
    @Override
    public void onClick(View view) {
        // Only the back button is handled; any other clicked view is ignored.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

}
