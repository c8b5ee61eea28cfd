/*
 * Shows the details of one points-mall item, taken from the launching Intent under "data": an
 * image carousel, price, required points, stock, type, a text description and an embedded web
 * page. onCreate runs initView before initData because initData writes into the views that
 * initView looks up and configures. Tapping the booking area opens a quantity dialog, bounded by
 * stock and an optional purchase limit, that starts ConfirmIntegralOderActivity with the chosen
 * count and the same item. A Handler also receives favourite add and cancel replies, keyed by
 * message codes, and shares isFavour and dialog with the two request methods.
 */
package com.solsano.discovery.shopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solsano.banner.BannerItem;
import com.solsano.bean.bean.IntegralMallBean2;
import com.solsano.control.Futil;
import com.solsano.my.collection.ConfirmIntegralOderActivity;
import com.solsano.my.setup.web.MyWebChromeClient;
import com.solsano.my.setup.web.MyWebViewClient;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.xutlstools.httptools.AppcationHome;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城 详情
 */
public class IntegralMallDetails extends BaseActivity implements View.OnClickListener, MyWebViewClient.WebViewCallback, MyWebChromeClient.ChromeCallback {

    /**
     * These five views belong to the quantity dialog; convert() rebinds them to a freshly inflated
     * layout each time it opens.
     */
    private TextView tvBuyNumber;
    private TextView tvConvert;
    private ImageView ivAdd;
    private ImageView ivReduce;
    private ImageView ivExit;
    private Context context;
    private WebView mWeb;
    private RelativeLayout rrBookingRoom;
    private TextView mKuCun;
    private TextView mLeiXing;
    private TextView mPinMing;
    /**
     * Image carousel; each image is drawn by the Glide-based loader set in initView.
     */
    private Banner sibTheMostComlexUsage;
    private TextView tvIntegral;
    private TextView tvPrice;
    private TextView tvInfo;
    /**
     * Despite its name this is a TextView holding the goods_intro text; the actual WebView is
     * mWeb.
     */
    private TextView webView;


