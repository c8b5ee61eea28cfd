/*
 * Shows a service's detail page. onCreate reads service_id from the Intent, and getData posts a
 * get_rservice_goods_info request while a progress dialog shows. mHandler, on what -228, closes
 * the dialog and parses the reply into a ServiceBean. It then fills the image banner, name,
 * prices, monthly sales, intro and rating views. The parsed return data is kept in mData and
 * handed to ConfirmJiaZhengOderActivity1 with type "R" when the booking text is tapped.
 */
package com.solsano.wuye;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.solsano.banner.BannerItem;
import com.solsano.banner.SimpleImageBanner;
import com.solsano.bean.ServiceBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.xutlstools.httptools.AppcationHome;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务详情
 */

public class WeiXiuServiceActivity extends AppCompatActivity {

    private SimpleImageBanner mBanner;
    private TextView mOldPrice;
    private TextView mName;
    private TextView mPrice;
    private TextView mXiangQing;
    private TextView mHaoPingLv;
    private TextView mHao;
    private TextView mBuHao;
    private TextView mYuYue;
    private String mService_id;//传递的服务id
    private Context mContext;
    private TextView mXiangLiang;
    private ProgressBar mProgressBar;
    private MyDialog mMyDialog;
    /**
     * The pattern prints no decimals and at least two digits, so 5 becomes "05" and 87.6 becomes
     * "88".
     */
    private DecimalFormat df = new DecimalFormat("#####00");//好评率的百分比保留到个位数
    private ArrayList<BannerItem> mList;
    /**
     * Set only by a successful -228 reply; the booking click forwards it as the "data" extra.
     */
    private ServiceBean.ReturnDataBean mData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_jia_zhang_service);
        // The dialog is created before getData, which shows it once the request is queued.
        mMyDialog = DialogUtils.GetDialog(this);
        mService_id = getIntent().getStringExtra("service_id");
        initView();
        getData();
    }


    public void getData() {
        // Without a network, only a toast appears and the dialog is never shown.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "servicing", "get_rservice_goods_info");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
            maps.put("service_id", mService_id);
            maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
            Futil.xutils("https://api.service.example/", maps, mHandler, -228);
            mMyDialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    private Handler mHandler = new Handler() {
        // Holds the last message's JSON; every message is cast to JSONObject before its what code
        // is checked.
        private JSONObject mObj;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mObj = (JSONObject) msg.obj;
            switch (msg.what) {
                case -228:
                    mMyDialog.dismiss();
                    // State "1" fills the page, and state "0" toasts the server's return_data
                    // text. Any other state leaves the page unchanged after the dialog closes.
                    if (mObj.optString("state").equals("1")) {
                        ServiceBean serviceBean = ServiceBean.objectFromData(mObj.toString());
                        mData = serviceBean.getReturn_data();
                        // The list is reused and cleared so a repeated reply does not stack
                        // duplicate banner images.
                        if (mList == null) {
                            mList = new ArrayList<>();
                        } else {
                            mList.clear();
                        }
                        //添加背景数据
                        List<ServiceBean.ReturnDataBean.ImgJsonBean> img_json = serviceBean.getReturn_data().getImg_json();
                        for (int i = 0; i < img_json.size(); i++) {
                            ServiceBean.ReturnDataBean.ImgJsonBean imgJsonBean = img_json.get(i);
                            // Each banner item takes the image's file_ico and its position as a
                            // string, such as "0", "1".
                            BannerItem item = new BannerItem(imgJsonBean.getFile_ico(), i + "");
                            mList.add(item);
                        }
                        mBanner.setSource(mList);
                        mBanner.setSelectAnimClass(ZoomInEnter.class);
                        mBanner.startScroll();

                        ServiceBean.ReturnDataBean data = serviceBean.getReturn_data();
                        mName.setText(data.getService_name());
                        mPrice.setText(serviceBean.getReturn_data().getService_price());
                        mOldPrice.setText(serviceBean.getReturn_data().getMarket_price());
                        mXiangLiang.setText("月售" + data.getSale_nums());
                        mXiangQing.setText(data.getService_intro());


                        ServiceBean.ReturnDataBean.HomeServiceCommentBean home_service_comment = data.getHome_service_comment();
                        mHaoPingLv.setText(home_service_comment.getPraise_rate());
                        String str = home_service_comment.getGood_rate();//好评率
                        // A missing rate is treated as "0", so the bar and text show "00".
                        if (str == null) {
                            str = "0";
                        }
                        // The rate arrives as a fraction, so "0.956" becomes 95.6, formats to
                        // "96", and sets the progress bar to 96. parseInt works on this because
                        // the pattern emits plain digits.
                        double v = ArithUtil.mul(Double.parseDouble(str), 100.0);

                        String format = df.format(v);
                        int i = Integer.parseInt(format);
                        mProgressBar.setProgress(i);
                        mHao.setText(format);

                        String str1 = home_service_comment.getBad_rate();
                        if (str1 == null) {
                            str1 = "0";
                        }
                        // The bad rate is scaled and formatted the same way but only shown as
                        // text, not on the bar.
                        double v1 = ArithUtil.mul(Double.parseDouble(str1), 100.0);
                        String format1 = df.format(v1);
                        mBuHao.setText(format1);

                    } else if (mObj.optString("state").equals("0")) {
                        ToastUtil.show(mObj.optString("return_data"));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initView() {
        mBanner = (SimpleImageBanner) findViewById(R.id.act_detailsort_banner);
        mOldPrice = (TextView) findViewById(R.id.old_price);
        // Draws the market price struck through beside the current price.
        mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mName = (TextView) findViewById(R.id.name);
        mXiangLiang = (TextView) findViewById(R.id.xiaoliang);
        mPrice = (TextView) findViewById(R.id.price);
        mXiangQing = (TextView) findViewById(R.id.xiangqing);

        mHaoPingLv = (TextView) findViewById(R.id.haopinglv);
        mHao = (TextView) findViewById(R.id.hao);
        mBuHao = (TextView) findViewById(R.id.buhao);
        mYuYue = (TextView) findViewById(R.id.yuyue);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        mYuYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ConfirmJiaZhengOderActivity1.class);
                // Type "R" and the parsed return data are what the confirm screen receives from
                // here.
                intent.putExtra("type","R");
                intent.putExtra("data",mData);
                startActivity(intent);
            }
        });


    }

    /**
     * Public with a single View parameter, the signature a layout's android:onClick attribute
     * calls.
     */
    public void onfinsh(View view) {
        finish();
    }
}
