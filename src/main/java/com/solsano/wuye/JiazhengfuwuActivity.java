/*
 * Shows a home-services screen: a banner, a horizontal row of recommended categories, and a list
 * of merchants that the user can filter by category, region and order type. onCreate reads the
 * first stored community for the community and city ids, then sends the home request, which is
 * answered with what -118. That response fills the adapters' shared lists and the banner, and
 * saves the three filter option lists. Each filter tab refills one shared pop-up list. Picking an
 * entry updates that filter and sends a query, answered with what -227, whose result replaces the
 * merchant list. Both replies arrive on mHandler, which first dismisses the loading dialog.
 */
package com.solsano.wuye;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.google.gson.Gson;
import com.solsano.adapter.JiaZhengAdapter;
import com.solsano.adapter.JiaZhengShangJiaAdapter;
import com.solsano.adapter.ListRecAdapter;
import com.solsano.banner.BannerItem;
import com.solsano.banner.SimpleImageBanner;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.Homemaking;
import com.solsano.bean.ListBean;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.my.collection.CommodityOrder3;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for the three filter tabs and as the item-click callback of the
 * pop-up list. One dialog and one adapter are reused for all three filters.
 */
public class JiazhengfuwuActivity extends AppCompatActivity implements View.OnClickListener, ListRecAdapter.ItemClick {
    private SimpleImageBanner mBanner;
    private List<BannerItem> mBannerItems;

    /**
     * Passed to mAdapter in initView and filled in place by the -118 reply. Assigning a new list
     * here would leave the adapter showing the old one.
     */
    private List<Homemaking.ReturnDataBean.RecSortBean> mRec_sort = new ArrayList<>();
    /**
     * Passed to mJiaZhengShangJiaAdapter and filled in place. The -118 reply appends to it, and
     * the -227 reply clears and refills it.
     */
    private List<Homemaking.ReturnDataBean.HsmchBean> mHsmch = new ArrayList<>();
    private RecyclerView mServiseItem;
    private JiaZhengAdapter mAdapter;
    private RecyclerView mShangJia;
    private JiaZhengShangJiaAdapter mJiaZhengShangJiaAdapter;
    private Gson gson;
    private CommunitDao Cdao;
    private String community_id;
    private String mCity_id;
    private Context context;
    private MyDialog mMyDialog;
    /**
     * The three filter option lists stay null until a -118 reply with state "1" arrives, so
     * onClick checks them before adding.
     */
    private List<Homemaking.ReturnDataBean.CommSortBean> mComm_sort;
    private List<Homemaking.ReturnDataBean.OrderTypeBean> mOrder_type;
    private List<Homemaking.ReturnDataBean.DistListBean> mDist_list;
    /**
     * Region id and sort id start at "0", the id given to the "all" entry that onClick puts first
     * in those two lists. The order type starts at "I".
     */
    private String mSort_id = "0";
    private String mRegion_id = "0";
    private String mSOrder_type = "I";
    private TextView mTv0;
    private TextView mTv1;
    private TextView mTv2;
    private Dialog selectDialog;
    private RecyclerView mPopList;
    private ListRecAdapter mListRecAdapter;
    /**
     * Backs mListRecAdapter and is cleared and refilled each time a tab is tapped. It can hold any
     * of three ListBean subclasses, and onItemClick tells them apart by type.
     */
    private List<ListBean> mListBeen;


