/*
 * Builds the seller page in code with no layout file: a white ScrollView around a vertical
 * LinearLayout that show fills with a logo and text rows. onCreateView creates the container and
 * calls getData, which asks the (shop, product) API for the goods of Store.sellerId. The handler
 * takes the seller_info of the first product in the first category that has any product, and show
 * rebuilds content from it. All text rows go through addRow, so they share one style and the same
 * "暂无" fallback for empty values.
 */
package com.solsano.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.discovery.shopping.Store;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.LoadPicture;
import com.solsano.xutlstools.httptools.AppcationHome;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "商家详情" page of Store: the seller's logo, name, hours, address, phone (tap to dial), delivery
 * terms and notice, read from the seller_info that comes with the seller's goods
 * ((shop,product) with Store.sellerId).
 */
public class StoreDetailFragment extends Fragment {
    private LinearLayout content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setBackgroundColor(Color.WHITE);
        content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        content.setPadding(pad, pad, pad, pad);
        scrollView.addView(content);
        getData();
        return scrollView;
    }

    private int dp(int value) {
        // Converts dp to pixels by the screen density, cutting off the fraction; for example, at
        // density 2.0, dp(16) is 32, and at 1.33, dp(16) is 21 (21.28 cut off).
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void getData() {
        // Without a network only a toast is shown, and content stays empty with not even the
        // "暂无商家信息" row.
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("无网络");
            return;
        }
        HashMap<String, String> maps = new HashMap<String, String>();
        Encrypt.setMap(maps, "ml_api", "shop", "product");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
        // Store.sellerId is read when the request is built, so it must already hold the seller
        // when this fragment is created.
        maps.put("seller_id", Store.sellerId);
        Futil.xutils("https://api.shop.example/", maps, handler, -75);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The getActivity() check drops a reply that arrives after the fragment has left its
            // activity, since show needs the activity to create views.
            if (msg.what == -75 && getActivity() != null) {
                JSONObject json = (JSONObject) msg.obj;
                // Any state other than 1 leaves sorts null, so the loop does not run and show
                // receives null.
                JSONArray sorts = json.optInt("state") == 1 ? json.optJSONArray("return_data") : null;
                JSONObject seller = null;
                // The loop stops at the first category whose product array has an entry that
                // carries seller_info. For example, with [{product: []}, {product: [p]}], the
                // seller comes from p. If a first product lacks seller_info, seller stays null and
                // the search goes on to the next category.
                for (int i = 0; sorts != null && seller == null && i < sorts.length(); i++) {
                    JSONArray products = sorts.optJSONObject(i).optJSONArray("product");
                    if (products != null && products.length() > 0) {
                        seller = products.optJSONObject(0).optJSONObject("seller_info");
                    }
                }
                show(seller);
            }
            super.handleMessage(msg);
        }
    };

    private void show(JSONObject seller) {
        // Clearing first lets show run again safely; each reply replaces the whole page.
        content.removeAllViews();
        if (seller == null) {
            // With an empty label and a non-empty value, the row shows only "暂无商家信息".
            addRow("", "暂无商家信息");
            return;
        }
        ImageView logo = new ImageView(getActivity());
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        content.addView(logo, new LinearLayout.LayoutParams(dp(72), dp(72)));
        LoadPicture.GlideCacheRound(getActivity(), seller.optString("min_ico"), logo);
        TextView name = addRow("", seller.optString("seller_name"));
        name.setTextSize(18);
        name.setTextColor(Color.BLACK);
        addRow("营业时间：", seller.optString("business_hours"));
        addRow("商家地址：", seller.optString("address"));
        addRow("联系人：", seller.optString("contacts"));
        // phone is final so that the click listener can read it. ACTION_DIAL only opens the dialer
        // with the number filled in, and an empty number opens nothing.
        final String phone = seller.optString("telephone");
        TextView call = addRow("联系电话：", phone);
        call.setTextColor(0xFF009248);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(phone)) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            }
        });
        // Only exactly "Y" counts as delivery; any other or missing value shows the self-pickup
        // row. For example, delivery_price 5 and delivery_free_price 30 give "配送费：¥5，满¥30免配送费".
        // Missing prices there leave blanks rather than "暂无", because the combined string is never
        // empty.
        if ("Y".equals(seller.optString("is_delivery"))) {
            addRow("配送时间：", seller.optString("delivery_time"));
            addRow("配送费：", "¥" + seller.optString("delivery_price") + "，满¥" + seller.optString("delivery_free_price") + "免配送费");
        } else {
            addRow("配送：", "不配送，请到店自取");
        }
        addRow("商家公告：", seller.optString("discount_notice"));
    }

    /**
     * Adds one styled row to content and returns it so that callers can restyle it or attach a
     * listener. An empty or missing value shows "暂无" after the label; for example, addRow("营业时间：",
     * "") gives "营业时间：暂无".
     */
    private TextView addRow(String label, String value) {
        TextView row = new TextView(getActivity());
        row.setText(label + (TextUtils.isEmpty(value) ? "暂无" : value));
        row.setTextSize(14);
        row.setTextColor(0xFF666666);
        row.setPadding(0, dp(8), 0, dp(8));
        content.addView(row);
        return row;
    }
}
