/*
 * Shows a government-services home screen with an image banner, two horizontal rows of service
 * entries and a vertical news list, all filled from one network response. onCreate builds the
 * views in initView and only then calls xutils, because the handler writes into the banner, the
 * title views and the three adapters that initView creates. xutils sends the stored user, session
 * and community ids, tagged -219, and mHandler receives the JSON result. The handler refills the
 * lists that the adapters were built over and notifies them. Banner taps read mAdv_list by
 * position and open another screen chosen by the entry's open_type and app_key.
 */
package com.solsano.my.zhengwu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solsano.adapter.ZhengWu2Adapter;
import com.solsano.adapter.ZhengWuAdapter;
import com.solsano.bean.ZhengWuBean;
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
import com.solsano.wuye.BillDetailActivity;
import com.solsano.wuye.NoticeDetailActivity;
import com.solsano.wuye.RepairInfoActivity1;
import com.solsano.wuye.ZhengWuActivity;
import com.solsano.yunchart.ovactivity.FriRequestActivity;
import com.solsano.yunchart.ovactivity.GuanZhu2Activity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ZhiHuiZhengWuActivity extends AppCompatActivity {

    private RecyclerView mRlFuWu;
    /**
     * Entries of the first sort category; ZhengWuAdapter was built over this same list instance,
     * so it is refilled in place with clear and addAll rather than reassigned.
     */
    private List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> mNextBeen = new ArrayList<>();
    /**
     * Entries of the second sort category, shared in the same way with mAdapter1.
     */
    private List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> mNextBeen1 = new ArrayList<>();
    private ZhengWuAdapter mAdapter;
    private ZhengWuAdapter mAdapter1;
    private RecyclerView mRlZhengWu;
    private ZhengWu2Adapter mAdapter2;
    private RecyclerView mRlContent;
    /**
     * News rows shared with mAdapter2 and refilled in place by the handler.
     */
    private List<ZhengWuBean.ReturnDataBean.GovNewsDataBean> mGovNewsDataBeen = new ArrayList<>();
    /**
     * Ads from the latest successful response; null until one arrives, which is why the banner
     * click listener checks it before indexing by position.
     */
    private List<ZhengWuBean.ReturnDataBean.AdvListBean> mAdv_list;
    private TextView mTVFuWu;
    private TextView mTVZhengWu;
    private Banner mBanner;
    /**
     * Banner image URLs, appended in the same order as mAdv_list so that banner position n maps to
     * mAdv_list entry n.
     */
    private List<String> mStrings = new ArrayList<>();
    private Context mContext;

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * touch views directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // The cast assumes the sender always puts a JSONObject in msg.obj.
            JSONObject object = (JSONObject) msg.obj;
            switch (what) {
                case -219:
                    String state = object.optString("state");
                    // state "1" carries data, "0" carries an error text in return_data; any other
                    // state value is ignored without feedback.
                    if (state.equals("1")) {
                        ZhengWuBean zhengWuBean = ZhengWuBean.objectFromData(object.toString());
                        mAdv_list = zhengWuBean.getReturn_data().getAdv_list();
                        for (int i = 0; i < mAdv_list.size(); i++) {
                            ZhengWuBean.ReturnDataBean.AdvListBean advListBean = mAdv_list.get(i);
                            mStrings.add(advListBean.getImg_url());
                        }
                        // The image list is handed to the banner before start(), so the slideshow
                        // begins with the URLs gathered above.
                        mBanner.setImages(mStrings);
                        mBanner.start();
                        List<ZhengWuBean.ReturnDataBean.GovNewsDataBean> gov_news_data = zhengWuBean.getReturn_data().getGov_news_data();
                        mGovNewsDataBeen.clear();
                        mGovNewsDataBeen.addAll(gov_news_data);
                        mAdapter2.notifyDataSetChanged();
                        List<ZhengWuBean.ReturnDataBean.SortDataBean> sort_data = zhengWuBean.getReturn_data().getSort_data();
                        // The first category fills the upper row. With an empty sort_data only the
                        // title is blanked, and mNextBeen keeps whatever it held before.
                        if (sort_data.size() > 0) {
                            ZhengWuBean.ReturnDataBean.SortDataBean sortDataBean = sort_data.get(0);
                            mTVFuWu.setText(sortDataBean.getSort_name());
                            List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> next = sortDataBean.getNext();
                            mNextBeen.clear();
                            mNextBeen.addAll(next);
                            mAdapter.notifyDataSetChanged();
                        }else {
                            mTVFuWu.setText("");
                        }
                        // The second category fills the lower row only when at least two
                        // categories came back; with exactly one, the lower title is blanked.
                        if (sort_data.size() > 1) {
                            ZhengWuBean.ReturnDataBean.SortDataBean sortDataBean = sort_data.get(1);
                            mTVZhengWu.setText(sortDataBean.getSort_name());
                            List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> next = sortDataBean.getNext();
                            mNextBeen1.clear();
                            mNextBeen1.addAll(next);
                            mAdapter1.notifyDataSetChanged();
                        }else {
                            mTVZhengWu.setText("");
                        }
                    } else if (state.equals("0")) {
                        // The server's own message is shown as a toast.
                        ToastUtil.show(object.optString("return_data"));
                    }
                    break;
            }
        }
    };
    /**
     * The activity itself, used by the banner click listener to start activities and send the
     * broadcast.
     */
    private Context context=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_hui_zheng_wu);
        mContext = this;
        // initView must run before xutils, since a reply can reach mHandler, which uses mBanner
        // and the adapters.
        initView();
        xutils();

    }

    /**
     * Requests the screen's data; the reply comes back asynchronously through mHandler, not as a
     * return value.
     */
    public void xutils() {
        boolean networkConnected = Futil.isNetworkConnected();
        if (networkConnected) {
            String url = "https://api.service.example/";
            //获取加密后的数据
            HashMap<String, String> maps = new HashMap<>();
            // The three ids come from shared preferences and default to an empty string when not
            // stored.
            maps.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
            maps.put("community_id", SharedPreUtils.getString("community_id", "", mContext));
            //加密
            Encrypt.setMap(maps, "ml_api", "gova", "gova_home");
            String s = maps.toString();
            // The tag -219 passed here is the only case mHandler handles.
            Futil.xutils(url, maps, mHandler, -219);
        } else {
            // Without a connection nothing is requested and the lists stay empty.
            ToastUtil.show("无网络");
        }
    }

    private void initView() {
        mRlFuWu = getViewById(R.id.rl_fuwu);
        mRlFuWu.clearFocus();
        // Horizontal layout, so each category's entries scroll sideways in one row.
        mRlFuWu.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The same adapter class serves both rows; the third argument is 0 here and 1 for the
        // second row.
        mAdapter = new ZhengWuAdapter(mNextBeen, mContext, 0);
        mRlFuWu.setAdapter(mAdapter);

        mRlZhengWu = getViewById(R.id.rl_zhengwu);
        mRlZhengWu.clearFocus();
        mRlZhengWu.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mAdapter1 = new ZhengWuAdapter(mNextBeen1, mContext, 1);
        mRlZhengWu.setAdapter(mAdapter1);

        mRlContent = getViewById(R.id.content);
        mRlContent.clearFocus();
        LinearLayoutManager layout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets this list measure its content height itself.
        layout.setAutoMeasureEnabled(true);
        mRlContent.setLayoutManager(layout);
        mAdapter2 = new ZhengWu2Adapter(mGovNewsDataBeen, mContext);
        mRlContent.setAdapter(mAdapter2);
        mTVFuWu = getViewById(R.id.tv_fuwu);
        mTVZhengWu = getViewById(R.id.tv_zhengwu);
        mBanner = getViewById(R.id.banner);
        // Maps a tapped banner slide back to its ad entry and opens the matching screen.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A tap before data arrives, or with an empty ad list, does nothing.
                if (mAdv_list != null && mAdv_list.size() != 0) {
                    ZhengWuBean.ReturnDataBean.AdvListBean adv_list = mAdv_list.get(position);
                    String ad_name = adv_list.getAd_name();
                    String open_type = adv_list.getOpen_type();
                    // An empty open_type means the slide is not clickable.
                    if (!TextUtils.isEmpty(open_type)) {
                        // open_type "3" plays a video: ad_name goes in as "from" and ad_url as the
                        // video URL.
                        if (open_type.equals("3")) {
                            Intent intent = new Intent(context, PlayVideoActivityTwo.class);
                            intent.putExtra("from", ad_name);
                            intent.putExtra("url", adv_list.getAd_url());
                            context.startActivity(intent);
                        } else if (open_type.equals("1") || open_type.equals("2")) {
                            String app_key = adv_list.getApp_key();
                            String app_id = adv_list.getApp_id();
                            if (app_key.equals("304")) {
                                Intent i = new Intent(context, RepairInfoActivity1.class);
                                i.putExtra("repair_id", app_id);
                                // Each branch below adds FLAG_ACTIVITY_NEW_TASK to its intent.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i);
                            } else if (app_key.equals("2")) {
                                Intent intent6 = new Intent(context, LlyVipDetailActivity.class).
                                        putExtra("id", app_id).putExtra("location", "").putExtra("member_id", "");
                                intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent6);
                            } else if (app_key.equals("305")) {
                                Intent i1 = new Intent(context, CommodityOrder.class);
                                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i1);

                            } else if (app_key.equals("4")) {
                                Intent intent2 = new Intent(context, FriRequestActivity.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent2);
                            } else if (app_key.equals("3")) {
                                Intent intent2 = new Intent(context, GuanZhu2Activity.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent2);
                            } else if (app_key.equals("129")) {
                                String id = app_id;
                                Intent intent = new Intent(context, NoticeDetailActivity.class);
                                intent.putExtra("article_id", id);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                            } else if (app_key.equals("200")) {
                                //200  积分商城
                                Intent i1 = new Intent(context, IntegralMall.class);
                                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i1);

                            } else if (app_key.equals("201")) {
                                //201  免费首页
                                Intent i1 = new Intent(context, OrganicFood.class);
                                // Keys 201 through 206 open the same OrganicFood screen and differ
                                // only in the "sign" extra: free, buy, organic, import or area.
                                i1.putExtra("sign", "free");
                                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i1);
                            } else if (app_key.equals("203")) {
                                //203  特卖商场
                                Intent intent2 = new Intent(context, OrganicFood.class);
                                intent2.putExtra("sign", "buy");
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent2);
                            } else if (app_key.equals("204")) {
                                //204  有机食品
                                Intent i1 = new Intent(context, OrganicFood.class);
                                i1.putExtra("sign", "organic");
                                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i1);
                            } else if (app_key.equals("205")) {
                                //205  进口商品
                                Intent i1 = new Intent(context, OrganicFood.class);
                                i1.putExtra("sign", "import");
                                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i1);
                            } else if (app_key.equals("206")) {
                                //206  地标馆
                                Intent i1 = new Intent(context, OrganicFood.class);
                                i1.putExtra("sign", "area");
                                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i1);
                            } else if (app_key.equals("301")) {
                                //商家详情
                                String id = app_id;
                                // An empty seller id skips navigation instead of opening an empty
                                // store page.
                                if (!TextUtils.isEmpty(id)) {
                                    Intent i = new Intent(context, Store.class);
                                    i.putExtra("sellerId", id + "");
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(i);
                                }
                            } else if (app_key.equals("303")) {
                                //外部链接
                                Intent i = new Intent();
                                // app_id is treated as a URL and handed to whatever app handles
                                // ACTION_VIEW; concatenating with "" turns a null id into the text
                                // "null" before parsing.
                                i.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(app_id + ""); //url为你要链接的地址
                                i.setData(content_url);
                                // Excluding from recents keeps the external viewer out of the
                                // recent-apps list.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                context.startActivity(i);
                            } else if (app_key.equals("5")) {
                                //详情
                                String id = app_id;
                                // Like key 301, an empty bill id leaves the tap with no effect.
                                if (!TextUtils.isEmpty(id)) {
                                    String bill_id = id;
                                    Intent i = new Intent(context, BillDetailActivity.class);
                                    i.putExtra("bill_id", bill_id);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(i);
                                }
                            } else if (app_key.equals("302")) {
                                //详情
                                String id = app_id;
                                Intent i = new Intent(context, DetailSortActivity.class);
                                i.putExtra("goods_id", id);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i);
                            } else if (app_key.equals("55")) {
                                //App首页

                                Intent i = new Intent();
                                // The broadcast requires the named permission, so only receivers
                                // holding it get the action.
                                i.setAction("shaxinshouye");
                                context.sendBroadcast(i, "com.solsano.tyzx.permission.SolsaNoReceiver");

                                // HomeActivity is started only when its static isForeground flag
                                // is false; otherwise the broadcast alone is sent.
                                if (!HomeActivity.isForeground) {
                                    Intent i1 = new Intent(context, HomeActivity.class);
                                    i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(i1);
                                }
                            } else {
                                // Fallback for unrecognised app_key values.
                                Intent i1 = new Intent(context, HomeActivity.class);
                                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i1);
                            }
                        }

                    }

                }

            }
        });
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Glide caches on disk and shows the same drawable as placeholder and on load
                // failure; fitCenter keeps the whole image visible.
                Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade().placeholder(R.drawable.dl1x_101)
                        .error(R.drawable.dl1x_101).fitCenter().into(imageView);
            }
        });
        // Slides advance every 2000 ms.
        mBanner.setDelayTime(2000);

        //返回
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply closes this screen.
                finish();
            }
        });

        //更多
        findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more link opens ZhengWuActivity with position extras pos1 = 1 and pos2 = 0.
                Intent intent = new Intent(mContext, ZhengWuActivity.class);
                intent.putExtra("pos1", 1);
                intent.putExtra("pos2", 0);
                startActivity(intent);
            }
        });
    }

    /**
     * Generic wrapper so each view field takes its type from the assignment without an explicit
     * cast.
     */
    private <T extends View> T getViewById(int i) {


        return findViewById(i);
    }
}
