/*
 * Shows a paged grid of goods from the hot_goods_more endpoint and sets each item's number to the
 * quantity held in the local ShopCartDao. onCreate sets up views and listeners, then asks for page
 * 0. Pull-down resets start_num and reloads, and pull-up increments it and fetches the next page.
 * Replies reach the Handler with what -104: the first page replaces the list and builds a new
 * adapter, and later pages are appended. Returning from the detail screen (request 503) updates
 * item quantities, and the static sql() updates the cart badge through static views.
 */
package com.solsano.discovery.shopping.shangchengxiangqing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.IntegralMallBean;
import com.solsano.bean.bean.ShopCart;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.ProductDetailsMallModeChoose;
import com.solsano.discovery.shopping.ShoppingCartYes;
import com.solsano.discovery.shopping.shangchengxiangqing.bean.HotMoreFoodsAdapter;
import com.solsano.tyzx.BaseActivity;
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

public class HotMoreFood extends BaseActivity implements View.OnClickListener {
    /**
     * Static so that sql() and getProductList can reach ShopCartDao.getInstance without an
     * instance, which means sql() only works after onCreate has assigned it.
     */
    private static Context context;
    private ImageView back;
    private TextView mTvTitle;
    private TextView mTvShopNumber;
    private ImageView ssd;
    private PullToRefreshGridView mGvMall;
    private LinearLayout mMisi;
    private CommunitDao communitDao;
    private String communityId;
    private BaseAdapter adapter;
    /**
     * Public static views that init reassigns on each creation, so sql() always updates the badge
     * of the most recently created instance.
     */
    public static TextView car_count;
    public static RelativeLayout car_press;
    /**
     * Position of the last tapped grid item; onActivityResult writes the returned quantity into
     * data at this index.
     */
    private int index;
    /**
     * Handed to the adapter, while the separate shopCartDao below is used only in init to load
     * shopCartList.
     */
    private ShopCartDao mShopCartDao;

    private String product_type;
    private List<ShopCart> shopCartList = new ArrayList<>();

