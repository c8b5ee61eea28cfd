/*
 * Shows a paged, pull-to-refresh grid of shop products for one category, picked by the "sign"
 * intent extra, and keeps each product's cart quantity and the cart badge in step with the local
 * cart database. onCreate binds the views, then getData posts a product_list request whose reply
 * arrives on handler as message -104. The handler parses it with Gson, stamps each product with
 * its cart count through getProductList, and then replaces or extends data depending on start_num.
 * Tapping an item opens DetailSortActivity with request code 503, and onActivityResult refreshes
 * the quantities afterwards. The static context, car_count and car_press let the static sql()
 * update the badge; they hold whichever instance ran onCreate and init last.
 */
package com.solsano.discovery.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.solsano.adapter.OrganicFoodsAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.Community;
import com.solsano.bean.bean.IntegralMallBean;
import com.solsano.bean.bean.ShopCart;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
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

/**
 * 商城中的有机生鲜
 */
public class OrganicFood extends BaseActivity implements View.OnClickListener {
    /**
     * Static so the static sql() can reach the cart DAO; it is assigned in onCreate before any
     * call that reads it.
     */
    private static Context context;
    private TextView mTvShopNumber, mTvTitle;
    private String sign;
    private ImageView back, ssd;
    /**
     * Public static badge views, assigned in init, so sql() can update them without an instance.
     */
    public static TextView car_count;
    public static RelativeLayout car_press;
    private PullToRefreshGridView mGvMall;
    private OrganicFoodsAdapter adapter;
    /**
     * Written on item click and read in onActivityResult to know which product the detail screen's
     * returned quantity belongs to.
     */
    private int index; //列表中item的位置
    /**
     * Filled by showTitle from the sign extra and sent as the product_type request parameter.
     */
    private String product_type; //商品类型
    private CommunitDao communitDao; //获取社区id
    /**
     * Taken from the last stored community record; getData only logs it and sends the first
     * record's ids instead.
     */
    private String communityId;
    /**
     * Handed to every adapter built in the handler.
     */
    private ShopCartDao mShopCartDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_organic_food);
        // Must come before the DAO below and before onResume calls sql(), which reads this static
        // field.
        context = OrganicFood.this;
        mShopCartDao = new ShopCartDao(context);
        init();
        addListener();
        // First load runs with start_num 0, so the reply makes the handler build a fresh adapter.
        getData();
    }

    private List<ShopCart> shopCartList = new ArrayList<>();

    private ShopCartDao shopCartDao;
    private LinearLayout mMisi;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, for example after the cart screen, so
        // the badge and item quantities reflect cart changes; adapter stays null until the first
        // successful reply.
        sql();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void init() {
        Intent intent = getIntent();
        sign = intent.getStringExtra("sign");
        shopCartDao = new ShopCartDao(AppcationHome.getInstance());
        shopCartList = shopCartDao.queryAlls();
        mTvShopNumber = (TextView) findViewById(R.id.tv_shopNumber);
        mTvTitle = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
        back = (ImageView) findViewById(R.id.back);
        ssd = (ImageView) findViewById(R.id.ssd);
        car_count = (TextView) findViewById(R.id.car_count);
        car_press = (RelativeLayout) findViewById(R.id.car_press);
        mGvMall = (PullToRefreshGridView) findViewById(R.id.gv_mall);
        mMisi = (LinearLayout) findViewById(R.id.ll_misi);
        communitDao = new CommunitDao(getApplicationContext());
        try {
            // A SQLException here leaves communityId null and only prints the trace.
            communityId = communitDao.getCalls().get(communitDao.getCalls().size() - 1).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        showTitle();
    }

    /**
     * Maps sign to a title and a product type; for example "organic" gives the title 有机食品 and type
     * "4". A sign matching no case leaves product_type null.
     */
    private void showTitle() {
        switch (sign) {
            case "buy":
                mTvTitle.setText("今日抢购");
                product_type = "3";
                break;
            case "free":
                mTvTitle.setText("拼团易购");
                product_type = "2";
                break;
            case "organic":
                mTvTitle.setText("有机食品");
                product_type = "4";
                break;
            case "import":
                mTvTitle.setText("进口商品");
                product_type = "5";
                break;
            case "area":
                mTvTitle.setText("南北特产");
                product_type = "6";
                break;
        }
    }

    private void addListener() {
        back.setOnClickListener(this);
        ssd.setOnClickListener(this);
        car_press.setOnClickListener(this);
        mGvMall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Remembered before launching so onActivityResult can update this row; 503 is the
                // code onActivityResult checks.
                index = position;
                Intent intent = new Intent(context, DetailSortActivity.class);
                intent.putExtra("goods_id", data.get(position).getGoods_id());
                startActivityForResult(intent, 503);
            }
        });
        // BOTH enables pull-down to reload from the first page and pull-up to load the next page.
        mGvMall.setMode(PullToRefreshBase.Mode.BOTH);
        mGvMall.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Empties the grid at once, and resetting start_num makes the handler replace data
                // and rebuild the adapter.
                if (!data.isEmpty()) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // start_num counts pages; getData turns it into an item offset.
                start_num++;
                getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:  //返回
                finish();
                break;
            case R.id.tv1: //跳转到模式选择界面
                startActivity(new Intent(OrganicFood.this, ProductDetailsMallModeChoose.class));
                break;
            case R.id.car_press: //购物车
                startActivity(new Intent(context, ShoppingCartYes.class));
                break;
            case R.id.ssd: //购物车
                startActivity(new Intent(OrganicFood.this, ShoppingCartYes.class));
                break;
        }
    }

    /**
     * Backing list for the grid; on the first page it is replaced by the parsed list, on later
     * pages that list is appended.
     */
    private List<IntegralMallBean.ReturnDataBean> data = new ArrayList<>();
    private int start_num = 0;
    /**
     * Created at field initialisation on the main thread, so replies from Futil.xutils are handled
     * there; it is also passed to each adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Called for every message so the pull indicator stops whatever the result.
            mGvMall.onRefreshComplete();
            // Matches the code passed to Futil.xutils in getData; it also closes the progress
            // dialog opened there.
            if (msg.what == -104) {
                dialog.dismiss();
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = json.getString("state");
                    String result = json.toString();
                    // "1" means success; any other state is a failure or an exhausted list.
                    if (state.equals("1")) {
                        Gson gson = new Gson();
                        IntegralMallBean mallBean = new IntegralMallBean();
                        mallBean = gson.fromJson(result, IntegralMallBean.class);
                        List<IntegralMallBean.ReturnDataBean> list = getProductList(mallBean.getReturn_data());
                        // First page swaps in the new list, so a new adapter is built around it;
                        // later pages append to the same list and only notify.
                        if (start_num == 0) {
                            data = list;
                        } else {
                            data.addAll(list);
                        }
                        if (start_num == 0) {
                            // The empty-state view is shown only when the first page has no
                            // products.
                            if (data.size() > 0) {
                                mMisi.setVisibility(View.GONE);
                            } else {
                                mMisi.setVisibility(View.VISIBLE);
                            }
                            adapter = new OrganicFoodsAdapter(OrganicFood.this, data, handler, mShopCartDao);
                            mGvMall.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failed first page is reported as a load error (加载错误); on later pages
                        // the same reply is taken to mean no more data (没有更多数据).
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

    /**
     * 获取商品数据
     */
    public void getData() {
        System.out.println("communityId" + communityId + "   " + "useId:  " + SharedPreUtils.getString("member_id", "", this));
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            // Adds the shop/product_list call identifiers to the form map.
            Encrypt.setMap(maps, "ml_api", "shop", "product_list");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", this));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
            try {
                // Ids come from the first stored community record; a SQLException leaves both keys
                // out of the request.
                maps.put("community_id", communitDao.getCalls().get(0).getCommunity_id());
                maps.put("city_id", communitDao.getCalls().get(0).getCity_id());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            maps.put("product_type", product_type);
            // Offset is page times page size: with start_num 2 this sends "30" and asks for 15
            // items.
            maps.put("start_num", (start_num * 15) + "");
            maps.put("per_pager_nums", "15");
            dialog.show();
            Futil.xutils("https://api.shop-service.example/", maps, handler, -104);
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent datas) {
        super.onActivityResult(requestCode, resultCode, datas);
        if (requestCode == 503) {
            if (datas != null) {
                String purchaseQuantity = datas.getStringExtra("PurchaseQuantity");
                // Stored as the raw string; a missing extra sets the row's number to null.
                data.get(index).setNumber(purchaseQuantity);
            } else {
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
     * Updates the list in place and returns the same list: each product gets the count of its
     * first matching cart row, for example 2, or "0" when it is not in the cart.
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
     * Counts the cart rows and hides both the badge and the cart button at zero; init must have
     * run so the static views are set.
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
