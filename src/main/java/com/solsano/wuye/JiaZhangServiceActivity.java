/*
 * Loads one service's details from the API for the service_id in the launching Intent and fills
 * the banner, price, sales, description and rating views. getData sends the request with code
 * -228, and mHandler handles the JSON reply on the main thread. The reply is kept in mData, and
 * the booking button passes it on to ConfirmJiaZhengOderActivity. A loading dialog is shown while
 * the request is pending and closed when the reply arrives.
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

public class JiaZhangServiceActivity extends AppCompatActivity {


    private Context mContext;
    private SimpleImageBanner mBanner;
    private TextView mOldPrice;
    private TextView mName;
    private TextView mPrice;
    private TextView mXiangLiang;
    private TextView mXiangQing;
    private TextView mHaoPingLv;
    private TextView mHao;
    private TextView mBuHao;
    private TextView mYuYue;
    private MyDialog mMyDialog;
    /**
     * Banner images from the latest reply; reused and cleared on each new reply so images do not
     * pile up.
     */
    private ArrayList<BannerItem> mList;
    private String mService_id;
    private ProgressBar mProgressBar;
    /**
     * Null until a reply with state "1" arrives, so the booking button passes whatever is here at
     * click time.
     */
    private ServiceBean.ReturnDataBean mData;

    /**
     * Whole numbers only, padded to at least two digits: 5.0 becomes "05", 85.6 becomes "86" and
     * 100.0 becomes "100".
     */
    private DecimalFormat df = new DecimalFormat("#####00");
    private Handler mHandler = new Handler() {
        private JSONObject mObj;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mObj = (JSONObject) msg.obj;
            // The what value is the request code that getData passed to Futil.xutils.
            switch (msg.what) {

                case -228:
                    // The dialog is closed before the state check, so it closes for every reply
                    // that reaches this case.
                    mMyDialog.dismiss();
                    if (mObj.optString("state").equals("1")) {
                        ServiceBean serviceBean = ServiceBean.objectFromData(mObj.toString());
                        mData = serviceBean.getReturn_data();
                        if (mList == null) {
                            mList = new ArrayList<BannerItem>();
                        } else {
                            mList.clear();
                        }
                        List<ServiceBean.ReturnDataBean.ImgJsonBean> img_json = serviceBean.getReturn_data().getImg_json();
                        for (int i = 0; i < img_json.size(); i++) {
                            ServiceBean.ReturnDataBean.ImgJsonBean imgJsonBean = img_json.get(i);
                            // Each image's title is its position as text, "0", "1" and so on.
                            BannerItem item = new BannerItem(imgJsonBean.getFile_ico(),i+"");
                            mList.add(item);
                        }
                        mBanner.setSource(mList);
                        mBanner.setSelectAnimClass(ZoomInEnter.class);
                        mBanner.startScroll();
                        ServiceBean.ReturnDataBean return_data = serviceBean.getReturn_data();
                        mName.setText(return_data.getService_name());
                        mPrice.setText(serviceBean.getReturn_data().getService_price());
                        mOldPrice.setText(serviceBean.getReturn_data().getMarket_price());
                        mXiangLiang.setText("月售"+return_data.getSale_nums());
                        mXiangQing.setText(return_data.getService_intro());
                        ServiceBean.ReturnDataBean.HomeServiceCommentBean home_service_comment = return_data.getHome_service_comment();
                        mHaoPingLv.setText(home_service_comment.getPraise_rate());
                        String good_rate = home_service_comment.getGood_rate();
                        // A missing rate counts as zero, so Double.parseDouble does not get null
                        // and the bar shows "00".
                        if (good_rate == null) {
                            good_rate = "0";
                        }
                        // The rate is passed with 100 to ArithUtil.mul and then formatted. If the
                        // product is 85.6, format is "86" and the progress bar gets 86.
                        double mul = ArithUtil.mul(Double.parseDouble(good_rate), 100);
                        String format = df.format(mul);
                        int i = Integer.parseInt(format);
                        mProgressBar.setProgress(i);
                        mHao.setText(format);
                        String bad_rate = home_service_comment.getBad_rate();
                        if (bad_rate == null) {
                            bad_rate = "0";
                        }
                        // The bad rate is formatted the same way but is only shown as text; the
                        // progress bar reflects the good rate alone.
                        double mul1 = ArithUtil.mul(Double.parseDouble(bad_rate), 100);
                        String format1 = df.format(mul1);
                        mBuHao.setText(format1);

                    } else if (mObj.optString("state").equals("0")) {
                        ToastUtil.show(mObj.optString("return_data"));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_jia_zhang_service);
        mMyDialog = DialogUtils.GetDialog(this);
        mService_id = getIntent().getStringExtra("service_id");
        initView();
        getData();
    }

    /**
     * 获取服务详情
     */
    public void getData() {
        // Without a network no request is sent and the dialog is not shown.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "service",
                    "get_hsservice_goods_info");
            maps.put("user_id",
                    SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
            maps.put("service_id", mService_id);
            maps.put("session_key",
                    SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
            // -228 is the code matched in mHandler.
            Futil.xutils("https://api.service.example/", maps, mHandler, -228);
            mMyDialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    private void initView() {
        mBanner = (SimpleImageBanner) findViewById(R.id.act_detailsort_banner);
        mOldPrice = (TextView) findViewById(R.id.old_price);
        //中间横穿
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
        //预约
        mYuYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ConfirmJiaZhengOderActivity.class);
                // The service bean goes as an Intent extra, with "H" as the type.
                intent.putExtra("data", mData);
                intent.putExtra("type", "H");
                startActivity(intent);
            }
        });
    }

    public void onfinsh(View v) {
        finish();
    }

}
