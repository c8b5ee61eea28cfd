/*
 * Searches goods by keyword and shows the results in a paging LFRecyclerView, next to a cart-count
 * badge and buttons that open the cart and order screens. The search button, the keyboard,
 * pull-to-refresh and load-more each set start_num and call initSearch. initSearch builds the
 * request and posts it through Futil.xutils with code -185, and the handler parses the reply with
 * Gson into mList. start_num is a page number: a new search or a refresh resets it to 0, which
 * makes the handler replace mList, while load-more increments it, which makes the handler append.
 * sql refreshes the static car_count badge from ShopCartDao on every resume.
 */
package com.solsano.discovery.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.adapter.SearchAdapter;
import com.solsano.discovery.shopping.bean.SearchBean;
import com.solsano.my.collection.CommodityOrder;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.xutlstools.httptools.AppcationHome;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity
        implements View.OnClickListener,
        TextView.OnEditorActionListener,
        OnItemClickListener,
        LFRecyclerView.LFRecyclerViewListener {
    private LFRecyclerView mListView;
    private EditText mEtResult;
    private TextView mBtnSearch;
    private ImageView mBack;
    private SearchAdapter mSearchAdapter;
    private MyDialog mMyDialog;
    /**
     * The adapter holds this same list, so results are added to it in place and the adapter is
     * then notified.
     */
    private List<SearchBean.ReturnDataBean> mList;
    /**
     * car_count and mCartDao are static so that the static sql() can reach them without an
     * instance. They hold the views and the DAO assigned by the most recent initView.
     */
    public static TextView car_count;
    private static ShopCartDao mCartDao;
    private CommunitDao mCommunitDao;
    /**
     * The last submitted keyword. Refresh and load-more reuse it instead of reading the EditText
     * again, so pages stay consistent with the original search.
     */
    private String mString;
    private String mSellerId;
    /**
     * A zero-based page index. initSearch turns it into a row offset of start_num × 15.
     */
    private int start_num;
    private RelativeLayout car_press;
    private RelativeLayout mMyDingDan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search3);
        // initView must run first, because initList reads mList, mCartDao and mListView, which
        // initView sets.
        initView();
        initList();
        setOnClickListen();
    }

    private void initList() {
        mSearchAdapter = new SearchAdapter(mList, this, mCartDao);
        mListView.setAdapter(mSearchAdapter);
        //刷新的时候的动画
        mListView.setItemAnimator(new DefaultItemAnimator());
        //有加载更多
        mListView.setLoadMore(true);
        //有刷新
        mListView.setRefresh(true);
        //没有数据的时候显示的View
        mListView.setNoDateShow();
        //设置加载更多自动加载，false为需要上拉触发加载
        mListView.setAutoLoadMore(true);
        //点击事件
        mListView.setOnItemClickListener(this);
        //下拉刷新，加载更多的监听
        mListView.setLFRecyclerViewListener(this);
    }

    private void setOnClickListen() {
        mBtnSearch.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mEtResult.setOnEditorActionListener(this);
    }

    /**
     * Hides the badge when the cart is empty and otherwise shows the count; for example, 3 items
     * shows a visible "3". It needs initView to have set car_count and mCartDao.
     */
    public static void sql() {
        int count = mCartDao.getCount();
        if (count == 0) {
            car_count.setText(count + "");
            car_count.setVisibility(View.INVISIBLE);
        } else {
            car_count.setVisibility(View.VISIBLE);
            car_count.setText(count + "");
        }
    }

    private void initView() {
        mList = new ArrayList<SearchBean.ReturnDataBean>();
        mMyDialog = DialogUtils.GetDialog(this);
        // Optional seller filter, sent as seller_id with every search.
        mSellerId = getIntent().getStringExtra("sellerId");
        mCartDao = ShopCartDao.getInstance(this);
        mCommunitDao = CommunitDao.getInstance(this);
        mListView = getViewById(R.id.recycleview);
        mBack = getViewById(R.id.back);
        mEtResult = getViewById(R.id.txtResult);
        mBtnSearch = getViewById(R.id.tv_search);
        car_count = getViewById(R.id.car_count);
        car_press = getViewById(R.id.car_press);
        car_press.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchActivity.this,
                        ShoppingCartYes.class));

            }
        });

        mMyDingDan = getViewById(R.id.my_dingdan);

        mMyDingDan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchActivity.this,
                        CommodityOrder.class));

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        sql();
    }

    /**
     * The generic return lets callers assign without an explicit cast. A view of the wrong type
     * fails with ClassCastException at the assignment.
     */
    private <T extends View> T getViewById(int p_id) {
        return (T) findViewById(p_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_search:
                // Trimming makes a whitespace-only entry count as empty, so initSearch shows the
                // keyword toast instead of sending a request.
                mString = mEtResult.getText().toString().trim();
                start_num = 0;
                if (!TextUtils.isEmpty(mString)) {
                    // The progress dialog is shown only when a request will really be sent, since
                    // only the handler's reply or the no-network branch dismisses it.
                    mMyDialog.show();
                }
                initSearch();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH and 0 is IME_NULL, which a hardware Enter key
        // produces. For 0, only ACTION_DOWN counts, so one key press and release starts one search
        // rather than two.
        if (actionId == 0 || actionId == 3) {
            if (actionId == 3 || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                mString = mEtResult.getText().toString().trim();
                start_num = 0;
                if (!TextUtils.isEmpty(mString)) {
                    mMyDialog.show();
                }
                initSearch();
            }
        }
        // Returning false leaves the editor's default handling of the action in place.
        return false;
    }

    @Override
    public void onClick(int position) {

    }

    @Override
    public void onLongClick(int po) {

    }

    /**
     * 搜索
     */
    private void initSearch() {
        // With no keyword, the refresh and load-more indicators are stopped so they do not keep
        // spinning with no request pending.
        if (!TextUtils.isEmpty(mString)) {
            if (Futil.isNetworkConnected()) {
                HashMap<String, String> maps = new HashMap<String, String>();
                Encrypt.setMap(maps, "ml_api", "shop", "search");
                maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
                maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
                try {
                    List<?> communityList = mCommunitDao.queryAll();
                    // The first stored Community supplies community_id. A query failure only skips
                    // this field.
                    Community community = (Community) communityList.get(0);
                    maps.put("community_id", community.getCommunity_id());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                maps.put("key_word", mString);
                // Page to offset: start_num 2 gives "30", which with 15 per page asks for rows 30
                // to 44.
                maps.put("start_num", start_num * 15 + "");
                maps.put("per_pager_nums", "15");
                maps.put("seller_id", mSellerId);
                maps.put("type","G");
                Futil.xutils("https://api.shop.example/", maps, handler, -185);
            } else {
                // Without a network, the dialog and both list indicators are stopped at once,
                // because no reply will arrive to do it.
                mMyDialog.dismiss();
                ToastUtil.show(getResources().getString(R.string.no_network));
                mListView.stopRefresh(true);
                mListView.stopLoadMore();
            }
        } else {
            ToastUtil.show("请输入关键字!");
            mListView.stopRefresh(true);
            mListView.stopLoadMore();
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        start_num = 0;
        initSearch();
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        // Incremented before the request, so the reply sees start_num > 0 and appends instead of
        // replacing.
        start_num++;
        initSearch();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -185:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    mMyDialog.dismiss();
                    try {
                        String s = jsonObject.getString("state");
                        if (s.equals("1")) {
                            mListView.stopRefresh(true);
                            mListView.stopLoadMore();
                            // Page 0 replaces the old results; later pages are appended after
                            // them.
                            if (start_num == 0) {
                                mList.clear();
                            }
                            Gson gson = new Gson();
                            SearchBean mSearchBean = gson.fromJson(jsonObject.toString(), SearchBean.class);
                            List<SearchBean.ReturnDataBean> mReturn_data = mSearchBean.getReturn_data();
                            mList.addAll(mReturn_data);
                            mSearchAdapter.notifyDataSetChanged();
                        } else {
                            // A state other than "1" leaves mList unchanged and only stops the
                            // refresh indicator.
                            mListView.stopRefresh(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

}
