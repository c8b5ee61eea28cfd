/*
 * Shows a screen with an auto-playing advertisement banner above a four-column grid of service
 * entries, loaded page by page from a remote API. onCreate builds a Handler first, then init wires
 * the views and pull-to-refresh and sends the first request through initData. The Handler's -239
 * case takes the JSON reply, refills or extends the grid, and shows or hides the banner and the
 * empty-state view. mStart_num is the shared page index: pull-down resets it to 0, pull-up raises
 * it, and failure paths step it back. Banner taps are routed by the ad's open_type and app_key to
 * other screens.
 */
package com.solsano.wuye;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.BianminfuwuAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.bean.bean.utils.LoadPicture;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.IntegralMall;
import com.solsano.discovery.shopping.OrganicFood;
import com.solsano.discovery.shopping.Store;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.lly.LlyVipDetailActivity;
import com.solsano.my.collection.CommodityOrder;
import com.solsano.my.setup.PlayVideoActivityTwo;
import com.solsano.tyzx.HomeActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.wuye.bean.BianMinBean;
import com.solsano.yunchart.ovactivity.FriRequestActivity;
import com.solsano.yunchart.ovactivity.GuanZhu2Activity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/*便民服务更多*/
public class BianMinFuWu1Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this in init and used for intents, the DAO, shared preferences and the adapter.
     */
    private Context context;
    private Banner viewPager;
    /**
     * Banner data. The same list is given to banner.update and read by position in the click
     * listener, so it is only cleared and refilled when page 0 arrives.
     */
    private List<BianMinBean.ReturnDataBean.AdvListBean> mAdv_list;
    private RecyclerView listview;
    /**
     * Backing list handed to the adapter. It is changed in place and then notifyDataSetChanged is
     * called, so it must never be replaced with a new list.
     */
    private ArrayList<BianMinBean.ReturnDataBean.ServiceMoreBean> mBeanList;
    private BianminfuwuAdapter adapter;
    private ImageView back;
    private MyDialog mMyDialog;
    /**
     * Empty-state view, visible only when a successful reply leaves mBeanList empty.
     */
    private View mMisi;
    private Handler mHandler;
    private PullToRefreshScrollView mRefresh;
    private CommunitDao mCommunitDao;
    /**
     * Zero-based page index, multiplied by 12 in initData. For example, after two pull-ups it is
     * 2, so the request asks from item 24.
     */
    private int mStart_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bian_min_fu_wu1);
        // The Handler must exist before init runs, because init calls initData, which passes
        // mHandler along with the request.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int what = msg.what;
                JSONObject obj = (JSONObject) msg.obj;
                switch (what) {
                    case -239:
                        // The refresh indicator and loading dialog are closed first on every
                        // reply, whatever its state.
                        mRefresh.onRefreshComplete();
                        if (mMyDialog.isShowing()) {
                            mMyDialog.dismiss();
                        }
                        String state = obj.optString("state");
                        // A state of "1" means success. optString yields an empty string when the
                        // key is missing, so such replies fall to the generic-error branch.
                        if (state.equals("1")) {
                            BianMinBean bianMinBean = BianMinBean.objectFromData(obj.toString());
                            List<BianMinBean.ReturnDataBean.ServiceMoreBean> service_more = bianMinBean.getReturn_data().getService_more();
                            // Page 0 replaces both the services and the banner ads. Later pages
                            // only append services and leave the banner as it is.
                            if (mStart_num == 0) {
                                mBeanList.clear();
                                List<BianMinBean.ReturnDataBean.AdvListBean> adv_list = bianMinBean.getReturn_data().getAdv_list();
                                mAdv_list.clear();
                                mAdv_list.addAll(adv_list);
                                // The banner is hidden entirely when the server sends no ads.
                                if (mAdv_list.size() > 0) {
                                    viewPager.update(mAdv_list);
                                    viewPager.setVisibility(View.VISIBLE);
                                } else {
                                    viewPager.setVisibility(View.GONE);
                                }
                            }
                            mBeanList.addAll(service_more);
                            adapter.notifyDataSetChanged();
                            // Toggles the empty-state view from the total list size, not from this
                            // page's size.
                            if (mBeanList.size() > 0) {
                                mMisi.setVisibility(View.GONE);
                            } else {
                                mMisi.setVisibility(View.VISIBLE);
                            }
                        } else if (state.equals("0")) {
                            // Undoes the page increment from a pull-up, so the next pull-up asks
                            // for the same page again. The guard keeps the index at 0 or above.
                            if (mStart_num > 0) {
                                mStart_num--;
                            }
                            // For state "0", the server's return_data text is shown as the toast
                            // message.
                            ToastUtil.show(obj.optString("return_data"));
                        } else {
                            if (mStart_num > 0) {
                                mStart_num--;
                            }
                            ToastUtil.show("数据异常,请稍后");
                        }
                        break;
                    default:
                        break;

                }
                // Returning false lets the Handler's own handleMessage also run after this
                // callback.
                return false;
            }
        });
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    /**
     * Order matters here: views and adapters are set up, then the dialog is shown, then the first
     * request is sent.
     */
    private void init() {
        context = this;
        mAdv_list = new ArrayList<BianMinBean.ReturnDataBean.AdvListBean>();
        mCommunitDao = CommunitDao.getInstance(context);
        mStart_num = 0;
        mMisi = findViewById(R.id.misi);
        viewPager = (Banner) findViewById(R.id.banner);
        // Slides advance every 3000 ms.
        viewPager.setDelayTime(3000);
        viewPager.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Items arrive as AdvListBean because banner.update is given mAdv_list; the cast
                // depends on that.
                BianMinBean.ReturnDataBean.AdvListBean path1 = (BianMinBean.ReturnDataBean.AdvListBean) path;
                String url = path1.getImg_url();
                LoadPicture.GlideCache(context, url, imageView);
            }
        });
        viewPager.startAutoPlay();
        viewPager.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BianMinBean.ReturnDataBean.AdvListBean adv_list = null;
                if (mAdv_list.size() > position)
                    adv_list = mAdv_list.get(position);
                String open_type = adv_list.getOpen_type();
                // open_type "3" opens ad_url in PlayVideoActivityTwo with from set to "wangzhi".
                // "1" and "2" are routed by app_key. Any other value does nothing.
                if (!TextUtils.isEmpty(open_type) && open_type.equals("3")) {
                    Intent intent = new Intent(context, PlayVideoActivityTwo.class);
                    intent.putExtra("from", "wangzhi");
                    intent.putExtra("url", adv_list.getAd_url());
                    context.startActivity(intent);
                } else if (!TextUtils.isEmpty(open_type) && (open_type.equals("1") || open_type.equals("2"))) {

                    String app_key = adv_list.getApp_key();
                    String app_id = adv_list.getApp_id();
                    // app_key selects the target screen and app_id carries the id for it, under
                    // the extra key that screen reads. Keys not listed here do nothing.
                    if (app_key.equals("304")) {
                        Intent i = new Intent(context, RepairInfoActivity1.class);
                        i.putExtra("repair_id", app_id);
                        context.startActivity(i);
                    } else if (app_key.equals("2")) {
                        Intent intent = new Intent(context, LlyVipDetailActivity.class).putExtra("id", app_id).putExtra("location", "").putExtra("member_id", "");
                        context.startActivity(intent);
                    } else if (app_key.equals("305")) {
                        Intent intent = new Intent(context, CommodityOrder.class);
                        context.startActivity(intent);
                    } else if (app_key.equals("4")) {
                        Intent intent = new Intent(context, FriRequestActivity.class);
                        context.startActivity(intent);
                    } else if (app_key.equals("3")) {
                        Intent intent = new Intent(context, GuanZhu2Activity.class);
                        context.startActivity(intent);
                    } else if (app_key.equals("129")) {
                        String id = app_id;
                        Intent intent = new Intent(context, com.solsano.wuye.NoticeDetailActivity.class);
                        intent.putExtra("article_id", id);
                        context.startActivity(intent);
                    } else if (app_key.equals("200")) {
                        Intent intent = new Intent(context, IntegralMall.class);
                        context.startActivity(intent);
                    } else if (app_key.equals("201")) {
                        Intent intent = new Intent(context, OrganicFood.class);
                        intent.putExtra("sign", "free");
                        context.startActivity(intent);
                    } else if (app_key.equals("203")) {
                        Intent intent = new Intent(context, OrganicFood.class);
                        intent.putExtra("sign", "buy");
                        context.startActivity(intent);
                    } else if (app_key.equals("204")) {
                        Intent intent = new Intent(context, OrganicFood.class);
                        // Keys 201 and 203 to 206 all open OrganicFood and differ only in the sign
                        // extra.
                        intent.putExtra("sign", "organic");
                        context.startActivity(intent);
                    } else if (app_key.equals("205")) {
                        Intent intent = new Intent(context, OrganicFood.class);
                        intent.putExtra("sign", "import");
                        context.startActivity(intent);
                    } else if (app_key.equals("206")) {
                        Intent intent = new Intent(context, OrganicFood.class);
                        intent.putExtra("sign", "area");
                        context.startActivity(intent);
                    } else if (app_key.equals("301")) {
                        String id = app_id;
                        // Keys 301 and 5 skip navigation when app_id is empty, since the target
                        // needs an id.
                        if (!TextUtils.isEmpty(id)) {
                            Intent intent = new Intent(context, Store.class);
                            intent.putExtra("sellerId", id);
                            context.startActivity(intent);
                        }
                    } else if (app_key.equals("303")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // For key 303, app_id is treated as a URI and opened with ACTION_VIEW.
                        // Appending an empty string turns a null id into the text "null" rather
                        // than passing null.
                        Uri content_url = Uri.parse(app_id + "");
                        intent.setData(content_url);
                        // The view is opened in a new task and kept out of the recent-apps list.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                    } else if (app_key.equals("5")) {
                        String bill_id = app_id;
                        if (!TextUtils.isEmpty(bill_id)) {
                            Intent intent = new Intent(context, BillDetailActivity.class);
                            intent.putExtra("bill_id", bill_id);
                            context.startActivity(intent);
                        }
                    } else if (app_key.equals("302")) {
                        String id = app_id;
                        Intent intent = new Intent(context, DetailSortActivity.class);
                        intent.putExtra("goods_id", id);
                        context.startActivity(intent);
                    } else if (app_key.equals("55")) {
                        Intent intent = new Intent();
                        intent.setAction("shaxinshouye");
                        // The broadcast reaches only receivers holding this permission.
                        // HomeActivity is then started only if its static isForeground flag says
                        // it is not already showing.
                        context.sendBroadcast(intent, "com.solsano.tyzx.permission.SolsaNoReceiver");
                        if (!HomeActivity.isForeground) {
                            Intent intent1 = new Intent(context, HomeActivity.class);
                            context.startActivity(intent1);
                        }
                    }
                }
            }
        });

        listview = (RecyclerView) findViewById(R.id.gv_mall);
        mBeanList = new ArrayList<BianMinBean.ReturnDataBean.ServiceMoreBean>();
        adapter = new BianminfuwuAdapter(context, mBeanList);
        listview.setAdapter(adapter);
        // Four columns. Auto-measure lets the grid take its full content height inside the
        // pull-to-refresh scroll view.
        GridLayoutManager layout = new GridLayoutManager(context, 4);
        layout.setAutoMeasureEnabled(true);
        listview.setLayoutManager(layout);
        mRefresh = (PullToRefreshScrollView) findViewById(R.id.refresh_mall);
        // BOTH enables pull-down to reload from page 0 and pull-up to load the next page.
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 0 makes the handler clear the list and the banner before adding the
                // reply.
                mStart_num = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The index is raised before the request. Offline or failed replies step it back.
                mStart_num++;
                initData();
            }
        });
        mMyDialog = DialogUtils.GetDialog(context);
        back = (ImageView) findViewById(R.id.back);
        // The dialog is shown before the first load and dismissed by the handler or by initData's
        // early exits.
        mMyDialog.show();
        initData();
    }

    private void initData() {
        // When offline, the page increment is rolled back, the indicators are stopped and a toast
        // is shown, with no request sent.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // Parameters start from Encrypt.setMap with the API and service names. The member id
            // and session key are then added from shared preferences, as empty strings when not
            // stored.
            Encrypt.setMap(map, "ml_api", "service", "service_more");
            String user_id = SharedPreUtils.getString("member_id", "", context);
            map.put("user_id", user_id);
            String session_key = SharedPreUtils.getString("session_key", "", context);
            map.put("session_key", session_key);
            List<Community> communities = null;
            try {
                // A SQLException leaves communities null, which leads to the branch that only
                // closes the indicators.
                communities = mCommunitDao.queryAll();
            } catch (SQLException e) {
            }
            // The city comes from the first stored community. Without any stored community, no
            // request is made.
            if (communities != null && communities.size() > 0) {
                map.put("city_id", communities.get(0).getCity_id());
                // 12 items per page
                int i = mStart_num * 12;
                map.put("start_num", i + "");
                map.put("per_pager_nums", 12 + "");
                map.toString();
                // The reply comes back through mHandler under code -239, which handleMessage
                // switches on.
                Futil.xutils("https://api.service.example/", map, mHandler, -239);
            } else {
                mRefresh.onRefreshComplete();
                if (mMyDialog.isShowing()) {
                    mMyDialog.dismiss();
                }
            }
        } else {
            if (mStart_num > 0) {
                mStart_num--;
            }
            mRefresh.onRefreshComplete();
            if (mMyDialog.isShowing()) {
                mMyDialog.dismiss();
            }
            ToastUtil.show("请检查网络");
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view registered with this listener and closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
