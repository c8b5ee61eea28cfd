/*
 * Runs the points mall screen: it pages a product list from a remote API into a pull-to-refresh
 * list and lets the user pick a quantity to redeem. getData posts a request whose offset comes
 * from start_num. The reply arrives on handler as message -74, where parsed items replace list on
 * the first page or are appended on later pages. The adapter is created once and is given the same
 * handler; a message 516 with a row index in arg1 opens the quantity dialog through convert. The
 * dialog's confirm button passes convertNumber and the chosen item to ConfirmIntegralOderActivity,
 * and tapping a row opens IntegralMallDetails.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.adapter.IntegralAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.IntegralMallBean2;
import com.solsano.bean.bean.ShopCart;
import com.solsano.control.Futil;
import com.solsano.my.collection.CommodityOrder2;
import com.solsano.my.collection.ConfirmIntegralOderActivity;
import com.solsano.my.view.SimpleDraweeView;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.xutlstools.httptools.AppcationHome;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城
 *
 */
public class IntegralMall extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ImageView back;
    private PullToRefreshListView mLvMall;
    private IntegralAdapter adapter;
    private TextView jilu;
    private CommunitDao communitDao;
    private String communityId;
    private LinearLayout choujiang;
    private LinearLayout chu;
    /**
     * Shared backing list: the handler fills it, the adapter displays it, and convert and
     * onItemClick read items from it by index.
     */
    private List<IntegralMallBean2.ReturnDataBean> list = new ArrayList<IntegralMallBean2.ReturnDataBean>();
    private Activity context;
    private ImageView ivExit;
    private TextView tvBuyNumber;
    private TextView tvConvert;
    private ImageView ivReduce;
    private ImageView ivAdd;

    private SimpleDraweeView mSdvGoods;
    private ImageView mIvCancel;
    private TextView mPriceSymbol, mPriceNow, mPriceAgo;
    private TextView mTvName, mTvNumber;
    private TextView mTvShelfLife, mTvShelfLifeDetail;
    private TextView mTvStandard, mTvStandardDetail;
    private TextView mTvStock, mTvStockDetail;
    private ImageView mIvReduce, mIvAdd;
    int number;
    int stocks;

    private ShopCartDao shopCartDao;
    private ShopCart shopCart;
    private List<ShopCart> shopCartList2 = new ArrayList<ShopCart>();
    private List<String> typeList = new ArrayList<String>();
    /**
     * Created while the activity is constructed, so it runs on that thread's looper; list changes
     * and adapter notifications made here stay on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == -74) {// 商品列表
                JSONObject json = (JSONObject) msg.obj;
                // Stops the pull-to-refresh indicator for either direction before the reply is
                // examined, so it ends even when the state is not a success.
                mLvMall.onRefreshComplete();
                try {
                    String state = json.getString("state");
                    String result = json.toString();
                    if (state.equals("1")) {

                        // A first-page reply replaces the list, while later pages append. For
                        // example, page 0 with 15 items followed by page 1 with 15 items leaves 30
                        // items.
                        if (start_num == 0) {
                            list.clear();
                        }
                        Gson gson = new Gson();
                        IntegralMallBean2 fromJson = gson.fromJson(result,
                                IntegralMallBean2.class);
                        List<IntegralMallBean2.ReturnDataBean> return_data = fromJson
                                .getReturn_data();

                        for (IntegralMallBean2.ReturnDataBean bean : return_data) {
                            list.add(bean);
                        }

                        // The adapter is built on the first reply only; after that the same list
                        // object is changed in place, so a notify is enough.
                        if (adapter == null) {
                            adapter = new IntegralAdapter(
                                    getApplicationContext(), list, handler);
                            mLvMall.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // A non-success state on a later page is treated as the end of data and
                        // leaves loaded items in place; on the first page the list is emptied and
                        // an error dialog is shown.
                        if (start_num > 0) {
                            ToastUtil.show("没有更多数据");
                        } else {
                            if (start_num == 0) {
                                list.clear();
                            }
                            Futil.showErrorMessage(context, "加载错误!");
                        }
                        if (adapter == null) {
                            adapter = new IntegralAdapter(
                                    getApplicationContext(), list, handler);
                            mLvMall.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 516) {
                // arg1 is taken as an index into list, choosing which item the quantity dialog is
                // built for.
                int index = msg.arg1;
                convert(index);
            }
        }
    };
    /**
     * Zero-based page index: pull-down resets it to 0, and pull-up adds one before fetching.
     */
    int start_num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_integral_mall);
        context = this;
        init();
        initListerner();
        getData();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        jilu = (TextView) findViewById(R.id.jilu);
        mLvMall = (PullToRefreshListView) findViewById(R.id.lv_mall);

        communitDao = new CommunitDao(getApplicationContext());
        try {
            // Takes the community id from the last stored community row; if the query throws
            // SQLException, communityId stays null.
            communityId = communitDao.getCalls().get(communitDao.getCalls().size() - 1).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        shopCartDao = new ShopCartDao(AppcationHome.getInstance());
        shopCartList2 = shopCartDao.queryAlls();
    }

    private void initListerner() {
        back.setOnClickListener(this);
        jilu.setOnClickListener(this);
        mLvMall.setOnItemClickListener(this);
        // BOTH enables pull-down refresh and pull-up load-more on the same list.
        mLvMall.setMode(PullToRefreshBase.Mode.BOTH);
        mLvMall.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                start_num = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                start_num++;
                getData();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.jilu:
                startActivity(new Intent(this, CommodityOrder2.class));
                break;
            case R.id.choujiang:
                startActivity(new Intent(this, IntegralMallLuckDrawList.class));
                break;
            default:
                break;
        }
    }

    /**
     * When offline it only shows a toast. Otherwise it builds the parameter map, which
     * Encrypt.setMap seeds with the API module and action, and posts it so the reply reaches
     * handler with what -74.
     */
    public void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "shop", "intshop_home");
            // 用户ID
            maps.put("user_id",
                    SharedPreUtils.getString("member_id", "", this));
            // 登录凭证session_key
            maps.put("session_key",
                    SharedPreUtils.getString("session_key", "", this));
            // 社区id
            try {
                // Uses the first stored community row for both the community and city ids; if the
                // lookup throws, the remaining keys are still added and the request goes out.
                maps.put("community_id", communitDao.getCalls().get(0)
                        .getCommunity_id());
                maps.put("city_id", communitDao.getCalls().get(0)
                        .getCity_id());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // 商品分类
            maps.put("product_type", "1");
            // “ start_num” 项代表请求的地址的开始
            maps.put("start_num", 15 * start_num + "");
            // 每页请求数量
            maps.put("per_pager_nums", "15");
            Futil.xutils("https://api.shop.example/", maps, handler, -74);
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    /**
     * Builds and shows a quantity dialog for the item at position, keeping the chosen count in the
     * shared field convertNumber. The count starts at 1 when stock is positive and the purchase
     * limit is empty or positive, and at 0 otherwise; stock "5" with limit "0" starts at 0. Stock
     * and limit must parse as integers, or parseInt throws.
     */
    private void convert(final int position) {
        View view = null;
        String pur_limits = list.get(position).getPur_limits();
        if (!TextUtils.isEmpty(pur_limits)) {
            if (Integer.parseInt(list.get(position).getGoods_stock()) > 0 && Integer.parseInt(pur_limits) > 0) {
                convertNumber = 1;
            } else {
                convertNumber = 0;
            }
        } else {
            if (Integer.parseInt(list.get(position).getGoods_stock()) > 0) {
                convertNumber = 1;
            } else {
                convertNumber = 0;
            }
        }
        view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.convertdialog, null);
        final Dialog dialog1 = new Dialog(this, R.style.rectangleDialog);
        ivExit = (ImageView) view.findViewById(R.id.iv_exit);
        ivReduce = (ImageView) view.findViewById(R.id.iv_reduce);
        tvBuyNumber = (TextView) view.findViewById(R.id.tv_buyNumber);
        ivAdd = (ImageView) view.findViewById(R.id.iv_add);
        tvConvert = (TextView) view.findViewById(R.id.tv_convert);

        tvConvert.setEnabled(true);
        tvBuyNumber.setText("" + convertNumber);
        dialog1.getWindow().setGravity(Gravity.CENTER);//设置窗口的居中位置
        dialog1.setCanceledOnTouchOutside(true);//设置点击dialog之外是否可取消
        dialog1.setContentView(view);//布局加载到dialog中
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        tvConvert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A zero count cannot be redeemed, so the dialog stays open and an error is shown
                // instead.
                if(convertNumber == 0){
                    Futil.showErrorMessage(context, "请选择换购数量");
                    return;
                }
                Intent intent = new Intent(context,
                        ConfirmIntegralOderActivity.class);
                intent.putExtra("convertNumber", convertNumber);
                Bundle bundle = new Bundle();
                // The whole item goes along as a Serializable extra under "data", next to the
                // count under "convertNumber".
                bundle.putSerializable("data", list.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
                dialog1.dismiss();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raising the count needs it below stock and, when a limit is set, below that
                // limit too. With stock 3 and limit 2, a count of 1 goes to 2, and the next tap
                // reports the limit. With no limit, only stock caps it.
                String pur_limits = list.get(position).getPur_limits();
                if (!TextUtils.isEmpty(pur_limits)) {
                    if (convertNumber < Integer.parseInt(list.get(position).getGoods_stock())) {
                        if (convertNumber < Integer.parseInt(pur_limits)) {
                            convertNumber++;
                            tvBuyNumber.setText("" + convertNumber);
                        } else {
                            ToastUtil.show("超出商品最大兑换数量");
                        }
                    } else {
                        ToastUtil.show("库存不足");
                    }
                } else {
                    if (convertNumber < Integer.parseInt(list.get(position).getGoods_stock())) {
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
            public void onClick(View v) {
                // Lowers the count by one but never below 0, so tapping at 0 leaves it at 0.
                convertNumber = convertNumber > 0 ? --convertNumber : convertNumber;
                tvBuyNumber.setText("" + convertNumber);
            }
        });
        dialog1.show();
    }

    /**
     * Shared by the handlers of whichever dialog is open; convert resets it each time a dialog is
     * built.
     */
    private int convertNumber = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(context, IntegralMallDetails.class);
        Bundle bundle = new Bundle();
        // Position 0 of the PullToRefreshListView is its refresh header, so data rows are one
        // higher than their index in list.
        bundle.putSerializable("data", list.get(position - 1));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
