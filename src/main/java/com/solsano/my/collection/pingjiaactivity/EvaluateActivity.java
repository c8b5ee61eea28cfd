/*
 * Collects one star rating and comment per product of an order, then submits them all in a single
 * request. The order arrives as a Parcelable extra with the row index pos, and each product
 * becomes a PingBean that starts at 5 stars with an empty comment. The submit tap is accepted only
 * when every comment is non-empty. It then fetches a save token, and the handler sends the batch
 * once the token arrives. A reply with state 1 returns pos to the caller as RESULT_OK and closes
 * the screen.
 */
package com.solsano.my.collection.pingjiaactivity;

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

import com.solsano.adapter.PingAdapter;
import com.solsano.bean.PingBean;
import com.solsano.bean.bean.OrderListBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.view.UnScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTiJiao;
    private Context mContext;
    private ImageView mBack;
    /**
     * One entry per product. The same list object is given to PingAdapter and later read to build
     * the request.
     */
    private List<PingBean> mPingBeens;
    private PingAdapter mAdapter;
    private UnScrollListView mListView;
    private String mGorder_id;
    private MyDialog mMyDialog;
    /**
     * Row index passed in by the caller and returned unchanged on success. It is -1 when the extra
     * is absent.
     */
    private int mPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        mContext = this;
        // Order matters: initView creates the list and finds the list view, setView builds the
        // adapter over both, and initData then fills the list and notifies that adapter.
        initView();
        setView();
        initData();
        initListener();
    }

    /**
     * Sends one indexed group of keys per bean. For two beans with default ratings, this gives
     * subd[0][seller_id] through subd[1][star], and both star values are "5".
     */
    public void xutils(String s) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
        maps.put("gorder_id", mGorder_id);
        for (int i = 0; i < mPingBeens.size(); i++) {
            maps.put("subd[" + i + "][seller_id]", mPingBeens.get(i).getSeller_id());
            maps.put("subd[" + i + "][goods_id]", mPingBeens.get(i).getGoods_id());
            maps.put("subd[" + i + "][comment]", mPingBeens.get(i).getPing());
            // The rating is turned into a string because the map only holds strings.
            maps.put("subd[" + i + "][star]", mPingBeens.get(i).getRating() + "");
        }
        maps.put("save_token", s);
        // The request is tagged with the api, module and action names shop and
        // goods_comment_submit.
        Encrypt.setMap(maps, "ml_api", "shop", "goods_comment_submit");
        Futil.xutils("https://api.example/", maps, mHandler,-183);

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -10000:
                    JSONObject mObj = (JSONObject) msg.obj;
                    try {
                        String state = mObj.getString("state");
                        if (state.equals("1")) {
                            String save_token = mObj.getJSONObject("return_data").getString("save_token");
                            xutils(save_token);
                        } else if (state.equals("4")) {
                            Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
                        } else {
                            mMyDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -183:
                    // The dialog is closed before parsing, so it also closes when the JSON is
                    // malformed.
                    mMyDialog.dismiss();
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        String state = obj.getString("state");
                        String return_data = obj.getString("return_data");
                        ToastUtil.show(return_data);
                        // On any other state the server text is still toasted, and the screen
                        // stays open for another try.
                        if (state.equals("1")) {
                            Intent intent = new Intent();
                            intent.putExtra("pos", mPos);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    private void initData() {
        Intent intent = getIntent();
        mPos = intent.getIntExtra("pos", -1);
        OrderListBean.ReturnDataBean shopList = intent.getParcelableExtra("shopList");
        mGorder_id = shopList.getGorder_id();
        List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> product_list = shopList.getProduct_info().getProduct_list();
        for (OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean productListBean : product_list) {
            String goods_id = productListBean.getGoods_id();
            String goods_images = productListBean.getGoods_images();
            // The seller comes from the order, so every product in one order gets the same
            // seller_id.
            String seller_id = shopList.getSeller_id();
            PingBean pingBean = new PingBean();
            pingBean.setGoods_id(goods_id);
            pingBean.setGoods_images(goods_images);
            // Defaults to 5 stars, which is sent as is if the rating is never changed.
            pingBean.setRating(5);
            pingBean.setSeller_id(seller_id);
            pingBean.setPing("");
            mPingBeens.add(pingBean);
            // The adapter is notified after each product is added, once per item.
            mAdapter.notifyDataSetChanged();
        }

    }

    private void setView() {
        mAdapter = new PingAdapter(mPingBeens, mContext);
        mListView.setAdapter(mAdapter);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mTiJiao.setOnClickListener(this);
    }

    private void initView() {
        mPingBeens = new ArrayList<>();
        mMyDialog = DialogUtils.GetDialog(mContext);
        mListView = (UnScrollListView) findViewById(R.id.listView);
        mTiJiao = (TextView) findViewById(R.id.tijiao);
        mBack = (ImageView) findViewById(R.id.back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tijiao:
                // The first empty comment stops the submit: the list scrolls to that row, and no
                // token is requested.
                for (int i = 0; i < mPingBeens.size(); i++) {
                    String ping = mPingBeens.get(i).getPing();
                    if (TextUtils.isEmpty(ping)) {
                        ToastUtil.show("请输入评论内容");
                        mListView.setSelection(i);
                        return;
                    }
                }
                // The token reply comes back as -10000, and the handler then calls xutils to send
                // the batch.
                Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
                mMyDialog.show();
                break;
        }
    }
}
