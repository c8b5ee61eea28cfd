/*
 * Shows one tab of a paged coupon list, filtered by a type code from the fragment arguments, and
 * lets the user delete a coupon. Pages of 10 are requested through Futil.xutils on first
 * visibility, on pull-to-refresh and on scrolling to the last row. The replies come back to
 * mHandler, which appends rows to mFriends, the list shared with the adapter. The flags tag,
 * haveshuju and tagdong, together with start_num, decide whether another page may load, and the
 * offset is rolled back when a page brings nothing. Deleting runs in order: a long press stores
 * the row, the confirm button requests a save token, the token reply sends the delete request, and
 * that reply removes the row.
 */
package com.solsano.my.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.solsano.bean.DeleteBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;

import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the adapter's row callbacks through AdapterClick, and each pos it gets is used directly
 * as an index into mFriends.
 */
public class YouHuiQuanFragment extends Fragment implements View.OnClickListener, YouHuiRecyclerViewAdapter.AdapterClick {

    private View mView;


    /**
     * Backing list of rows, and the same instance is handed to the adapter in setData, so each add
     * or remove here is followed by a notify call to redraw.
     */
    private ArrayList<MyCouponBean.ReturnDataBean> mFriends;
    private RecyclerView mLookmeList;
    private LinearLayoutManager mManager;
    private RecyclerView.Adapter mAdapter;
    private String mState;
    /**
     * Offset of the last requested page, moved in steps of 10 to match per_pager_nums and stepped
     * back when a page brings nothing.
     */
    private int start_num;
    /**
     * Empty-state layout, hidden once a non-empty page arrives.
     */
    private LinearLayout mmisi;
    /**
     * Receives the replies of the network calls, told apart by the what code given with each
     * request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // Save-token reply: on state 1 the token is used at once to delete the row
                    // stored in mPostion, and any other state requests a new token, so this
                    // repeats until one is granted.
                    case -10000:
                        JSONObject obj1 = (JSONObject) msg.obj;
                        try {
                            if (obj1.getString("state").equals("1")) {
                                JSONObject return_data = obj1.getJSONObject("return_data");
                                String save_token = return_data.getString("save_token");
                                xutils1(mFriends.get(mPostion).getMcoupon_id(),save_token);
                            } else {
                                getSave();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Delete reply: the progress dialog opened by the confirm button is closed
                    // first; on state 1 the row at mPostion is removed and the empty view follows
                    // the new size, and on state 0 the server's return_data text is shown.
                    case -48:
                        mDialog.dismiss();
                        JSONObject obj2 = (JSONObject) msg.obj;
                        try {
                            String state = obj2.getString("state");
                            if (state.equals("1")) {
                                mFriends.remove(mPostion);
                                mAdapter.notifyDataSetChanged();
                                if (mFriends.size()>0){
                                    mmisi.setVisibility(View.GONE);
                                }else {
                                    mmisi.setVisibility(View.VISIBLE);
                                }
                            }else if (state.equals("0")) {
                                ToastUtil.show(obj2.optString("return_data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Page reply: tag and haveshuju are reset first so a later scroll may page
                    // again, and the refresh spinner stops whatever the outcome.
                    case -198:
                        JSONObject obj = (JSONObject) msg.obj;
                        try {
                            tag = true;
                            haveshuju = true;
                            mShuaXin.setRefreshing(false);
                            String state = obj.getString("state");

                            if (!TextUtils.isEmpty(state) && state.equals("1")) {

                                mDialog.dismiss();
                                JSONArray return_data = obj.getJSONArray("return_data");
                                // A non-empty page hides the empty view; an empty one undoes the
                                // offset step, e.g. start_num 20 becomes 10, so the next scroll
                                // asks for offset 20 again.
                                if (return_data.length() > 0) {
                                    if (mmisi.getVisibility() == View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }
                                } else {
                                    start_num = start_num - 10;
                                    ToastUtil.show("没有更多数据");
                                }
                                // The reply is parsed again into beans, and each row starts
                                // unselected and carries the tab's type code before it is
                                // appended.
                                MyCouponBean myCouponBean = MyCouponBean.objectFromData(obj.toString());
                                List<MyCouponBean.ReturnDataBean> return_data1 = myCouponBean.getReturn_data();
                                for (int i = 0; i < return_data1.size(); i++) {
                                    MyCouponBean.ReturnDataBean returnDataBean = return_data1.get(i);
                                    boolean selcet = false;
                                    returnDataBean.setSelcet(selcet);
                                    returnDataBean.setType(mState);
                                }
                                mFriends.addAll(return_data1);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A state other than 1 blocks paging until a refresh sets
                                // haveshuju back; on the first page the empty view appears, and on
                                // later pages the offset is stepped back but kept at 0 or above.
                                haveshuju = false;
                                mDialog.dismiss();
                                if (mmisi.getVisibility() == View.GONE && start_num == 0) {
                                    mmisi.setVisibility(View.VISIBLE);
                                } else {
                                    if (start_num > 0) {
                                        start_num = start_num - 10;
                                    } else {
                                        start_num = 0;
                                    }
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
     * Confirm dialog, built once by showPopwindow and reused by later long presses.
     */
    private Dialog menuWindow;
    private View view;
    /**
     * Row chosen by the last long press; both the token reply and the delete reply read it.
     */
    private int mPostion;

