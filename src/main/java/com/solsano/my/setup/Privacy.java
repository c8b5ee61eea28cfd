/*
 * Shows six privacy switches as icons and keeps each switch's "Y"/"N" value in a String field.
 * onCreate finds the views and attaches listeners, then xUtils sends a "view" request. The handler
 * receives the reply as what -127, parses it with Gson into PrivacyBean, and sets every field and
 * icon from it. Each tap flips one field, swaps its icon and calls xUtils1. xUtils1 posts all six
 * values in a "set" request to the same address with the same message code, so its reply passes
 * through the same handler.
 */
package com.solsano.my.setup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.solsano.bean.bean.PrivacyBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 功能: 隐私设置
 */
public class Privacy extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private Activity context;
    private Gson gson;

    // 状态取值 "Y" 开 / "N" 关
    private String address_friend;//是否可以添加好友
    private String bbs_view;//是否动态查看
    private String phone_findme;//是否添加手机
    private String news_view;//是否新闻查看
    private String friends_verify;//是否加好友验证
    private String meilinno_findme;//是否可以通过账号查找

    /**
     * The icons pair with the fields in this order, in both onClick and the handler: img1
     * friends_verify, img2 news_view, img3 bbs_view, img4 phone_findme, img5 address_friend, img6
     * meilinno_findme.
     */
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private ImageView img6;

    /**
     * Inverted on every tap, so after two taps it is back to false. It reflects how many taps were
     * made (odd or even), not whether the values differ from what the server sent.
     */
    boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setup_privacy);
        context = this;
        gson = new Gson();
        // Order matters: initView must fill the image fields before initListerner attaches
        // listeners to them. xUtils comes last, so the reply finds the icons already in place.
        initView();
        initListerner();
        xUtils();
    }

    // 初始化控件
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);
        img6 = (ImageView) findViewById(R.id.img6);
    }

    // 初始化事件监听
    private void initListerner() {
        back.setOnClickListener(this);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);
        img6.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each switch case tests only for "Y". A field that is still null because the first reply
        // has not arrived counts as not "Y", so the first tap on it stores "Y".
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.img1://加好友验证
                if (v == img1) {
                    if ("Y".equals(friends_verify)) {
                        img1.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
                        friends_verify = "N";
                    } else {
                        img1.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
                        friends_verify = "Y";
                    }
                    // xUtils1 then sends all six fields, not only the one tapped. Untouched values
                    // are resent as they stand, and values never loaded go into the map as null.
                    isChanged = !isChanged;
                    xUtils1();
                }
                break;
            case R.id.img2://查看新闻
                if (v == img2) {
                    if ("Y".equals(news_view)) {
                        img2.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
                        news_view = "N";
                    } else {
                        img2.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
                        news_view = "Y";
                    }
                    isChanged = !isChanged;
                }
                // This call sits outside the if, unlike in the other cases. The if holds whenever
                // this case matches, because img2 is the only view with this id that has this
                // listener.
                xUtils1();
                break;
            case R.id.img3://查看动态
                if (v == img3) {
                    if ("Y".equals(bbs_view)) {
                        img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
                        bbs_view = "N";
                    } else {
                        img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
                        bbs_view = "Y";
                    }
                    isChanged = !isChanged;
                    xUtils1();
                }
                break;
            case R.id.img4://添加手机好友
                if (v == img4) {
                    if ("Y".equals(phone_findme)) {
                        img4.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
                        phone_findme = "N";
                    } else {
                        img4.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
                        phone_findme = "Y";
                    }
                    isChanged = !isChanged;
                    xUtils1();
                }
                break;
            case R.id.img5://查看地址
                if (v == img5) {
                    if ("Y".equals(address_friend)) {
                        img5.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
                        address_friend = "N";
                    } else {
                        img5.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
                        address_friend = "Y";
                    }
                    isChanged = !isChanged;
                    xUtils1();
                }
                break;
            case R.id.img6://账号查找
                if (v == img6) {
                    if ("Y".equals(meilinno_findme)) {
                        img6.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
                        meilinno_findme = "N";
                    } else {
                        img6.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
                        meilinno_findme = "Y";
                    }
                    isChanged = !isChanged;
                    xUtils1();
                }

                break;
            default:
                break;
        }
    }


    /**
     * Created as a field while the activity is built on the main thread, so handleMessage can
     * touch the views directly. The query and the save both use what -127, so a save's reply also
     * resets all six fields and icons from return_data.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == -127) {//隐私设置
                JSONObject result1 = (JSONObject) msg.obj;//获取json对象
                // A failed reply carries a message, not the settings, in return_data.
                if (!"1".equals(result1.optString("state"))) {
                    dialog.dismiss();
                    super.handleMessage(msg);
                    return;
                }
                // Gson maps the whole reply into PrivacyBean, whose return_data holds the six
                // strings. Example: a return_data with bbs_view "Y" and news_view "N" stores those
                // values, shows ico41h on img3 and ico41 on img2. Any value other than "Y" is
                // stored as "N".
                PrivacyBean privacyBean = gson.fromJson(result1.toString(), PrivacyBean.class);
                PrivacyBean.ReturnDataBean returnData = privacyBean.getReturn_data();
                if (returnData.getAddress_friend().equals("Y")) {
                    address_friend = "Y";
                    img5.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
                } else {
                    address_friend = "N";
                    img5.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
                }
                if (returnData.getFriends_verify().equals("Y")) {
                    friends_verify = "Y";
                    img1.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
                } else {
                    friends_verify = "N";
                    img1.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
                }
                if (returnData.getBbs_view().equals("Y")) {//动态查看
                    bbs_view = "Y";
                    img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
                } else {
                    bbs_view = "N";
                    img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
                }
                if (returnData.getNews_view().equals("Y")) {//新闻查看
                    news_view = "Y";
                    img2.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
                } else {
                    news_view = "N";
                    img2.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
                }
                if (returnData.getPhone_findme().equals("Y")) {//手机号
                    phone_findme = "Y";
                    img4.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
                } else {
                    phone_findme = "N";
                    img4.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
                }
                if (returnData.getMeilinno_findme().equals("Y")) {
                    meilinno_findme = "Y";
                    img6.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
                } else {
                    meilinno_findme = "N";
                    img6.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
                }
                // The progress dialog shown by xUtils or xUtils1 is dismissed only after every
                // icon is set. Messages with another what skip both the parsing and this dismiss.
                dialog.dismiss();
            }
            super.handleMessage(msg);
        }

        ;
    };

    // 查询隐私设置
    public void xUtils() {
        // Loads the current settings with privacy[type] "view". user_id and session_key come from
        // the member_id and session_key preferences, with "" when absent. Without network it only
        // shows a toast, and no dialog is opened.
        if (Futil.isNetworkConnected()) {
            // 1.创建请求参数
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api","user", "privacy");
            map.put("privacy[type]", "view");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            //2.请求网络
            Futil.xutils("https://api.service.example/", map, handler, -127);
            //3.显示进度条
            dialog.show();
        } else {
            ToastUtil.show("无网络");
        }
    }

    // 设置隐私设置
    public void xUtils1() {
        // Saves all six current values with privacy[type] "set", using the same credentials and
        // message code as xUtils. The dialog shown here is closed by the handler when the reply
        // arrives.
        if (Futil.isNetworkConnected()) {
            // 1.创建请求参数
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api","user", "privacy");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("privacy[type]", "set");
            map.put("privacy[friends_verify]", friends_verify);
            map.put("privacy[news_view]", news_view);
            map.put("privacy[bbs_view]", bbs_view);
            map.put("privacy[phone_findme]", phone_findme);
            map.put("privacy[meilinno_findme]", meilinno_findme);
            map.put("privacy[address_friend]", address_friend);
            //2.请求网络
            Futil.xutils("https://api.service.example/", map, handler, -127);
            //3.显示进度条
            dialog.show();
        } else {
            ToastUtil.show("无网络");
        }
    }
}
