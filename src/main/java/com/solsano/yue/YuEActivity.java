/*
 * Shows the user's balance figures fetched from the server and links to the bank card, transaction
 * detail, withdrawal and recharge screens. onResume sends the balance request each time the screen
 * appears. mHandler handles the -187 reply by animating five CounterViews from 0 to the returned
 * values. The withdrawable amount is kept in mCan_cash and passed to the withdrawal screen as
 * "jine", so it stays null until a successful reply has arrived.
 */
package com.solsano.yue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.premnirmal.textcounter.CounterView;
import com.solsano.control.Futil;
import com.solsano.my.main.Recharge;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class YuEActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mYinHangKa;
    private ImageView mFinsh;
    private Context context;
    private MyDialog mMyDialog;
    private TextView mChongZhi;
    private TextView mShenQing;
    private TextView mMingXi;
    private CounterView mYuE;
    private CounterView mShouRu;
    private CounterView mTiXian;
    private CounterView mLeiJi;
    private CounterView mJieSuan;
    /**
     * Holds the can_cash value from the last successful reply; before any such reply it is null,
     * and that null is what the withdraw click sends.
     */
    private String mCan_cash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_e);
        context = this;
        mMyDialog = DialogUtils.GetDialog(context);
        initView();
        setOnclick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the figures current after the user returns from screens
        // opened here.
        xutils();
    }

    /**
     * Builds the request from the stored member_id and session_key, then passes the map to
     * Encrypt.setMap with the route strings and to Futil.addCityIdAndCommCommunityID. The reply
     * arrives as what -187. No dialog is shown for this request, and without a network only a
     * toast appears.
     */
    public void xutils() {

        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            Encrypt.setMap(map, "ml_api", "user", "balance");
            Futil.addCityIdAndCommCommunityID(map, context, false);

            Futil.xutils("https://api.example/", map, mHandler, -187);
        } else {
            ToastUtil.show("无网络");
        }
    }

    private void setOnclick() {
        /**
         * 打开银行卡
         * */
        mYinHangKa.setOnClickListener(this);
        /**
         * 返回
         * */
        mFinsh.setOnClickListener(this);
        /**
         * 充值
         * */
        mChongZhi.setOnClickListener(this);
        /**
         * 提现余额
         * */
        mShenQing.setOnClickListener(this);
        /**
         * 明细
         * */
        mMingXi.setOnClickListener(this);
    }

    private void initView() {
        mYinHangKa = (TextView) findViewById(R.id.yinhangka);
        mFinsh = (ImageView) findViewById(R.id.back);
        mChongZhi = (TextView) findViewById(R.id.chongzhi);
        mShenQing = (TextView) findViewById(R.id.shenqingtixian);
        mMingXi = (TextView) findViewById(R.id.tv_mingxi);
        mYuE = (CounterView) findViewById(R.id.yueshu);
        mShouRu=(CounterView)findViewById(R.id.tv_shouru);
        mTiXian=(CounterView)findViewById(R.id.tv_tixian);
        mLeiJi=(CounterView)findViewById(R.id.tv_leiji);
        mJieSuan=(CounterView)findViewById(R.id.tv_jiesuan);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.yinhangka:
                intent = new Intent(this, YinHangKaActivity.class);
                // With "from" set to 0, tapping a card in the list screen does not return it to
                // this activity.
                intent.putExtra("from", 0);
                startActivity(intent);
                break;
            case R.id.tv_mingxi:
                intent = new Intent(context, MingXiActivity.class);

                startActivity(intent);
                break;
            case R.id.shenqingtixian:
                intent = new Intent(context, YuETiXianActivity.class);
                intent.putExtra("jine",mCan_cash);
                startActivity(intent);
                break;
            case R.id.chongzhi:
                intent = new Intent(context, Recharge.class);
                startActivity(intent);
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -187:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    String state = jsonObject.optString("state");
                    // optString returns "" for a missing key, and initData shows an empty value as
                    // 0.00. Each counter restarts from 0 on every successful reply.
                    if (state.equals("1")) {
                        JSONObject js = jsonObject.optJSONObject("return_data");
                        String account = js.optString("account_balance");
                        initData(mYuE,account);

                        String leiji=js.optString("total_income");
                        initData(mLeiJi,leiji);

                        String jintian=js.optString("today_income");
                        initData(mShouRu,jintian);

                        mCan_cash=js.optString("can_cash");
                        initData(mTiXian,mCan_cash);

                        String dongjie=js.optString("frozen_cash");

                        String jiesuan=js.optString("total_cash");
                        initData(mJieSuan,jiesuan);

                        String beizhu=js.optString("remarks");

                    } else {
                        String message = jsonObject.optString("return_data");
                        // A toast appears only when the server sent non-empty text.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.show(message);
                        }

                    }

                    break;

            }
        }
    };

    /**
     * Animates a counter from 0 toward the parsed value, stepping by 10 every 2 ms with
     * auto-formatting on. Example: null or "" becomes "0.00", which parses to 0.0f. Text that is
     * not a number makes Float.parseFloat throw NumberFormatException.
     */
    private void initData(CounterView view,String s) {
        view.setAutoFormat(true);
        view.setStartValue(0);
        // TextUtils.isEmpty treats null and "" the same way, so both become "0.00".
        String s1=TextUtils.isEmpty(s)?"0.00":s;
        float a=Float.parseFloat(s1);
        view.setEndValue(a);
        view.setIncrement(10f);
        view.setTimeInterval(2l);
        view.start();
    }
}
