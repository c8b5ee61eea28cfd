/*
 * Lists articles of the category named by the "from" extra, loading ten at a time into a
 * RecyclerView with pull-to-refresh and load-more on scroll. getData sends the request with
 * start_num as the offset, and mHandler, on message -165, parses return_data into AboutBean items
 * appended to mFriends, the same list the adapter shows. Three flags coordinate paging: tag blocks
 * a new load while one is pending, haveshuju drops to false once the server reports failure or the
 * network is down, and tagdong is true only after a scroll that actually moved. An empty page or a
 * network failure rolls start_num back by ten so the next attempt asks for the same offset again.
 */
package com.solsano.my.setup;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.TextView;

import com.solsano.adapter.AboutViewAdapter;
import com.solsano.control.Futil;
import com.solsano.my.modole.AboutBean;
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
 * 功能介绍 、帮助
 *
 */
public class AboutSolsaNoActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBack;
    private RecyclerView mLookmeList;
    private ArrayList<AboutBean> mFriends;
    private AboutViewAdapter mAdapter;
    private LinearLayout mmisi;
    private LinearLayoutManager mManager;
    private SwipeRefreshLayout mShuaXin;
    /**
     * False from the moment a refresh or load-more starts until mHandler handles the reply or
     * getData takes the offline branch.
     */
    private boolean tag = true;
    private Context mContext;
    private TextView mTitle;
    /**
     * Cleared by a non-"1" state or by the offline branch, which stops load-more; refresh and the
     * start of each -165 reply set it back to true.
     */
    private boolean haveshuju = true;
    /**
     * Offset sent to the server, stepping by 10 per load-more, e.g. 0, 10, 20.
     */
    private int start_num;
    /**
     * True only when the last onScrolled had a nonzero dy, so load-more needs real movement; each
     * -165 reply clears it again.
     */
    private boolean tagdong = true;
    private MyDialog mDialog;
    /**
     * Sets the title, is sent as the article category, and is copied into each loaded item.
     */
    private String fromPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_mei_lin);
        mContext = this;
        // Must run before the title is set below, because initView looks up mTitle.
        initView();
        // 获取跳转过来的值（帮助或功能介绍）
        fromPage = getIntent().getStringExtra("from");
        // A missing or other value keeps the layout's default title, but it is still sent as the
        // request category.
        if (!TextUtils.isEmpty(fromPage)){
            if (fromPage.equals("help")){
                mTitle.setText("帮助与反馈");
            }else if (fromPage.equals("function_intro")){
                mTitle.setText("功能介绍");
            }
        }
        // Attaches the adapter to mFriends before the first request, so replies can be appended
        // and shown.
        setData();
        // The spinner stays until mHandler or the offline branch of getData turns it off.
        mShuaXin.setRefreshing(true);
        getData("0");       // 加载数据
        setShuaxin();
    }

    /**
     * 刷新与加载更多
     */
    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Blocks load-more while the refresh is pending.
                tag = false;
                haveshuju = true;
                // Empties the list and notifies before refetching, so the new first page does not
                // follow old rows.
                mFriends.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(String.valueOf(start_num));
            }
        });

        // 加载更多数据
        mLookmeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more needs all three: a real scroll, more data possible, and no request
                // pending.
                if (tagdong && haveshuju && tag) {
                    if (newState == recyclerView.SCROLL_STATE_IDLE) {
                        // Fires only when the last item is on screen, e.g. with 10 rows loaded,
                        // when position 9 is visible.
                        if (mManager.findLastVisibleItemPosition() == mFriends.size() - 1) {
                            tag = false;
                            // The step of 10 matches the per_pager_nums sent in getData.
                            start_num = start_num + 10;
                            mShuaXin.setRefreshing(true);
                            getData(String.valueOf(start_num));
                        }
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy == 0) {                                                                                             //手指不滑动就不让加载
                    tagdong = false;
                } else {
                    tagdong = true;
                }
            }
        });
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mFriends = new ArrayList<>();
        mDialog = DialogUtils.GetDialog(AboutSolsaNoActivity.this);
        mTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
        mLookmeList = (RecyclerView) findViewById(R.id.qingqiu_liebiao);
        mmisi = (LinearLayout) findViewById(R.id.ll_misi);
        mShuaXin = (SwipeRefreshLayout) findViewById(R.id.sr_shuxin);
        // Colors are ARGB ints: opaque green, red and blue for the refresh spinner.
        mShuaXin.setColorSchemeColors(0xff00ff00,
                0xffff0000, 0xff0000ff);
    }

    public void getData(String s) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            // fromPage selects the article category and is null when no extra was passed.
            Encrypt.setMap(map, "ml_api", "article", fromPage);
            map.put("user_id", SharedPreUtils.getString("member_id", mContext));
            map.put("start_num", s);
            map.put("per_pager_nums", "10");
            map.put("session_key", SharedPreUtils.getString("session_key", mContext));
            // -165 is the code that mHandler switches on for this reply.
            Futil.xutils("https://api.community.example/", map, mHandler, -165);
        } else {
            // Without a network the request is not sent, and the flags and spinner are reset here
            // instead.
            ToastUtil.show("请检查网络");
            haveshuju = false;
            tag = true;
            mShuaXin.setRefreshing(false);
            // Undoes the step made before the call, e.g. 20 back to 10, but leaves 0 as it is.
            if (start_num != 0) {
                start_num -= 10;
            }
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int what = msg.what;
                switch (what) {
                    case -165:   //获取文章列表数据
                        JSONObject obj = (JSONObject) msg.obj;
                        // These resets run for every -165 reply, whether it succeeds or not, so
                        // paging can resume.
                        tag = true;
                        haveshuju = true;            //只是代表你现在是否还有数据
                        tagdong = false;
                        mShuaXin.setRefreshing(false);

                        try {
                            String state = obj.getString("state");
                            // Only state "1" is parsed as a list; any other state goes to the else
                            // branch.
                            if (!TextUtils.isEmpty(state) && state.equals("1")) {
                                JSONArray return_data = obj.getJSONArray("return_data");

                                // Data hides the empty-state view, which the failure branch shows.
                                if (return_data.length() > 0) {
                                    if (mmisi.getVisibility() == View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty page at offset 20 sets start_num to 10, so the next
                                    // load-more asks for 20 again.
                                    start_num = start_num - 10;
                                    ToastUtil.show("没有更多数据");
                                }

                                // Each item needs all five keys; a missing key throws
                                // JSONException, which ends the loop and skips the notify, though
                                // items added before it stay in mFriends.
                                for (int i = 0; i < return_data.length(); i++) {
                                    AboutBean qingFriend = new AboutBean();
                                    JSONObject jsonObject = return_data.getJSONObject(i);
                                    String article_id = jsonObject.getString("article_id");
                                    String article_title = jsonObject.getString("article_title");
                                    String hits = jsonObject.getString("hits");
                                    String post_time = jsonObject.getString("post_time");
                                    String url = jsonObject.getString("url");
                                    qingFriend.setArticle_id(article_id);
                                    qingFriend.setArticle_title(article_title);
                                    qingFriend.setHits(hits);
                                    qingFriend.setPost_time(post_time);
                                    qingFriend.setUrl(url);
                                    // Each item keeps the category it was loaded under.
                                    qingFriend.setFrom(fromPage);
                                    mFriends.add(qingFriend);
                                }
                                mAdapter.notifyDataSetChanged();
                                mDialog.dismiss();
                            } else {
                                // A non-"1" state stops load-more and shows the empty-state view.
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


    private void setData() {
        // The adapter holds the same list object, so adding to mFriends and notifying updates the
        // view.
        mAdapter = new AboutViewAdapter(this, mFriends);
        mLookmeList.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLookmeList.setLayoutManager(mManager);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            switch (id) {
                case R.id.back:
                    finish();
                    break;
            }
        }
    }
}
