/*
 * Shows a service home screen with an ad banner, a horizontal row of recommended categories and a
 * vertical merchant list, and lets the user narrow that list by category, region and ordering.
 * onCreate builds the views, reads the stored community and city ids, then sends a home request.
 * The response is matched in mHandler by message code -118 and fills the filter option lists, the
 * merchant list, the categories and the banner. Tapping one of the three filter labels loads that
 * filter's options into one shared popup, and picking an option stores its id and sends a filtered
 * query handled under code -227. The three filter fields persist between picks, so each query
 * carries all current choices.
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
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.google.gson.Gson;
import com.solsano.adapter.JiaZhengAdapter;
import com.solsano.adapter.ListRecAdapter;
import com.solsano.adapter.WeiXiuShangJiaAdapter;
import com.solsano.banner.BannerItem;
import com.solsano.banner.SimpleImageBanner;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.Homemaking;
import com.solsano.bean.ListBean;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.my.collection.CommodityOrder4;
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
 * Acts both as the click listener for the three filter labels and as the item-click callback for
 * the popup list adapter.
 */
public class WeixiufuwuActivity extends AppCompatActivity implements View.OnClickListener, ListRecAdapter.ItemClick {
    private SimpleImageBanner mBanner;
    private RecyclerView mShangJia;
    private RecyclerView mServiseItem;
    private JiaZhengAdapter mAdapter;
    private CommunitDao Cdao;
    private String community_id;
    private String mCity_id;
    private Gson gson;
    private Context context;
    /**
     * Created at declaration and only changed in place, because the adapter built in initView
     * keeps this same list reference; reassigning the field would leave the adapter showing the
     * old list.
     */
    private List<Homemaking.ReturnDataBean.RecSortBean> mRec_sort = new ArrayList<>();
    private List<Homemaking.ReturnDataBean.CommSortBean> mComm_sort;
    private List<Homemaking.ReturnDataBean.OrderTypeBean> mOrder_type;
    private List<Homemaking.ReturnDataBean.DistListBean> mDist_list;
    private WeiXiuShangJiaAdapter mJiaZhengShangJiaAdapter;
    /**
     * Same rule as mRec_sort: the merchant adapter holds this exact list, so responses clear and
     * refill it rather than replace it.
     */
    private List<Homemaking.ReturnDataBean.HsmchBean> mHsmch = new ArrayList<>();
    /**
     * Initial filter values that xUtils1 sends until the user picks otherwise; "0" matches the id
     * given to the synthetic "all" entries built in onClick.
     */
    private String mSort_id = "0";
    private String mRegion_id = "0";
    private String mSOrder_type = "I";
    private MyDialog mMyDialog;
    private RecyclerView mPopList;
    private List<ListBean> mListBeen;
    private TextView mTv0;
    private TextView mTv1;
    private TextView mTv2;
    private Dialog selectDialog;
    private ListRecAdapter mListRecAdapter;
    private List<BannerItem> mBannerItems;