    /**
     * Receives the replies of both requests, keyed by the what code each request passed to
     * Futil.xutils. The loading dialog is dismissed before the code is checked, so it closes on
     * any reply.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mMyDialog.dismiss();
            if (msg.what == -118) {
                JSONObject bean1 = (JSONObject) msg.obj;
                String state = bean1.optString("state");
                // Only state "1" is parsed; any other state on the home reply changes nothing on
                // screen.
                if (state.equals("1")) {
                    Homemaking homemaking = Homemaking.objectFromData(bean1.toString());
                    mComm_sort = homemaking.getReturn_data().getComm_sort();
                    mOrder_type = homemaking.getReturn_data().getOrder_type();
                    mDist_list = homemaking.getReturn_data().getDist_list();
                    List<Homemaking.ReturnDataBean.HsmchBean> hsmch = homemaking.getReturn_data().getHsmch();
                    // Appends to the list rather than replacing it. The notify call after it is
                    // needed because the adapter holds this same list object.
                    mHsmch.addAll(hsmch);
                    mJiaZhengShangJiaAdapter.notifyDataSetChanged();
                    List<Homemaking.ReturnDataBean.RecSortBean> rec_sort = homemaking.getReturn_data().getRec_sort();
                    mRec_sort.addAll(rec_sort);
                    mAdapter.notifyDataSetChanged();
                    List<Homemaking.ReturnDataBean.HomeAdvBean> home_adv = homemaking.getReturn_data().getHome_adv();
                    // The banner list is created once and then cleared and reused, so a second
                    // reply does not stack items. Each advert contributes its image URL and its
                    // name as the title.
                    if (mBannerItems == null) {
                        mBannerItems = new ArrayList<>();
                    } else {
                        mBannerItems.clear();
                    }
                    for (int i = 0; i < home_adv.size(); i++) {
                        Homemaking.ReturnDataBean.HomeAdvBean homeAdvBean = home_adv.get(i);
                        BannerItem item = new BannerItem();
                        item.imgUrl = homeAdvBean.getImg_url();
                        item.title = homeAdvBean.getAd_name();
                        mBannerItems.add(item);
                    }
                    // Hands the rebuilt list to the banner with a zoom-in selection animation and
                    // starts the automatic scrolling.
                    mBanner.setSelectAnimClass(ZoomInEnter.class).setSource(mBannerItems).startScroll();
                }
            } else if (msg.what == -227) {
                JSONObject object = (JSONObject) msg.obj;
                mMyDialog.dismiss();
                String state = object.optString("state");
                if (state.equals("1")) {
                    String return_data = object.optString("return_data");
                    // An empty return_data means no merchant matches, so the list is cleared
                    // instead of being left showing the previous results.
                    if (!TextUtils.isEmpty(return_data)) {
                        List<Homemaking.ReturnDataBean.HsmchBean> homeAdvBeen = Homemaking.ReturnDataBean.HsmchBean.arrayHsmchBeanFromData(return_data);
                        mHsmch.clear();
                        mHsmch.addAll(homeAdvBeen);
                        mJiaZhengShangJiaAdapter.notifyDataSetChanged();
                    } else {
                        mHsmch.clear();
                        mJiaZhengShangJiaAdapter.notifyDataSetChanged();
                    }

                } else {
                    // When the state is not "1", return_data is shown to the user as a message
                    // instead of being parsed.
                    ToastUtil.show(object.optString("return_data"));
                }
            }

            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiazhengfuwu_activity);
        gson = new Gson();
        context = this;
        // context is assigned before initView because initView passes it to every adapter and
        // layout manager. The adapters must exist before xUtils, since the reply handler notifies
        // them.
        initView();
        mMyDialog = DialogUtils.GetDialog(context);
        initData();
        xUtils();
        // Shows the loading dialog only under the same condition xUtils uses to send. Without a
        // network no reply would come to dismiss it.
        if (Futil.isNetworkConnected()) {
            mMyDialog.show();
        }

    }

    private void initView() {
        this.mBanner = (SimpleImageBanner) this.findViewById(R.id.sib_the_most_comlex_usage);
        mServiseItem = (RecyclerView) findViewById(R.id.service_item);
        // The recommended-category row scrolls horizontally.
        mServiseItem.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new JiaZhengAdapter(mRec_sort, context);
        mServiseItem.setAdapter(mAdapter);
        TextView viewById = (TextView) findViewById(R.id.tv_HousekeepingOrder);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CommodityOrder3.class));
            }
        });
        mShangJia = (RecyclerView) findViewById(R.id.shangjia);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        // Auto-measure, plus removing focus from the list, lets the merchant list size itself to
        // its content without taking focus when the screen opens.
        layout.setAutoMeasureEnabled(true);
        mShangJia.setLayoutManager(layout);
        mShangJia.setFocusable(false);
        mJiaZhengShangJiaAdapter = new JiaZhengShangJiaAdapter(mHsmch, context);
        mShangJia.setAdapter(mJiaZhengShangJiaAdapter);
        mTv0 = (TextView) findViewById(R.id.tv0);
        mTv0.setOnClickListener(this);
        mTv1 = (TextView) findViewById(R.id.tv1);
        mTv1.setOnClickListener(this);
        mTv2 = (TextView) findViewById(R.id.tv2);
        mTv2.setOnClickListener(this);
        //弹出列表
        selectDialog = new Dialog(context, R.style.pn_dialog);
        selectDialog.setContentView(R.layout.list_view);
        // One pop-up RecyclerView serves all three filters. It can be closed by the back key or by
        // touching outside it without changing any filter.
        mPopList = (RecyclerView) selectDialog.findViewById(R.id.list);
        mPopList.setLayoutManager(new LinearLayoutManager(context));
        mListBeen = new ArrayList<ListBean>();
        mListRecAdapter = new ListRecAdapter(mListBeen, context);
        mListRecAdapter.setItemClick(this);
        mPopList.setAdapter(mListRecAdapter);
        selectDialog.setCancelable(true);
        selectDialog.setCanceledOnTouchOutside(true);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        Cdao = CommunitDao.getInstance(context);
        try {
            // Takes the first stored community as the current one. If the query throws
            // SQLException, both ids stay null and are sent as such.
            Community community = Cdao.getCalls().get(0);
            community_id = community.getCommunity_id();
            mCity_id = community.getCity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            //加密
            Encrypt.setMap(maps, "ml_api", "service", "housekeeping_home");
            // Member id and session key come from shared preferences, defaulting to an empty
            // string when absent.
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("community_id", community_id);
            maps.put("city_id", mCity_id);
            Futil.addCityIdAndCommCommunityID(maps, context, false);


            // The reply is posted to mHandler with what -118. Without a network only a message is
            // shown and no request is sent.
            Futil.xutils("https://api.example/", maps, mHandler, -118);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Sends the filtered merchant query with the current values of all three filters. The reply
     * arrives on mHandler with what -227.
     */
    private void xUtils1() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            //加密
            Encrypt.setMap(maps, "ml_api", "service", "housekeeping_query");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("community_id", community_id);
            maps.put("city_id", mCity_id);
            // All three filters are sent together, so changing one keeps the other two. For
            // example, with sort "0" and order "I" still in place, picking region "5" sends
            // sort_id=0, region_id=5, order_type=I.
            maps.put("sort_id", mSort_id);
            maps.put("region_id", mRegion_id);
            maps.put("order_type", mSOrder_type);
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            Futil.xutils("https://api.example/", maps, mHandler, -227);
        } else {
            ToastUtil.show("无网络");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv1:
                // The region list gets an extra first entry with id "0", ahead of the server's
                // regions.
                mListBeen.clear();
                Homemaking.ReturnDataBean.DistListBean distListBean = new Homemaking.ReturnDataBean.DistListBean();
                distListBean.setRegion_name("全部区域");
                distListBean.setRegion_id("0");
                mListBeen.add(distListBean);
                // Lists stay null until the first request has succeeded
                if (mDist_list != null) {
                    mListBeen.addAll(mDist_list);
                }
                mListRecAdapter.notifyDataSetChanged();
                selectDialog.show();
                break;
            case R.id.tv2:
                mListBeen.clear();
                // The order-type list has no added "all" entry, so it is exactly what the server
                // sent. It is empty if no home reply has arrived yet.
                if (mOrder_type != null) {
                    mListBeen.addAll(mOrder_type);
                }
                mListRecAdapter.notifyDataSetChanged();
                selectDialog.show();
                break;
            case R.id.tv0:
                // The category list gets an extra first entry with sort id "0", ahead of the
                // server's categories.
                mListBeen.clear();
                Homemaking.ReturnDataBean.CommSortBean commSortBean = new Homemaking.ReturnDataBean.CommSortBean();
                commSortBean.setSort_id("0");
                commSortBean.setSort_name("全部分类");
                mListBeen.add(commSortBean);
                if (mComm_sort != null) {
                    mListBeen.addAll(mComm_sort);
                }
                mListRecAdapter.notifyDataSetChanged();
                selectDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(ListBean listBean) {
        if (listBean instanceof Homemaking.ReturnDataBean.CommSortBean) {
            Homemaking.ReturnDataBean.CommSortBean ListBean = (Homemaking.ReturnDataBean.CommSortBean) listBean;
            mSort_id = ListBean.getSort_id();
            mTv0.setText(ListBean.getSort_name());
            xUtils1();
            // The loading dialog is shown only when xUtils1 could actually send, so a reply will
            // arrive to dismiss it.
            if (Futil.isNetworkConnected()) {
                mMyDialog.show();
            }
            selectDialog.dismiss();
        } else if (listBean instanceof Homemaking.ReturnDataBean.OrderTypeBean) {
            Homemaking.ReturnDataBean.OrderTypeBean ListBean = (Homemaking.ReturnDataBean.OrderTypeBean) listBean;
            mSOrder_type = ListBean.getType();
            mTv2.setText(ListBean.getName());
            xUtils1();
            if (Futil.isNetworkConnected()) {
                mMyDialog.show();
            }
            selectDialog.dismiss();
        } else if (listBean instanceof Homemaking.ReturnDataBean.DistListBean) {
            Homemaking.ReturnDataBean.DistListBean ListBean = (Homemaking.ReturnDataBean.DistListBean) listBean;
            mRegion_id = ListBean.getRegion_id();
            mTv1.setText(ListBean.getRegion_name());
            xUtils1();
            if (Futil.isNetworkConnected()) {
                mMyDialog.show();
            }
            selectDialog.dismiss();
        }
    }
}
