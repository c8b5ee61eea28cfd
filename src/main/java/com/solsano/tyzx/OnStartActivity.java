/*
 * Decides where the app goes at launch: the welcome guide on a first run, registration when no
 * member or chat token is stored, or the home screen after the chat connect starts with a saved
 * token. onCreate builds the views through init. The first onResume then either queues message 321
 * on the handler after 700 ms, or, when cached ads exist, fills a banner and a countdown that run
 * before leaving. The countdown finishing, a tap on the countdown, a tap on a banner image and
 * message 321 each route through onRongLogin or the "wel" flag in the "onstart" preferences. The
 * canTiao flag stops a later timer callback from navigating again once a route has been taken.
 */
package com.solsano.tyzx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solsano.bean.ADBean;
import com.solsano.control.Action;
import com.solsano.control.CountdownView;
import com.solsano.discovery.shopping.IntegralMall;
import com.solsano.discovery.shopping.OrganicFood;
import com.solsano.discovery.shopping.Store;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.lly.LlyVipDetailActivity;
import com.solsano.loginactivity.RegistActivity;
import com.solsano.my.collection.CommodityOrder;
import com.solsano.my.setup.PlayVideoActivityTwo;
import com.solsano.util.SharedPreUtils;
import com.solsano.wuye.BillDetailActivity;
import com.solsano.wuye.NoticeDetailActivity;
import com.solsano.wuye.RepairInfoActivity1;
import com.solsano.yunchart.logoin.LogoutHelper;
import com.solsano.yunchart.ovactivity.FriRequestActivity;
import com.solsano.yunchart.ovactivity.GuanZhu2Activity;
import com.solsano.yunchart.utils.SealAppContext;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页
 */
public class OnStartActivity extends BaseActivity {

