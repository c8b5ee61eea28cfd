/*
 * Shows one coupon's details and handles its deletion. onCreate reads mcoupon_id and pos from the
 * intent and requests coupon_info, which replies under -199. That reply fills the text views and a
 * TuiJianShangFragment of suggested goods. Deleting takes two round trips in order: the delete
 * button asks Encrypt for a one-time save_token (reply -10000), and only a successful token reply
 * sends coupon_del with that token (reply -48). A successful delete posts a DeleteBean carrying
 * pos on EventBus, then closes the screen.
 */
package com.solsano.my.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.bean.DeleteBean;
import com.solsano.bean.YouHuiQuanBean;
import com.solsano.control.Futil;
import com.solsano.fragment.TuiJianShangFragment;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 优惠券详情：券的金额、门槛、有效期和可用券的推荐商品；可删除这张券
 */
public class YouHuiJuanXiangActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Set once in onCreate. params copies it into every request, so it is null if the intent had
     * no mcoupon_id extra.
     */
    private String mcouponId;
    /**
     * Position of this coupon in the caller's list, defaulting to 0. It is only sent back inside
     * the DeleteBean.
     */
    private int pos;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            String state = obj.optString("state");
            switch (msg.what) {
                case -199:
                    if (state.equals("1")) {
                        show(new Gson().fromJson(obj.toString(), YouHuiQuanBean.class).getReturn_data());
                    } else {
                        ToastUtil.show(obj.optString("return_data"));
                    }
                    break;
                case -10000:
                    // A failed token reply is dropped with no message, and the coupon stays.
                    if (state.equals("1")) {
                        HashMap<String, String> map = params("coupon_del");
                        map.put("save_token", obj.optJSONObject("return_data").optString("save_token"));
                        Futil.xutils("https://api.example/", map, mHandler, -48);
                    }
                    break;
                case -48:
                    // Shows the server message whether or not the deletion succeeded.
                    ToastUtil.show(obj.optString("return_data"));
                    if (state.equals("1")) {
                        EventBus.getDefault().post(new DeleteBean(pos));
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_hui_juan_xiang);
        mcouponId = getIntent().getStringExtra("mcoupon_id");
        pos = getIntent().getIntExtra("pos", 0);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        Futil.xutils("https://api.example/", params("coupon_info"), mHandler, -199);
    }

    private HashMap<String, String> params(String act) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "coupon", act);
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("mcoupon_id", mcouponId);
        return map;
    }

    /**
     * The date line shows collar_time and deadline joined by a dash.
     */
    private void show(YouHuiQuanBean.ReturnDataBean data) {
        ((TextView) findViewById(R.id.coupon_name)).setText(data.getCoupon_name());
        ((TextView) findViewById(R.id.jine)).setText("¥" + data.getCoupon_amount());
        ((TextView) findViewById(R.id.man_jine)).setText("满" + data.getMin_user_limit() + "元可用");
        ((TextView) findViewById(R.id.data)).setText(data.getCollar_time() + "-" + data.getDeadline());
        TuiJianShangFragment fragment = new TuiJianShangFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", data.getGuess_like());
        args.putString("youhui", "券后减¥" + data.getCoupon_amount());
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the fragment be added even if the reply arrives after the
        // activity has saved its state; a plain commit would throw IllegalStateException there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else {
            // Any click other than back is the delete button, the only other registered view.
            // getSaveString makes a new device-and-time hash for each token request.
            Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
        }
    }
}