    /**
     * The list the adapter displays; the first page replaces it and later pages are appended to
     * it.
     */
    private List<IntegralMallBean.ReturnDataBean> data = new ArrayList<>();
    /**
     * Zero-based page index; getData turns it into an item offset of start_num * 15.
     */
    private int start_num = 0;
    private ShopCartDao shopCartDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_organic_food);
        context = this;
        mShopCartDao = new ShopCartDao(HotMoreFood.this);
        // init must run before getData, because getData reads communitDao and communityId, which
        // init assigns.
        init();
        addListener();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates the cart badge and redraws the grid from the current data whenever the screen
        // returns to the foreground.
        sql();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void init() {
        shopCartDao = new ShopCartDao(AppcationHome.getInstance());
        // Loads every stored cart row at startup.
        shopCartList = shopCartDao.queryAlls();
        mTvShopNumber = findViewById(R.id.tv_shopNumber);
        mTvTitle = findViewById(io.rong.imkit.R.id.tv_title);
        back = findViewById(R.id.back);
        ssd = findViewById(R.id.ssd);
        car_count = findViewById(R.id.car_count);
        car_press = findViewById(R.id.car_press);
        mGvMall = findViewById(R.id.gv_mall);
        mMisi = findViewById(R.id.ll_misi);
        communitDao = new CommunitDao(getApplicationContext());
        try {
            // Uses the last stored community. With an empty table communityId stays unset.
            if (communitDao.getCalls().size() > 0) {
                communityId = communitDao.getCalls().get(communitDao.getCalls().size() - 1).getCommunity_id();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        showTitle();
    }

    private void showTitle() {
        mTvTitle.setText("更多商品");
    }

    private void addListener() {
        back.setOnClickListener(this);
        ssd.setOnClickListener(this);
        car_press.setOnClickListener(this);
        // A tap stores the position and opens the detail screen with request code 503, which
        // onActivityResult matches.
        mGvMall.setOnItemClickListener((adapterView, view, position, l) -> {
            index = position;
            Intent intent = new Intent(context, DetailSortActivity.class);
            intent.putExtra("goods_id", data.get(position).getGoods_id());
            startActivityForResult(intent, 503);
        });
        // BOTH enables pull-down refresh and pull-up paging.
        mGvMall.setMode(PullToRefreshBase.Mode.BOTH);
        mGvMall.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Clears the old rows before reloading; data is only non-empty after the Handler
                // has created the adapter, so adapter is set here.
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                // Resetting to 0 makes the Handler take the first-page branch and build a new
                // adapter.
                start_num = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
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
            case R.id.tv1:
                startActivity(new Intent(this, ProductDetailsMallModeChoose.class));
                break;
            // car_press and ssd both open the same cart screen.
            case R.id.car_press:
                startActivity(new Intent(context, ShoppingCartYes.class));
                break;
            case R.id.ssd:
                startActivity(new Intent(this, ShoppingCartYes.class));
                break;
            default:
                break;
        }
    }

    public void getData() {
        // When offline only a toast is shown; no request is sent and the dialog stays hidden.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            Encrypt.setMap(maps, "ml_api", "shop", "hot_goods_more");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", HotMoreFood.this));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", HotMoreFood.this));
            // communityId stays null here when the community table was empty in init.
            maps.put("community_id", communityId);
            try {
                if (communitDao.getCalls().size() > 0) {
                    // city_id comes from the first stored community row, while communityId came
                    // from the last row.
                    maps.put("city_id", communitDao.getCalls().get(0).getCity_id());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Item offset for the page, for example start_num 2 gives "30" with 15 items per page.
            maps.put("start_num", start_num * 15 + "");
            maps.put("per_pager_nums", "15");

            // dialog belongs to BaseActivity and is dismissed when the -104 reply arrives.
            dialog.show();
            // The reply is posted to handler with what -104.
            Futil.xutils("https://api.shop.example/", maps, handler, -104);

        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Called for every message, before the what check, so the pull indicator stops
            // whatever message arrives.
            mGvMall.onRefreshComplete();
            if (msg.what == -104) {
                dialog.dismiss();
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = json.getString("state");
                    String result = json.toString();
                    // Only state "1" counts as success; any other state goes to the error branch
                    // below.
                    if (state.equals("1")) {
                        Gson gson = new Gson();
                        IntegralMallBean mallBean = new IntegralMallBean();
                        mallBean = gson.fromJson(result, IntegralMallBean.class);
                        List<IntegralMallBean.ReturnDataBean> page = mallBean.getReturn_data();
                        // Fills each item's number with its cart quantity before display.
                        page = getProductList(page);
                        // On the first page the list and adapter are both replaced, and the empty
                        // view mMisi is shown only when the page has no items.
                        if (start_num == 0) {
                            data = page;
                            if (data.size() > 0) {
                                mMisi.setVisibility(View.GONE);
                            } else {
                                mMisi.setVisibility(View.VISIBLE);
                            }
                            // The adapter receives this handler and mShopCartDao; only what -104
                            // is acted on here.
                            adapter = new HotMoreFoodsAdapter(HotMoreFood.this, data, handler, mShopCartDao);
                            mGvMall.setAdapter(adapter);
                        } else {
                            // Later pages are appended to the list the adapter already holds.
                            data.addAll(page);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failed first page shows an error dialog; a failed later page is
                        // reported as the end of the list.
                        if (start_num == 0) {
                            Futil.showErrorMessage(context, "加载错误");
                        } else {
                            ToastUtil.show("没有更多数据");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent datas) {
        super.onActivityResult(requestCode, resultCode, datas);
        if (requestCode == 503) {
            // With a result Intent, the returned quantity string is copied into the tapped item
            // only.
            if (datas != null) {
                String purchaseQuantity = datas.getStringExtra("PurchaseQuantity");
                data.get(index).setNumber(purchaseQuantity);
            } else {
                // Without a result Intent (for example when the user just goes back), every item's
                // number is reloaded from the cart table, and an item with no cart row gets "0".
                for (int i = 0; i < data.size(); i++) {
                    String goods_id = data.get(i).getGoods_id();
                    List<ShopCart> shopCarts = ShopCartDao.getInstance(context).queryByGoodsId(goods_id);
                    if (shopCarts.size() > 0) {
                        int number = shopCarts.get(0).getNumber();
                        data.get(i).setNumber(number + "");
                    } else {
                        data.get(i).setNumber("0");
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes the given list in place and returns the same list: each item takes the number from
     * the first cart row matching its goods_id, or "0" when no row matches.
     */
    private List<IntegralMallBean.ReturnDataBean> getProductList(List<IntegralMallBean.ReturnDataBean> list) {
        for (int i = 0; i < list.size(); i++) {
            String goods_id = list.get(i).getGoods_id();
            List<ShopCart> shopCarts = ShopCartDao.getInstance(context).queryByGoodsId(goods_id);
            if (shopCarts.size() > 0) {
                int number = shopCarts.get(0).getNumber();
                list.get(i).setNumber(number + "");
            } else {
                list.get(i).setNumber("0");
            }
        }
        return list;
    }

    /**
     * When the cart count is 0 both the badge and the cart button are hidden; otherwise both are
     * shown and the badge displays the count.
     */
    public static void sql() {
        int count = ShopCartDao.getInstance(context).getCount();
        if (count == 0) {
            car_count.setText(count + "");
            car_count.setVisibility(View.INVISIBLE);
            car_press.setVisibility(View.INVISIBLE);
        } else {
            car_count.setVisibility(View.VISIBLE);
            car_press.setVisibility(View.VISIBLE);
            car_count.setText(count + "");
        }
    }

}
