/*
 * Runs a keyword search for shops near the GPS position passed in the launching Intent and shows
 * the results in a pull-to-refresh, load-more list. The search button, the keyboard search action,
 * refresh and load-more all set the page counter and then call initSearch. initSearch builds a
 * parameter map from saved login values, the first stored community row and the keyword, and posts
 * it through Futil.xutils with a message code. The handler takes the JSON reply on that code,
 * clears the list when the page counter is zero and appends the parsed rows. When the adapter
 * reports that a shop needs a password, a dimmed popup opens and, on a match, starts Store with
 * the seller id.
 */
package com.solsano.discovery.shopping;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.adapter.MallFirstPageAdapter1;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.ShopCartDao;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.bean.SearchShangJiaBean;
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

/**
 * The activity is its own listener for view clicks, editor actions, list item clicks and
 * refresh/load-more events; initList and setOnClickListen register it.
 */
public class SearchActivity2 extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener, OnItemClickListener, LFRecyclerView.LFRecyclerViewListener {
    private ImageView mBack;
    private LFRecyclerView mListView;
    private TextView mBtnSearch;
    private EditText mEtResult;
    /**
     * This field is static, so initView overwrites it each time an instance of this activity is
     * created and it points at the latest one's cart badge.
     */
    public static TextView car_count;
    private static ShopCartDao mCartDao;

