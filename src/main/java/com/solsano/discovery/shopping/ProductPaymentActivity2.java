package com.solsano.discovery.shopping;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 服务订单支付: pays service order "orderID" of "jine"; once paid the caller gets RESULT_OK. Housekeeping and repair
 * bookings both pay here, so the label and order_type follow the order's service_type (R: 维修服务, servicing); the pay
 * button waits for that lookup.
 */
public class ProductPaymentActivity2 extends ProductPaymentActivity {

    @Override
    protected void initData() {
        super.initData();
        orderType = "service";
        tvPayMode.setText("家政服务");
        final View pay = findViewById(R.id.tv_pay);
        pay.setEnabled(false);
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "service", "get_service_order_info");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", this));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
        maps.put("hservice_id", orderId);
        Futil.xutils("https://api.service.example/", maps, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pay.setEnabled(true);
                JSONObject order = ((JSONObject) msg.obj).optJSONObject("return_data");
                if (order != null && "R".equals(order.optString("service_type"))) {
                    orderType = "servicing";
                    tvPayMode.setText("维修服务");
                }
            }
        }, -230);
    }

    @Override
    protected void onPaid() {
        setResult(RESULT_OK);
        super.onPaid();
    }
}