    /**
     * Order matters here: context must be set before initView hands it to the adapters, and
     * mMyDialog must exist before the home request so the handler can dismiss it. The loading
     * dialog is shown only when connected, the same check xUtils makes before sending, so it is
     * not left open when no request went out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixiufuwu_activity);
        gson = new Gson();
        context = this;
        initView();
        mMyDialog = DialogUtils.GetDialog(context);
        initData();
        xUtils();
        if (Futil.isNetworkConnected()) {
            mMyDialog.show();
        }
    }

    private void initView() {
        mBanner = (SimpleImageBanner) findViewById(R.id.sib_the_most_comlex_usage);
        mServiseItem = (RecyclerView) findViewById(R.id.service_item);
        mServiseItem.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false));
        mAdapter = new JiaZhengAdapter(mRec_sort, context);
        mServiseItem.setAdapter(mAdapter);

        TextView viewById = (TextView) findViewById(R.id.tv_HousekeepingOrder);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommodityOrder4.class);
                startActivity(intent);
            }
        });


        mShangJia = (RecyclerView) findViewById(R.id.shangjia);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        // Auto-measure lets the merchant list size itself to its content rather than to a fixed
        // height.
        layout.setAutoMeasureEnabled(true);
        mShangJia.setLayoutManager(layout);
        mShangJia.setFocusable(false);
        mJiaZhengShangJiaAdapter = new WeiXiuShangJiaAdapter(mHsmch, context);
        mShangJia.setAdapter(mJiaZhengShangJiaAdapter);

        mTv0 = (TextView) findViewById(R.id.tv0);
        mTv0.setOnClickListener(this);
        mTv1 = (TextView) findViewById(R.id.tv1);
        mTv1.setOnClickListener(this);
        mTv2 = (TextView) findViewById(R.id.tv2);
        mTv2.setOnClickListener(this);


        // One dialog and one adapter over mListBeen serve all three filters; onClick refills
        // mListBeen before each show. Touching outside or pressing back closes it without a pick.
        selectDialog = new Dialog(context, R.style.pn_dialog);
        selectDialog.setContentView(R.layout.list_view);
        mPopList = (RecyclerView) selectDialog.findViewById(R.id.list);
        mPopList.setLayoutManager(new LinearLayoutManager(context));
        mListBeen = new ArrayList<>();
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
            // Takes the first stored community record, whose community and city ids go into every
            // request. A SQLException is only logged, leaving both ids null.
            Community community = Cdao.getCalls().get(0);
            community_id = community.getCommunity_id();
            mCity_id = community.getCity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the home data. The last argument to Futil.xutils, -118, is the msg.what value that
     * handleMessage checks to route the response. Without a connection it only shows a toast.
     */
    private void xUtils() {
        boolean networkConnected = Futil.isNetworkConnected();
        if (networkConnected) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "servicing", "servicing_home");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("community_id", community_id);
            maps.put("city_id", mCity_id);
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            Futil.xutils("https://api.service.example/", maps, mHandler, -118);
        } else {
            ToastUtil.show("无网络");
        }

    }

    /**
     * Sends the merchant query with the current sort, region and order type. For example, after
     * picking sort "3" and then region "5" with the order left at its default, it sends sort_id 3,
     * region_id 5 and order_type I.
     */
    private void xUtils1() {
        boolean networkConnected = Futil.isNetworkConnected();
        if (networkConnected) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "service", "housekeeping_query");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("community_id", community_id);
            maps.put("city_id", mCity_id);
            maps.put("sort_id", mSort_id);
            maps.put("region_id", mRegion_id);
            maps.put("order_type", mSOrder_type);
            Futil.addCityIdAndCommCommunityID(maps, context, false);
            Futil.xutils("https://api.service.example/", maps, mHandler, -227);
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

    // -118: home page data, -227: filtered merchant list
    Handler mHandler = new Handler() {
        // Dismisses the loading dialog first for either response code, so it closes even when the
        // state check below fails.
        @Override
        public void handleMessage(Message msg) {
            mMyDialog.dismiss();

            if (msg.what == -118) {
                JSONObject msg1 = (JSONObject) msg.obj;

                // optString returns an empty string for a missing key, so a response without a
                // state field skips the update instead of throwing.
                if (msg1.optString("state").equals("1")) {
                    Homemaking mHomemaking = Homemaking.objectFromData(msg1.toString());
                    mComm_sort = mHomemaking.getReturn_data().getComm_sort();
                    mOrder_type = mHomemaking.getReturn_data().getOrder_type();
                    mDist_list = mHomemaking.getReturn_data().getDist_list();
                    List<Homemaking.ReturnDataBean.HsmchBean> hsmch = mHomemaking.getReturn_data().getHsmch();
                    // The home response appends to the merchant and category lists without
                    // clearing them, then notifies each adapter so its view redraws.
                    mHsmch.addAll(hsmch);
                    mJiaZhengShangJiaAdapter.notifyDataSetChanged();
                    List<Homemaking.ReturnDataBean.RecSortBean> rec_sort = mHomemaking.getReturn_data().getRec_sort();
                    mRec_sort.addAll(rec_sort);
                    mAdapter.notifyDataSetChanged();
                    List<Homemaking.ReturnDataBean.HomeAdvBean> home_adv = mHomemaking.getReturn_data().getHome_adv();
                    // Banner items are rebuilt on every home response: the list is created once
                    // and cleared on later calls, then gets one item per advert carrying its image
                    // URL and name.
                    if (mBannerItems == null){
                        mBannerItems = new ArrayList<>();
                    }else {
                        mBannerItems.clear();
                    }
                    for (int i = 0; i < home_adv.size(); i++) {
                        Homemaking.ReturnDataBean.HomeAdvBean homeAdvBean = home_adv.get(i);
                        BannerItem item = new BannerItem();
                        item.imgUrl = homeAdvBean.getImg_url();
                        item.title = homeAdvBean.getAd_name();
                        mBannerItems.add(item);

                    }
                    // The source is set before startScroll, so scrolling begins over the freshly
                    // built items with the zoom-in selection animation.
                    mBanner.setSelectAnimClass(ZoomInEnter.class)
                            .setSource(mBannerItems)
                            .startScroll();
                }
            } else if (msg.what == -227) {
                JSONObject msg1 = (JSONObject) msg.obj;
                mMyDialog.dismiss();

                // On success the filtered list replaces the merchants in place; on failure the
                // return_data text is shown as a toast.
                if (msg1.optString("state").equals("1")) {
                    String return_data = msg1.optString("return_data");
                    if (return_data != null) {
                        // Here return_data is parsed as a JSON array of merchant beans, unlike the
                        // home response, where it is an object holding several lists.
                        List<Homemaking.ReturnDataBean.HsmchBean> homeAdvBeen = Homemaking.ReturnDataBean.HsmchBean.arrayHsmchBeanFromData(return_data);
                        mHsmch.clear();
                        mHsmch.addAll(homeAdvBeen);
                        mJiaZhengShangJiaAdapter.notifyDataSetChanged();
                    } else {
                        mHsmch.clear();
                        mJiaZhengShangJiaAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(msg1.optString("return_data"));
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Each label fills the shared popup with its own options before showing it. The region and
     * category lists start with a synthetic entry whose id is "0", while the ordering list has
     * none. If the home response has not arrived yet, those option lists are null, so only the
     * synthetic entry, or nothing for ordering, appears.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv1:
                mListBeen.clear();
                Homemaking.ReturnDataBean.DistListBean distListBean = new Homemaking.ReturnDataBean.DistListBean();
                distListBean.setRegion_name("全部区域");
                distListBean.setRegion_id("0");
                mListBeen.add(distListBean);
                if (mDist_list != null) {
                    mListBeen.addAll(mDist_list);
                }
                mListRecAdapter.notifyDataSetChanged();
                selectDialog.show();
                break;
            case R.id.tv2:
                mListBeen.clear();
                if (mOrder_type != null) {
                    mListBeen.addAll(mOrder_type);
                }
                mListRecAdapter.notifyDataSetChanged();
                selectDialog.show();
                break;
            case R.id.tv0:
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
        }
    }

    /**
     * The runtime type of the picked bean shows which filter it came from, since all three share
     * one list. The chosen id is stored, the label shows the chosen name, the filtered query is
     * sent and the popup closes. The other two filters keep their previous values.
     */
    @Override
    public void onItemClick(ListBean listBean) {
        if (listBean instanceof Homemaking.ReturnDataBean.CommSortBean) {
            Homemaking.ReturnDataBean.CommSortBean commSortBean = (Homemaking.ReturnDataBean.CommSortBean) listBean;
            mSort_id = commSortBean.getSort_id();
            mTv0.setText(commSortBean.getSort_name());
            xUtils1();
            if (Futil.isNetworkConnected()) {
                mMyDialog.show();
            }
            selectDialog.dismiss();

        } else if (listBean instanceof Homemaking.ReturnDataBean.OrderTypeBean) {
            Homemaking.ReturnDataBean.OrderTypeBean orderTypeBean = (Homemaking.ReturnDataBean.OrderTypeBean) listBean;
            mSOrder_type = orderTypeBean.getType();
            mTv2.setText(orderTypeBean.getName());
            xUtils1();
            if (Futil.isNetworkConnected()) {
                mMyDialog.show();
            }
            selectDialog.dismiss();
        } else if (listBean instanceof Homemaking.ReturnDataBean.DistListBean) {
            Homemaking.ReturnDataBean.DistListBean distListBean = (Homemaking.ReturnDataBean.DistListBean) listBean;
            mRegion_id = distListBean.getRegion_id();
            mTv1.setText(distListBean.getRegion_name());
            xUtils1();
            if (Futil.isNetworkConnected()) {
                mMyDialog.show();
            }
            selectDialog.dismiss();
        }
    }
}