    /**
     * Item read from the Intent in initData; convert and the dialog listeners read it, and it is
     * passed on to the confirm screen.
     */
    private IntegralMallBean2.ReturnDataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall_details);
        context = this;
        // Order matters: initData calls setText and loadUrl on the views assigned in initView.
        initView();
        initData();
    }

    private void initData() {
        // The launching Intent must carry an IntegralMallBean2.ReturnDataBean under "data", or the
        // cast and the reads below fail.
        data = (IntegralMallBean2.ReturnDataBean) getIntent().getSerializableExtra("data");

        final List<BannerItem> list = new ArrayList<>();
        // Each image URL becomes one BannerItem, stored as both imgUrl and title; the loader only
        // reads imgUrl.
        for (int i = 0; i < data.getGoods_img_json().size(); i++) {
            //数据添加
            BannerItem item = new BannerItem();
            item.imgUrl = data.getGoods_img_json().get(i);
            item.title = data.getGoods_img_json().get(i);
            list.add(item);
        }

        //设置banner模式
        sibTheMostComlexUsage.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片集合
        sibTheMostComlexUsage.setImages(list);
        //banner设置方法全部调用完毕时最后调用
        sibTheMostComlexUsage.start();


        tvPrice.setText("¥" + data.getGoods_price());
        webView.setText(data.getGoods_intro());
        tvIntegral.setText("所需积分:" + data.getNeed_points() + "积分");
        String goods_name = data.getGoods_name();
        // Items without a goods name fall back to the coupon name; if coupon_info is also null,
        // the empty name is shown as is.
        if (TextUtils.isEmpty(goods_name)) {
            IntegralMallBean2.ReturnDataBean.CouponInfoBean coupon_info = data.getCoupon_info();
            if (coupon_info != null) {
                goods_name = coupon_info.getCoupon_name();
            }
        }
        mPinMing.setText(goods_name);
        tvInfo.setText(goods_name);
        // Stock is shown as its raw string; convert parses the same string as an int.
        mKuCun.setText(data.getGoods_stock());
        mLeiXing.setText(data.getGoods_type());
        String h5url = data.getH5url();
        if (h5url.contains("http")) {
            mWeb.loadUrl(h5url.trim());
        } else {
            h5url = "http://" + h5url;
            mWeb.loadUrl(h5url.trim());
        }


    }

    private void initView() {
        mLeiXing = findViewById(R.id.tv_leixing);
        mPinMing = findViewById(R.id.tv_name);
        mKuCun = findViewById(R.id.tv_kucun);
        sibTheMostComlexUsage = findViewById(R.id.sib_the_most_comlex_usage);
        //设置图片加载器
        sibTheMostComlexUsage.setImageLoader(new com.youth.banner.loader.ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                BannerItem bannerItem = (BannerItem) path;
                Glide.with(context)
                        .load(bannerItem.imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)// 原始图片资源
                        .placeholder(R.drawable.dl1x_101)// 正在加载中的图片
                        .error(R.drawable.dl1x_101)// 加载失败的图片
                        .into(imageView);
            }
        });

        tvIntegral = findViewById(R.id.tv_integral);
        tvPrice = findViewById(R.id.tv_price);
        tvInfo = findViewById(R.id.tv_info);

        webView = findViewById(R.id.webView);

        mWeb = findViewById(R.id.web);
        // The activity itself is the callback for both clients; its pageStarted, pageFinished and
        // updateLoadingProgress do nothing.
        mWeb.setWebViewClient(new MyWebViewClient(this));
        WebSettings settings = mWeb.getSettings();
        settings.setJavaScriptEnabled(true);//设置支持JS
        settings.setSupportZoom(true);//设置支持缩放，如果支持缩放，那么就设置下面的用于显示缩放工具的属性
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setBlockNetworkImage(false);// 解决图片不显示
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //只允许加载部分混合内容（如图片）
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        mWeb.setWebChromeClient(new MyWebChromeClient(this));


        rrBookingRoom = (RelativeLayout) findViewById(R.id.rr_Booking_room);
        rrBookingRoom.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);
    }


    /**
     * Reset by convert each time the dialog opens, changed by the add and reduce buttons, and sent
     * to the confirm screen.
     */
    private int convertNumber = 0;//兑换数量

    @Override
    public void onClick(View v) {
        // Only the back button and the booking area register this listener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.rr_Booking_room:
                convert();
                break;
        }
    }

    /**
     * Chooses between cancelling and adding a favourite when a token reply arrives; in this class
     * only the -103 branch writes it, setting it to false.
     */
    private boolean isFavour;

    /**
     * Built with the no-argument constructor during activity construction, so it uses the main
     * thread's looper and handleMessage may touch views and dialogs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Token reply: state "1" with a non-empty save_token sends a cancel or add request
            // depending on isFavour; any other reply shows an error message.
            if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        String save_token = obj.getJSONObject("return_data").getString("save_token");
                        if (!save_token.isEmpty()) {
                            if (isFavour) {
                                CancelCollection(save_token);
                            } else {
                                Collection(save_token);
                            }
                        } else {
                            Futil.showErrorMessage(context, "加载错误");
                        }
                    } else {
                        Futil.showErrorMessage(context, "加载错误");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -102) {

                //添加收藏
                JSONObject obj = (JSONObject) msg.obj;
                // Dismissed before parsing so the dialog shown by Collection closes even if the
                // JSON read fails.
                dialog.dismiss();
                try {
                    System.out.println("obj==0=" + obj.toString());
                    obj.getInt("state");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -103) {
                //取消收藏
                dialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    System.out.println("obj==2=" + obj.toString());
                    int state = obj.getInt("state");
                    // Only state 1 clears the favourite flag; any other state leaves it unchanged.
                    if (state == 1) {
                        isFavour = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 添加收藏
     */
    private void Collection(String save_token) {
        // When offline nothing is sent and no dialog is shown, only a toast.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            // Passes the map with three routing values to Encrypt.setMap before the user fields
            // are added.
            Encrypt.setMap(maps, "ml_api", "shop", "do_fav");
            // Credentials come from shared preferences and default to empty strings when missing.
            maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
            maps.put("save_token", save_token);
            maps.put("fav[fav_type]", "2");//收藏类型
            maps.put("fav[set_type]", "Y");//Y收藏 N取消

            // The code -102 selects the handler branch that reads this reply; the shared dialog is
            // shown once the request is handed off.
            Futil.xutils("https://api.mall-service.example/", maps, handler, -102);
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    /**
     * 取消收藏
     */
    private void CancelCollection(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();

            Encrypt.setMap(maps, "ml_api", "shop", "do_fav");

            maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
            maps.put("save_token", save_token);
            maps.put("fav[fav_type]", "2");//收藏类型
            maps.put("fav[set_type]", "N");//Y收藏 N取消

            Futil.xutils("https://api.mall-service.example/", maps, handler, -103);
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }


    @Override
    public void pageStarted(String url) {

    }

    @Override
    public void pageFinished(String url) {

    }

    @Override
    public void updateLoadingProgress(int progress) {

    }

    //兑换
    private void convert() {
        // With no item data, nothing happens on tap.
        if (data != null) {
            String pur_limits = data.getPur_limits();
            if (!TextUtils.isEmpty(pur_limits)) {
                // Starting count: with a limit, 1 only if both stock and limit are positive,
                // otherwise 0. Example: stock "3", limit "0" starts at 0, and the add button then
                // reports the limit because 0 < 0 fails.
                if (Integer.parseInt(data.getGoods_stock()) > 0 && Integer.parseInt(pur_limits) > 0) {
                    convertNumber = 1;
                } else {
                    convertNumber = 0;
                }
            } else {
                if (Integer.parseInt(data.getGoods_stock()) > 0) {
                    convertNumber = 1;
                } else {
                    convertNumber = 0;
                }
            }
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.convertdialog, null);
            // This local dialog shadows the dialog used by the handler; the listeners below
            // capture and dismiss this one.
            final Dialog dialog = new Dialog(context, R.style.rectangleDialog);
            ivExit = view.findViewById(R.id.iv_exit);
            ivReduce = view.findViewById(R.id.iv_reduce);
            tvBuyNumber = view.findViewById(R.id.tv_buyNumber);
            ivAdd = view.findViewById(R.id.iv_add);
            tvConvert = view.findViewById(R.id.tv_convert);

            tvConvert.setEnabled(true);
            tvBuyNumber.setText("" + convertNumber);

            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(true);//设置点击外部消失
            dialog.setContentView(view);


            ivExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });


            tvConvert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A zero count is refused with a message and the dialog stays open.
                    if (convertNumber == 0) {
                        Futil.showErrorMessage(context, "请选择换购数量");
                    } else {
                        Intent intent = new Intent(context, ConfirmIntegralOderActivity.class);
                        intent.putExtra("convertNumber", convertNumber);//购买数量
                        // The same item object is forwarded, along with the count under
                        // "convertNumber".
                        intent.putExtra("data", data);//商品数据
                        context.startActivity(intent);
                        dialog.dismiss();
                    }

                }
            });

            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String pur_limits = data.getPur_limits();
                    if (!TextUtils.isEmpty(pur_limits)) {


                        // Stock is checked before the limit. Example: stock 5, limit 2, starting
                        // at 1: one tap gives 2, the next shows the over-limit toast.
                        if (convertNumber < Integer.parseInt(data.getGoods_stock())) {

                            if (convertNumber < Integer.parseInt(pur_limits)) {
                                convertNumber++;
                                tvBuyNumber.setText("" + convertNumber);
                            } else {
                                ToastUtil.show("超出购买数量");
                            }
                        } else {
                            ToastUtil.show("库存不足");
                        }

                    } else {
                        // Without a purchase limit, only stock caps the count.
                        if (convertNumber < Integer.parseInt(data.getGoods_stock())) {
                            convertNumber++;
                            tvBuyNumber.setText("" + convertNumber);
                        } else {
                            ToastUtil.show("库存不足");

                        }
                    }
                }
            });

            ivReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The decrement happens only above zero, so 1 becomes 0 and 0 stays 0; the
                    // displayed count is refreshed either way.
                    convertNumber = convertNumber > 0 ? --convertNumber : convertNumber;
                    tvBuyNumber.setText("" + convertNumber);

                }
            });

            // The dialog is shown only after all listeners are set, so every button works from the
            // first tap.
            dialog.show();
        }
    }
}