    private MallFirstPageAdapter1 mSearchAdapter;
    private String mString;
    private CommunitDao mCommunitDao;
    private String mGps_lat;
    private String mGps_lng;
    /**
     * Zero-based page index; initSearch multiplies it by the page size of 15, so page 2 sends an
     * offset of 30.
     */
    private int start_num;
    /**
     * The adapter receives this same list object, so the handler changes it in place and then
     * calls notifyDataSetChanged instead of replacing it.
     */
    private List<SearchShangJiaBean.ReturnDataBean> mList;
    private MyDialog mMyDialog;
    private RelativeLayout car_press;
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search4);
        Intent intent = getIntent();
        // If the extras are missing these stay null and are still put into the request map
        // unchanged.
        mGps_lat = intent.getStringExtra("gps_lat");
        mGps_lng = intent.getStringExtra("gps_lng");
        // initView must run first because initList reads mList and mListView, which initView
        // assigns.
        initView();
        initList();
        setOnClickListen();
    }

    /**
     * Sets the alpha of the whole window. The popup passes 0.5 to dim the screen, and its dismiss
     * listener passes 1 to restore it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Password gate for a shop: the adapter supplies the expected password and seller id, and the
     * popup compares the typed text against them.
     */
    private void showRedHot(final String password, final String sellerId) {
        View view = LayoutInflater.from(SearchActivity2.this).inflate(R.layout.mima_item, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with focusable lets the popup close on outside touches or
        // Back, and closing it runs the dismiss listener that undoes the dimming.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.redhot);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        final EditText etPwd = (EditText) view.findViewById(R.id.et_pwd);
        Button btnNext = (Button) view.findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = etPwd.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.show("请输入密码!");
                } else {
                    // The comparison is exact and case-sensitive with no trimming, so "abc " does
                    // not match "abc".
                    boolean equals = password.equals(input);
                    if (equals) {
                        mPopupWindow.dismiss();
                        Intent intent = new Intent(SearchActivity2.this, Store.class);
                        intent.putExtra("sellerId", sellerId);
                        startActivity(intent);
                    } else {
                        ToastUtil.show("密码错误!");
                    }
                }
            }
        });
        mPopupWindow.showAtLocation(getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        // The listener is attached after showAtLocation, but it still fires on any later dismiss,
        // including Cancel and a correct password.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private void initList() {
        mSearchAdapter = new MallFirstPageAdapter1(SearchActivity2.this, mList);
        // The adapter calls this back from a list row that needs a password; the activity only
        // provides the popup.
        mSearchAdapter.setPassWordListent(new MallFirstPageAdapter1.NeedPassWord() {
            @Override
            public void showPassWordDiolag(String password, String sellerId) {
                showRedHot(password, sellerId);
            }
        });
        mListView.setAdapter(mSearchAdapter);
        mListView.setItemAnimator(new DefaultItemAnimator());
        // Enables the refresh and load-more gestures that call onRefresh and onLoadMore below.
        mListView.setLoadMore(true);
        mListView.setRefresh(true);
        mListView.setNoDateShow(); // 没有数据的时候显示,可以不设置
        mListView.setAutoLoadMore(true);
        mListView.setOnItemClickListener(this);
        mListView.setLFRecyclerViewListener(this);
    }


    private void setOnClickListen() {
        mBtnSearch.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mEtResult.setOnEditorActionListener(this);
    }

    private void initView() {
        mList = new ArrayList<>();
        mMyDialog = DialogUtils.GetDialog(this);
        getIntent();
        mCartDao = ShopCartDao.getInstance(this);
        mCommunitDao = CommunitDao.getInstance(this);
        mListView = getViewById(R.id.recycleview);
        mBack = getViewById(R.id.back);
        mEtResult = getViewById(R.id.txtResult);
        mBtnSearch = getViewById(R.id.tv_search);
        car_count = getViewById(R.id.car_count);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_search:
                // An empty keyword skips the loading dialog; initSearch then shows the "enter a
                // keyword" toast and sends nothing.
                mString = mEtResult.getText().toString().trim();
                start_num = 0;
                if (!TextUtils.isEmpty(mString))
                    mMyDialog.show();
                initSearch();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // actionId 0 with a non-null event covers a hardware Enter key as well as the soft
        // keyboard's search action. Returning false lets the editor keep its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == 0 && event != null)) {
            mString = mEtResult.getText().toString().trim();
            start_num = 0;
            if (!TextUtils.isEmpty(mString))
                mMyDialog.show();
            initSearch();
        }
        return false;
    }

    /**
     * Sends one page request for mString at page start_num. The reply comes back asynchronously on
     * the handler below.
     */
    private void initSearch() {
        if (!TextUtils.isEmpty(mString)) {
            if (Futil.isNetworkConnected()) {
                HashMap<String, String> maps = new HashMap<>();
                Encrypt.setMap(maps, "ml_api", "shop", "search");
                maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
                maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
                try {
                    // Both ids come from the first stored community row. If the query throws
                    // SQLException, the two keys are left out and the request is still sent.
                    maps.put("community_id", mCommunitDao.queryAll().get(0).getCommunity_id());
                    maps.put("city_id", mCommunitDao.queryAll().get(0).getCity_id());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                maps.put("gps_lng", mGps_lng);
                maps.put("gps_lat", mGps_lat);
                maps.put("key_word", mString);
                // Converts the page index to a row offset: start_num 3 sends "45", paired with 15
                // rows per page.
                maps.put("start_num", (start_num * 15) + "");
                maps.put("per_pager_nums", "15");
                maps.put("type", "S");
                // the session key is left out of the log
                HashMap<String, String> logged = new HashMap<>(maps);
                logged.remove("session_key");
                String params = logged.toString();
                Log.d("qing", params);
                // The message code -185 is what the handler switches on to recognise this reply.
                Futil.xutils("https://api.shop-service.example/", maps, handler, -185);
            } else {
                // Without a network, the dialog and both list indicators are stopped so the list
                // does not stay in its loading state.
                mMyDialog.dismiss();
                ToastUtil.show(getResources().getString(R.string.no_network));
                mListView.stopRefresh(true);
                mListView.stopLoadMore();
            }
        } else {
            ToastUtil.show("请输入关键字!");
        }
    }
    @Override
    public void onClick(int position) {

    }

    @Override
    public void onLongClick(int position) {

    }
    @Override
    public void onRefresh() {
        // Resetting to page 0 makes the handler clear the list before adding the fresh rows.
        start_num = 0;
        initSearch();
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page, and the handler then appends its rows to the current list.
        start_num++;
        initSearch();
    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there and
     * can update views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -185:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // The dialog is dismissed before parsing, so it closes even if reading the
                    // JSON fails.
                    mMyDialog.dismiss();
                    try {
                        // Only state "1" changes the list. Any other state just stops the refresh
                        // indicator and keeps the current rows.
                        if (jsonObject.getString("state").equals("1")) {
                            mListView.stopRefresh(true);
                            mListView.stopLoadMore();
                            // Page 0 replaces the results (new search or refresh); later pages are
                            // added after the rows already shown.
                            if (start_num == 0) {
                                mList.clear();
                            }
                            SearchShangJiaBean searchShangJiaBean = SearchShangJiaBean.objectFromData(jsonObject.toString());
                            List<SearchShangJiaBean.ReturnDataBean> return_data = searchShangJiaBean.getReturn_data();
                            mList.addAll(return_data);
                            mSearchAdapter.notifyDataSetChanged();
                        } else {
                            mListView.stopRefresh(true);
                        }
                    } catch (JSONException e) {
                        // A missing "state" key lands here; the exception is printed and the list
                        // is left as it was.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


}
