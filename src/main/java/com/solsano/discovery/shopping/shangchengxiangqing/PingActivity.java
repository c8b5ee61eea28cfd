/*
 * Shows the comments for one goods item, whose id comes from the "goods_id" extra, in a
 * RecyclerView with swipe-to-refresh and scroll-to-end paging of 10 comments per request.
 * start_num is an item offset that moves in steps of 10 and is moved back when a later page comes
 * back empty or the device is offline. Three flags control paging: tag blocks a second request
 * while one is pending, haveshuju records that the last page had items, and tagdong records that
 * the last scroll actually moved. Replies arrive in mHandler with what -184 and are appended to
 * mFriends.
 */
package com.solsano.discovery.shopping.shangchengxiangqing;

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

import com.google.gson.Gson;
import com.solsano.bean.CommunitDao;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.shangchengxiangqing.adapter.PingLieRecyclerViewAdapter;
import com.solsano.discovery.shopping.shangchengxiangqing.bean.PingLieBean;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.jalrito.net.download.DownFileDao;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PingActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView mLookmeList;
    private PingLieRecyclerViewAdapter mAdapter;
    private ArrayList<PingLieBean.ReturnDataBean> mFriends;
    private LinearLayoutManager mManager;
    private Context mContext;
    /**
     * True while no request is pending; it is cleared before each request and set again by the
     * reply or by the offline branch.
     */
    private boolean tag = true;
    /**
     * Set by onScrolled; a scroll callback with dy 0 clears it, so paging needs real movement.
     */
    private boolean tagdong = false;
    /**
     * True only after a page that returned items; while it is false, scrolling to the end loads
     * nothing more.
     */
    private boolean haveshuju = false;
    /**
     * Item offset rather than page index, stepped by 10 to match per_pager_nums.
     */
    private int start_num;
    private LinearLayout mmisi;
    private SwipeRefreshLayout mShuaXin;
    private MyDialog mDialog;
    private CommunitDao mDao;
    private String goods_is;
    private ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_lie);
        mContext = this;
        // initView creates mFriends, so it must run before setData hands that list to the adapter.
        initView();
        setData();
        start_num = 0;
        // Shows the spinner for the first load; the -184 reply or the offline branch hides it.
        mShuaXin.setRefreshing(true);
        getData(start_num + "");
        setShuaxin();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getSave() {
        String token = Encrypt.getSaveString();
        Encrypt.GetSaveToken(token, mHandler, -10000);
    }

    private void setData() {
        goods_is = getIntent().getStringExtra("goods_id");
        mAdapter = new PingLieRecyclerViewAdapter(this, mFriends);
        mLookmeList.setAdapter(mAdapter);
        // mManager is kept because the scroll listener asks it for the last visible position.
        mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLookmeList.setLayoutManager(mManager);
    }

    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh blocks scroll paging until the reply, clears the list and reloads from
                // offset 0.
                tag = false;
                haveshuju = false;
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

                // Loads more only when the last scroll moved, the previous page had items, no
                // request is pending, the scroll is idle (state 0) and the last list item is
                // visible; the offset then advances by 10, for example 10 to 20.
                if(tagdong && haveshuju && tag && newState==0 && mManager.findLastVisibleItemPosition() == mFriends.size() - 1){
                    tag = false;
                    start_num = start_num + 10;
                    mShuaXin.setRefreshing(true);
                    getData(String.valueOf(start_num));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy == 0){
                    tagdong = false;
               }else {
                   tagdong = true;
               }
            }
        });
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null){
                int what = msg.what;
                switch (what){
                    case -184:
                        JSONObject obj = (JSONObject) msg.obj;
                        // Any -184 reply re-enables paging and stops the spinner, whatever its
                        // state.
                        tag = true;
                        mShuaXin.setRefreshing(false);
                        try {
                            String state1 = obj.getString("state");
                            if (!TextUtils.isEmpty(state1) && state1.equals("1")){
                                JSONArray return_data = obj.getJSONArray("return_data");
                                // A non-empty page allows further paging and hides the empty view.
                                if (return_data.length() > 0){
                                    haveshuju = true;
                                    if (mmisi.getVisibility() == View.VISIBLE)
                                    mmisi.setVisibility(View.GONE);
                                }else {
                                    // An empty later page moves the offset back, for example from
                                    // 20 to 10, and stops paging until the next refresh.
                                    if (start_num > 0){
                                        start_num = start_num - 10;
                                        ToastUtil.show("没有更多数据");
                                        haveshuju = false;
                                    }else {
                                        start_num = 0;
                                    }
                                }
                                Gson gson = new Gson();
                                // The reply is parsed and appended even when return_data is empty,
                                // which then adds nothing.
                                PingLieBean pingLieBean = gson.fromJson(obj.toString(),PingLieBean.class);
                                mFriends.addAll(pingLieBean.getReturn_data());
                                mAdapter.notifyDataSetChanged();
                                mDialog.dismiss();

                            }else {
                                // When state is not "1", paging stops and the empty view is shown,
                                // while rows already listed stay.
                                haveshuju = false;
                                mDialog.dismiss();
                                if (mmisi.getVisibility() == View.GONE)
                                mmisi.setVisibility(View.VISIBLE);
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

    public void getData(String s){
        if (Futil.isNetworkConnected()){
            HashMap<String , String > map = new HashMap<String, String>();
            Encrypt.setMap(map,"ml_api","shop","goods_comment_list");
            map.put("user_id", SharedPreUtils.getString("member_id", DownFileDao.mContext));//用户ID
            map.put("start_num", s);
            // Must stay 10 to match the offset step used for paging and rollback.
            map.put("per_pager_nums", "10");//number_of_messages_per_page
            map.put("goods_id",goods_is);
            map.put("session_key",SharedPreUtils.getString("session_key", DownFileDao.mContext));
            Futil.xutils("https://api.shop.example/",map,mHandler,-184);
        }else {
            ToastUtil.show("请检查网络");
            // Offline, the flags are reset as a reply would reset them, and a non-zero offset
            // moves back one page, for example from 30 to 20.
            haveshuju = false;
            tag = true;
            mShuaXin.setRefreshing(false);
            if (start_num != 0){
                start_num = start_num - 10;
            }
        }
    }

    private void initView() {
        mDao = new CommunitDao(mContext);
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        // Created here so the adapter and the Handler share one list instance.
        mFriends = new ArrayList<>();
        mDialog = DialogUtils.GetDialog(this);
        mLookmeList = (RecyclerView) findViewById(R.id.qingqiu_liebiao);
        mmisi = (LinearLayout) findViewById(R.id.ll_misi);
        mShuaXin = (SwipeRefreshLayout) findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED,Color.BLUE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