    /**
     * Holds the activity itself, so anonymous listeners and the handler can build intents and read
     * preferences without an inner "this".
     */
    private Context context = this;
    private ImageView mStartImg;
    private Banner mBanner;
    /**
     * True only until the first onResume runs, so the ad or timer setup happens once; later
     * resumes only queue message 321 again.
     */
    private boolean isStart;
    /**
     * Checked by the countdown finish action and by message 321. It is cleared once a banner or
     * countdown tap has routed, and in onDestroy, so a pending timer does not start a second
     * navigation.
     */
    boolean canTiao=true;
    private CountdownView mCount;
    /**
     * Ads parsed from the cached "openAD" string. It is null until onResume parses them, and the
     * banner click listener ignores taps while it is null.
     */
    private List<ADBean> mAdBeen;
    /**
     * Image URLs of mAdBeen in the same order, so a banner position indexes both lists.
     */
    private List<String> mList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onstart_activity);
        SharedPreUtils.putFloat("alpha", 10,context);
        // Both flags are reset before init wires the listeners that read canTiao.
        isStart = true;
        canTiao = true;
        init();
    }

    /**
     * Returns true only when a token is stored under "chat_pwd" and the connect was requested; the
     * caller then opens the home screen itself. With no token it navigates to the guide or
     * registration, finishes this activity and returns false, so callers must not navigate again.
     */
    private boolean onRongLogin() {
        boolean us=false;
        String loginToken = SharedPreUtils.getString("chat_pwd", context);
        if (!TextUtils.isEmpty(loginToken)) {
            // The outcome is reported later through the callback from SealAppContext, so true here
            // only means the connect was started.
            RongIM.connect(loginToken, SealAppContext.getInstance().getConnectCallback());
            us = true;
        }else {
            //当本地token为空时，跳转到登录页或引导页
            SharedPreferences test = getSharedPreferences("onstart", MODE_PRIVATE);
            String s = test.getString("wel", "");
            // "wel" is "1" once the guide has been shown. With the guide already seen but no
            // token, the session is logged out and registration opens.
            if (s.equals("1")) {
                LogoutHelper.logout(this.getApplicationContext());
                startActivity(new Intent(context, RegistActivity.class));
                finish();
            }else {
                // On a first run the guide is marked as shown before it opens, so the next launch
                // skips it; commit writes the value synchronously.
                SharedPreferences.Editor edit = test.edit();
                edit.putString("wel","1");
                edit.commit();
                startActivity(new Intent(context, WelcomeActivity.class));
                finish();
            }
        }
        return us;
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (isStart) {
            isStart = false;

            // "openAD" holds cached ad data. When it is empty, the plain path runs: message 321
            // after 700 ms.
            String openAD = SharedPreUtils.getString("openAD", context);
            if (TextUtils.isEmpty(openAD)) {
                handler.sendEmptyMessageDelayed(321, 700);
            }else {
                mAdBeen = ADBean.arrayADBeanFromData(openAD);//得到所有广告的list
                // The first ad must have an image URL, otherwise all ads are ignored, even if
                // later entries have images.
                if(mAdBeen==null || mAdBeen.size()==0 || TextUtils.isEmpty(mAdBeen.get(0).getImg_url())){
                    handler.sendEmptyMessageDelayed(321, 700);
                }else {
                    // Clearing keeps mList aligned with mAdBeen, so a banner position names the
                    // same ad in both lists.
                    if (!mList.isEmpty()) {
                        mList.clear();
                    }
                    //收集广告图片地址
                    for (int i = 0; i < mAdBeen.size(); i++) {
                        ADBean adBean = mAdBeen.get(i);
                        String img_url = adBean.getImg_url();

                        mList.add(img_url);

                    }
                    // Each slide lasts 3000 ms (setDelayTime in init), and the countdown ends 200
                    // ms before the last slide would advance. For example, 2 ads give 2*3000-200 =
                    // 5800 ms.
                    mCount.setTime((mList.size() * 3000)-200);
                    mBanner.setImages(mList);
                    // After the same 700 ms delay as the timer path, the "wel" flag and the stored
                    // member id decide whether the ads are shown at all. Only a returning user
                    // with a "member_id" sees them.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences test = getSharedPreferences("onstart", MODE_PRIVATE);
                            String s = test.getString("wel", "");
                            if (s.equals("1")) {
                                //登录过才显示广告
                                if(!TextUtils.isEmpty(SharedPreUtils.getString("member_id", "",context))) {
                                    // The countdown and banner are shown and run in place of the
                                    // static start image, which is hidden below.
                                    mCount.setVisibility(View.VISIBLE);
                                    mCount.star();

                                    //启动轮播
                                    mBanner.start();
                                    mStartImg.setVisibility(View.GONE);
                                }else {
                                    //跳转到登录页
                                    LogoutHelper.logout(OnStartActivity.this.getApplicationContext());
                                    startActivity(new Intent(context, RegistActivity.class));
                                    finish();
                                }
                            }else {
                                // On a first run the ads are skipped: the guide is marked as shown
                                // and opened.
                                SharedPreferences.Editor edit = test.edit();
                                edit.putString("wel","1");
                                edit.commit();
                                startActivity(new Intent(context, WelcomeActivity.class));
                                finish();
                            }
                        }
                    }, 700);
                }
            }

        }else{
            // Every resume after the first only queues message 321 again, so routing is retried
            // without reloading the ads.
            handler.sendEmptyMessageDelayed(321, 700);

        }
        // Paired with JPushInterface.onPause in onPause.
        JPushInterface.onResume(this);
    }

	@Override
	protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
        // Clearing canTiao makes a message 321 or a countdown finish that arrives after
        // destruction return without navigating.
        canTiao = false;
        isStart = false;
        super.onDestroy();
	}

    /**
     * Back is swallowed, so the splash can be left only through one of its routes.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Looks up the views and wires the listeners. It must run before onResume, which uses mCount
     * and mBanner.
     */
    private void init() {
        mStartImg = (ImageView) findViewById(R.id.imageView);
        mBanner = (Banner) findViewById(R.id.banner);
        mBanner.setViewPagerIsScroll(true);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //轮播图点击监听
                if (mAdBeen != null) {
                   // Taps before the ads are parsed do nothing. A false result means onRongLogin
                   // has already routed to the guide or registration.
                   boolean b = onRongLogin();
                    if (b) {
                        //跳转到主页，并结束当前activity

                        startActivity(new Intent(context, HomeActivity.class));
                        canTiao = false;


                        // The position indexes mAdBeen because mList was built from it in the same
                        // order.
                        ADBean adv_list = mAdBeen.get(position);;
                        String open_type = adv_list.getOpen_type();
                        // open_type "3" opens ad_url in PlayVideoActivityTwo. Types "1" and "2"
                        // dispatch on app_key, passing app_id as the target's id, and any other
                        // type leaves only home started.
                        if (!TextUtils.isEmpty(open_type) && open_type.equals("3")) {
                            Intent intent = new Intent(context, PlayVideoActivityTwo.class);
                            intent.putExtra("from", "wangzhi");
                            intent.putExtra("url", adv_list.getAd_url());
                            context.startActivity(intent);
                        } else if (!TextUtils.isEmpty(open_type) && (open_type.equals("1") || open_type.equals("2"))) {
                            String app_key = adv_list.getApp_key();
                            String app_id = adv_list.getApp_id();

                            // Each app_key selects one screen. An unmatched key, or an empty id
                            // for keys 301 and 5, leaves only home started.
                            if (app_key.equals("304")) {
                                Intent i;
                                i = new Intent(context, RepairInfoActivity1.class);
                                i.putExtra("repair_id", app_id);
                                context.startActivity(i);
                                //维修工单
                            } else if (app_key.equals("2")) {
                                //便民详情
                                Intent intent = new Intent(context, LlyVipDetailActivity.class)
                                        .putExtra("id", app_id).putExtra("location", "").putExtra("member_id", "");
                                context.startActivity(intent);
                            } else if (app_key.equals("305")) {
                                //订单
                                Intent intent = new Intent(context, CommodityOrder.class);
                                context.startActivity(intent);
                            }else if (app_key.equals("4")) {
                                //朋友圈
                                Intent intent = new Intent(context, FriRequestActivity.class);
                                context.startActivity(intent);
                            }else if (app_key.equals("3")) {
                                //关注
                                Intent intent = new Intent(context, GuanZhu2Activity.class);
                                context.startActivity(intent);
                            }else if (app_key.equals("129")) {
                                //通知公告详情
                                String id =app_id;
                                Intent mIntent = new Intent(context, NoticeDetailActivity.class);
                                mIntent.putExtra("article_id",id);
                                context.startActivity(mIntent);
                            }else if (app_key.equals("200")) {
                                //积分商城
                                Intent intent = new Intent(context, IntegralMall.class);
                                context.startActivity(intent);
                            }else if (app_key.equals("201")) {
                                //有机成长--有机免费
                                Intent intent = new Intent(context, OrganicFood.class);
                                intent.putExtra("sign", "free");
                                context.startActivity(intent);
                            }else if (app_key.equals("203")) {
                                //有机成长--供应价
                                Intent intent = new Intent(context, OrganicFood.class);
                                intent.putExtra("sign", "buy");
                                context.startActivity(intent);
                            }else if (app_key.equals("204")) {
                                //有机成长--有机嗨购
                                Intent intent = new Intent(context, OrganicFood.class);
                                intent.putExtra("sign", "organic");
                                context.startActivity(intent);
                            }else if (app_key.equals("205")) {
                                //有机成长--进口红货
                                Intent intent = new Intent(context, OrganicFood.class);
                                intent.putExtra("sign", "import");
                                context.startActivity(intent);
                            }else if (app_key.equals("206")) {
                                //有机成长--地区热销
                                Intent intent = new Intent(context, OrganicFood.class);
                                intent.putExtra("sign", "area");
                                context.startActivity(intent);
                            }else if (app_key.equals("301")) {
                                //跳转商铺首页
                                String store = app_id;
                                if (!TextUtils.isEmpty(store)) {
                                    Intent intent = new Intent(context, Store.class);
                                    intent.putExtra("sellerId", store);
                                    context.startActivity(intent);
                                }
                            }else if (app_key.equals("303")) {
                                //跳转系统浏览器
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                // app_id is used as the URL here; appending "" turns a null id
                                // into the text "null" rather than throwing.
                                Uri content_url = Uri.parse(app_id+"");
                                intent.setData(content_url);
                                // The browser opens in its own task and is kept out of the recents
                                // list.
                                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }else if (app_key.equals("5")) {

                                //缴费详情
                                String bill_id = app_id;   //账单ID
                                if (!TextUtils.isEmpty(bill_id)) {
                                    Intent intent = new Intent(OnStartActivity.this.context, BillDetailActivity.class);
                                    intent.putExtra("bill_id", bill_id);
                                    context.startActivity(intent);
                                }
                            } else if (app_key.equals("302")) {
                                //详情商品
                                String goods_id = app_id;
                                Intent intent = new Intent(context,DetailSortActivity.class);
                                intent.putExtra("goods_id",goods_id);
                                context.startActivity(intent);
                            }else if (app_key.equals("55")) {
                                //闪信首页
                                Intent intent = new Intent();
                                // The broadcast reaches only receivers holding the app's
                                // SolsaNoReceiver permission. Home is started again only when
                                // HomeActivity.isForeground is false.
                                intent.setAction("shaxinshouye");
                                context.sendBroadcast(intent,"com.solsano.tyzx.permission.SolsaNoReceiver");
                                if(HomeActivity.isForeground == false){
                                    Intent intent2 = new Intent(OnStartActivity.this.context, HomeActivity.class);
                                    context.startActivity(intent2);
                                }

                            }

                        }




                       // Runs for every tap once the chat connect has started, whether or not a
                       // target matched.
                       finish();
                    }
                }

            }
        });

        mBanner.setBannerStyle(2);

        // Each banner URL is loaded through Glide with full disk caching. Failures are logged
        // under the tag "lodimage", and both callbacks return false so Glide still applies its own
        // error and image handling.
        mBanner.setImageLoader(new ImageLoader() {

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {

                Glide.with(context)

                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<Object, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                                Log.d("lodimage",String.valueOf(e)+"---"+String.valueOf(model)+"----"+isFirstResource);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        }).dontAnimate().dontTransform()
                        .into(imageView);
            }
        });


        // 3000 ms per slide; the countdown length in onResume is derived from this value.
        mBanner.setDelayTime(3000);
        mCount = (CountdownView) findViewById(R.id.countView);
        // The countdown stays hidden until onResume confirms ads for a returning user.
        mCount.setVisibility(View.GONE);
        mCount.setProgressColor(getResources().getColor(R.color.solsano));
        mCount.setOnFinishAction(new Action() {
            @Override
            public void onAction() {
                // Routes only if nothing has routed yet. When onRongLogin returns false it has
                // already navigated away, so nothing more happens here.
                if (canTiao) {
                    boolean b = onRongLogin();
                    if (b) {

                        startActivity(new Intent(context, HomeActivity.class));
                        finish();
                        canTiao = false;
                    }
                }

            }
        });
        mCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击计时器跳转页面
                boolean b = onRongLogin();
                if (b) {
                    startActivity(new Intent(context, HomeActivity.class));
                    canTiao = false;
                    finish();
                }
            }
        });
    }


    /**
     * Created on the main thread as a field, so its messages run there. Message 321 is the single
     * routing decision used when there are no ads, or on any resume after the first.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 321){
                // Returns when a tap has already routed or the activity is destroyed.
                if (!canTiao) {
                    return;
                }

                SharedPreferences test = getSharedPreferences("onstart", MODE_PRIVATE);
                String s = test.getString("wel", "");
                if (s.equals("1")) {
                    // A returning user with a member id gets the chat connect and home. If
                    // onRongLogin returns false, it has already navigated and finished, so the
                    // handler returns.
                    if(!TextUtils.isEmpty(SharedPreUtils.getString("member_id", "",context))) {
                        boolean b = onRongLogin();
                        if (!b) {
                            return;
                        }

                        startActivity(new Intent(context, HomeActivity.class));
                        finish();
                    }else {
                        //外部跳转登录
                        LogoutHelper.logout(OnStartActivity.this.getApplicationContext());
                        startActivity(new Intent(context, RegistActivity.class));
                        finish();
                    }
                }else {
                    // First run: the guide is marked as shown and opened. The finish call below
                    // closes this activity in this branch too.
                    SharedPreferences.Editor edit = test.edit();
                    edit.putString("wel","1");
                    edit.commit();
                    startActivity(new Intent(context, WelcomeActivity.class));

                }
                finish();
            }
            // Every message, including unhandled ones, is passed to the base Handler.
            super.handleMessage(msg);
        }
    };
}