    /**
     * Wraps the given view in a titleless dialog at 85% of the display width, e.g. 918 pixels on a
     * 1080-pixel display, with the height wrapping the content.
     */
    public void showPopwindow(View view) {

        menuWindow = new Dialog(getContext(), R.style.rectangleDialog);
        menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuWindow.setContentView(view);
        WindowManager.LayoutParams params = menuWindow.getWindow().getAttributes();
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        params.width = (int) (display.getWidth() * 0.85);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        menuWindow.getWindow().setAttributes(params);
        menuWindow.show();
    }

    /**
     * Sends the delete request for one coupon with the member id, session key and save token;
     * mHandler and -48 are passed along, matching the handler case for the delete result.
     */
    public void xutils1(String coupon_id, String saveToken) {
        if (Futil.isNetworkConnected() || TextUtils.isEmpty(coupon_id)) {
            HashMap<String,String> maps = new HashMap<>();
                Encrypt.setMap(maps, "ml_api", "coupon", "coupon_del");
                maps.put("user_id", SharedPreUtils.getString("member_id", "", getContext()));
                maps.put("session_key", SharedPreUtils.getString("session_key", "", getContext()));
                maps.put("mcoupon_id", coupon_id);
                maps.put("save_token", saveToken);

                Futil.xutils("https://api.example/", maps, mHandler, -48);

        } else {
            ToastUtil.show("无网络");
        }

    }

    public static Fragment initFragment(int index) {
        YouHuiQuanFragment youHuiQuanFragment = new YouHuiQuanFragment();
        String state = "U";
        switch (index) {
            case 0:
                state = "U";
                break;
            case 1:
                state = "I";
                break;
            case 2:
                state = "E";
                break;
        }
        Bundle args = new Bundle();
        args.putString("state", state);
        youHuiQuanFragment.setArguments(args);
        return youHuiQuanFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.youhuiquan_fragment, container, false);
        // initView must run before setData and setShuaxin, which use the list view, dialog and
        // mFriends it creates; setShuaxin also needs the adapter and layout manager from setData.
        initView();
        mState = getArguments().getString("state");
        setData();
        setShuaxin();

        // Only the spinner is started here, while the first request is sent from
        // setUserVisibleHint.
        mShuaXin.setRefreshing(true);
        return mView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so DeleteBean events are received
        // for the whole fragment lifetime.
        EventBus.getDefault().register(this);

    }

    private SwipeRefreshLayout mShuaXin;

    private boolean mHasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads the first page the first time the tab becomes visible, and mHasLoadedOnce keeps
        // later visibility changes from reloading.
        if (isVisibleToUser && !mHasLoadedOnce) {
            Log.i("TestData", "FoundFragment 加载请求网络数据");
            getData("0");
            mHasLoadedOnce = true;
        }
    }

    /**
     * tag is false while a page request is pending, haveshuju turns false when the server or
     * network gives nothing, and tagdong records whether the last scroll moved; scroll paging
     * needs all three true.
     */
    private boolean tag = true;
    private boolean haveshuju = true;
    private boolean tagdong = true;

    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Drops every row and restarts from offset 0; tag stays false until the reply, so
                // scrolling cannot start a second request meanwhile.
                tag = false;
                haveshuju = true;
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
                // Fires when scrolling stops with the last row visible, e.g. with 10 rows and last
                // visible position 9 it requests offset 10.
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
                // A callback with no vertical movement clears tagdong, which blocks paging until a
                // real scroll sets it again.
                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;
                }

            }
        });
    }

    private void initView() {
        mDialog = DialogUtils.GetDialog(getContext());
        // The confirm layout is inflated once without a parent, and its cancel and yes buttons
        // route to onClick.
        view = LayoutInflater.from(getContext()).inflate(R.layout.delect_coupon, null);
        view.findViewById(R.id.coupon_cancle).setOnClickListener(this);
        view.findViewById(R.id.coupon_yes).setOnClickListener(this);

        mFriends = new ArrayList<>();
        mLookmeList = (RecyclerView) mView.findViewById(R.id.qingqiu_liebiao);
        mmisi = (LinearLayout) mView.findViewById(R.id.ll_misi);

        mShuaXin = (SwipeRefreshLayout) mView.findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
    }

    private void getSave() {
        // The token reply comes back under -10000 and drives the delete.
        Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
    }

    /**
     * Requests one page of 10 rows from offset startNum for the stored member, session and type,
     * and the reply reaches mHandler as -198.
     */
    public void getData(String startNum) {
        if (Futil.isNetworkConnected()) {
            HashMap<String,String> map = new HashMap<>();
                Encrypt.setMap(map, "ml_api", "coupon", "coupon_list");
                map.put("seller_id", "0");
                map.put("user_id", SharedPreUtils.getString("member_id", getContext()));
                map.put("session_key", SharedPreUtils.getString("session_key", getContext()));
                map.put("type", mState);
                map.put("start_num", startNum);
                map.put("per_pager_nums", "10");

            map.toString();
                Futil.xutils("https://api.example/", map, mHandler, -198);

        } else {
            ToastUtil.show("请检查网络");
            // Without a network paging is blocked, loading is unlocked, and a non-zero offset is
            // stepped back by 10 so the same page is asked for next time.
            haveshuju = false;
            tag = true;
            // mShuaXin is still null if this runs before initView.
            if (mShuaXin != null) {
                mShuaXin.setRefreshing(false);
            }
            if (start_num != 0) {
                start_num = start_num - 10;
            }
        }

    }

    private void setData() {
        // The adapter receives the shared mFriends list, this fragment as its click callback, and
        // the handler and progress dialog.
        mAdapter = new YouHuiRecyclerViewAdapter(getContext(), this, mFriends, mHandler, mDialog);
        mLookmeList.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);
        mLookmeList.setLayoutManager(mManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteBean event) {
        // Removes the row at the event's position and redraws the list, leaving the empty view as
        // it is.
        int pos = event.getPos();
        mFriends.remove(pos);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.coupon_cancle:
                    if (menuWindow.isShowing()) {
                        menuWindow.dismiss();
                    }
                    break;
                // Closes the dialog, shows the progress dialog and starts the token request that
                // leads to deleting the row at mPostion.
                case R.id.coupon_yes:
                    if (menuWindow.isShowing()) {
                        menuWindow.dismiss();
                    }
                    getSave();
                    mDialog.show();
                    break;
            }
        }
    }

    @Override
    public void itemClick(int pos) {
        // Only the U tab opens the detail screen on a plain click, passing the coupon id and its
        // row position.
        if (mState.equals("U")) {
            Intent intent = new Intent(getContext(), YouHuiJuanXiangActivity.class);
            intent.putExtra("mcoupon_id", mFriends.get(pos).getMcoupon_id());
            intent.putExtra("pos", pos);
            startActivity(intent);
        }
    }

    @Override
    public void longClick(int pos) {
        mPostion = pos;
        // The dialog is created on the first long press and only shown again after that.
        if (menuWindow == null) {
            showPopwindow(view);
        } else {
            menuWindow.show();
        }

    }

    @Override
    public void chaClick(int pos) {
        // Flips the row's selection flag and redraws only that row.
        MyCouponBean.ReturnDataBean returnDataBean = mFriends.get(pos);
        if (returnDataBean.isSelcet()) {
            returnDataBean.setSelcet(false);
        } else {
            returnDataBean.setSelcet(true);
        }
        mAdapter.notifyItemChanged(pos);
    }

    @Override
    public void shiClick(int pos) {
        // Opens the detail screen for the row whatever the tab's type code.
        Intent intent = new Intent(getContext(), YouHuiJuanXiangActivity.class);
        intent.putExtra("mcoupon_id", mFriends.get(pos).getMcoupon_id());
        intent.putExtra("pos", pos);
        startActivity(intent);
    }
}
