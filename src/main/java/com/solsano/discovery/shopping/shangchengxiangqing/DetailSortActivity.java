/*
 * Shows one product looked up by the goods_id extra and lets the user put a chosen quantity of it
 * into the local cart database. Two requests start at creation: the detail (-190), which fills the
 * views through show and sets goods and stock, and the first comments (-191), which are appended
 * to the comment list. Until the detail arrives, goods is null and stock is 0, so the add button
 * refuses to raise the quantity and addCart returns at once. Every close goes through finish,
 * which reports this product's cart quantity back to the caller.
 */
package com.solsano.discovery.shopping.shangchengxiangqing;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsano.ImageDetail.ImagePagerActivity;
import com.solsano.banner.ShangCheng;
import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.ShopCart;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.ShoppingCartYes;
import com.solsano.discovery.shopping.Store;
import com.solsano.discovery.shopping.shangchengxiangqing.adapter.KanKanRecyclerViewAdapter;
import com.solsano.discovery.shopping.shangchengxiangqing.adapter.PingLieRecyclerViewAdapter;
import com.solsano.discovery.shopping.shangchengxiangqing.adapter.ShangPinRecyclerViewAdapter;
import com.solsano.discovery.shopping.shangchengxiangqing.bean.PingLieBean;
import com.solsano.tyzx.BaseFragmentActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情: goods read by goods_id, first comments, related goods, quantity and add to the local
 * cart. The quantity left in the cart goes back to the caller as "PurchaseQuantity".
 */
public class DetailSortActivity extends BaseFragmentActivity implements View.OnClickListener {
    private String goods_id;
    /**
     * Holds the detail's return_data, and is null until a -190 reply succeeds; the seller, image
     * and add-to-cart clicks check it first.
     */
    private JSONObject goods;
    /**
     * number is the picker value; the buttons never take it below 1 and raise it only while it is
     * below stock. stock is parsed from goods_stock in show, and is 0 until then or when the value
     * does not parse.
     */
    private int number = 1, stock;
    private ShopCartDao shopCartDao;
    private ImageView ivGoods;
    private TextView tvName, tvVipPrice, tvMarketPrice, tvStandard, tvStock, tvSold, tvSeller, tvIntro, tvNumber, tvCartCount;
    private RecyclerView rvComment, rvKanKan, rvGuess;
    /**
     * Backing list of the comment adapter; each successful -191 reply appends to it and then
     * notifies the adapter.
     */
    private List<PingLieBean.ReturnDataBean> comments = new ArrayList<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            try {
                // The -190 reply closes the loading dialog opened in onCreate; the comment reply
                // never touches it, and a failed comment reply is dropped without a message.
                if (msg.what == -190) {
                    dialog.dismiss();
                    if (obj.getString("state").equals("1")) {
                        show(obj.getJSONObject("return_data"));
                    } else {
                        ToastUtil.show(obj.getString("return_data"));
                    }
                } else if (msg.what == -191 && obj.getString("state").equals("1")) {
                    // The whole reply is parsed by Gson into PingLieBean, and its return_data list
                    // is added after any comments already held.
                    comments.addAll(new Gson().fromJson(obj.toString(), PingLieBean.class).getReturn_data());
                    rvComment.getAdapter().notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_sort);
        goods_id = getIntent().getStringExtra("goods_id");
        shopCartDao = ShopCartDao.getInstance(this);
        ImageView back = (ImageView) findViewById(R.id.back);
        ivGoods = (ImageView) findViewById(R.id.iv_goods);
        tvName = (TextView) findViewById(R.id.tv_goods_name);
        tvVipPrice = (TextView) findViewById(R.id.tv_vip_price);
        tvMarketPrice = (TextView) findViewById(R.id.tv_market_price);
        tvStandard = (TextView) findViewById(R.id.tv_standard);
        tvStock = (TextView) findViewById(R.id.tv_stock);
        tvSold = (TextView) findViewById(R.id.tv_sold);
        tvSeller = (TextView) findViewById(R.id.tv_seller);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvCartCount = (TextView) findViewById(R.id.tv_cart_count);
        ImageView ivReduce = (ImageView) findViewById(R.id.iv_reduce);
        ImageView ivAdd = (ImageView) findViewById(R.id.iv_add);
        TextView tvAddCart = (TextView) findViewById(R.id.tv_add_cart);
        ImageView ivCart = (ImageView) findViewById(R.id.iv_cart);
        TextView tvAllComment = (TextView) findViewById(R.id.tv_all_comment);
        rvComment = (RecyclerView) findViewById(R.id.rv_comment);
        rvKanKan = (RecyclerView) findViewById(R.id.rv_kankan);
        rvGuess = (RecyclerView) findViewById(R.id.rv_guess);
        // The market price is drawn struck through, beside the member price.
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setAdapter(new PingLieRecyclerViewAdapter(this, comments));
        rvKanKan.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvGuess.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // One listener serves all of these views, and onClick tells them apart by id.
        for (View v : new View[]{back, ivGoods, tvSeller, ivReduce, ivAdd, tvAddCart, ivCart, tvAllComment}) {
            v.setOnClickListener(this);
        }
        tvNumber.setText(number + "");
        if (Futil.isNetworkConnected()) {
            dialog.show();
            // Both requests go out together and may return in either order. Without a network
            // neither is sent, so goods stays null.
            Futil.xutils("https://api.shop.example/", params("goods_detail"), handler, -190);
            HashMap<String, String> maps = params("goods_comment_list");
            // Page 0 with 3 per page, so at most three comments are shown here; tv_all_comment
            // opens PingActivity for this goods_id.
            maps.put("start_num", "0");
            maps.put("per_pager_nums", "3");
            Futil.xutils("https://api.shop.example/", maps, handler, -191);
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    /**
     * Builds the fields shared by every request: the shop module with action act, the stored
     * member_id and session_key, and this goods_id.
     */
    private HashMap<String, String> params(String act) {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "shop", act);
        maps.put("user_id", SharedPreUtils.getString("member_id", "", this));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
        maps.put("goods_id", goods_id);
        return maps;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts from shopCartDao on each resume, so the badge reflects cart changes made on
        // other screens.
        tvCartCount.setText(shopCartDao.getCount() + "");
    }

    /**
     * Fills the views from the detail and keeps it in goods for later clicks and for addCart.
     */
    private void show(JSONObject d) {
        goods = d;
        x.image().bind(ivGoods, d.optString("goods_thumb"));
        tvName.setText(d.optString("goods_name"));
        tvVipPrice.setText("￥" + d.optString("vip_price"));
        tvMarketPrice.setText("￥" + d.optString("market_price"));
        tvStandard.setText("规格: " + d.optString("standard"));
        tvStock.setText("库存: " + d.optString("goods_stock"));
        tvSold.setText("已售" + d.optString("sold_nums"));
        JSONObject seller = d.optJSONObject("seller_info");
        tvSeller.setText(seller == null ? "" : seller.optString("seller_name"));
        tvIntro.setText(d.optString("goods_intro"));
        // goods_stock arrives as text. "12" gives a stock of 12, while "" or "12.0" fail to parse
        // and give 0, which blocks adding any quantity.
        try {
            stock = Integer.parseInt(d.optString("goods_stock"));
        } catch (NumberFormatException e) {
            stock = 0;
        }
        Gson gson = new Gson();
        // see_see and guess_like are JSON arrays that optString hands to Gson as text; a missing
        // key falls back to "[]" and yields an empty list.
        List<ShangCheng.ReturnDataBean.SeeSeeBean> see = gson.fromJson(d.optString("see_see", "[]"),
                new TypeToken<List<ShangCheng.ReturnDataBean.SeeSeeBean>>() {}.getType());
        List<ShangCheng.ReturnDataBean.GuessLikeBean> like = gson.fromJson(d.optString("guess_like", "[]"),
                new TypeToken<List<ShangCheng.ReturnDataBean.GuessLikeBean>>() {}.getType());
        // These adapters are rebuilt on every detail reply, and each receives the shared cart DAO
        // and this handler.
        rvKanKan.setAdapter(new KanKanRecyclerViewAdapter(this, see, shopCartDao, handler));
        rvGuess.setAdapter(new ShangPinRecyclerViewAdapter(this, like, shopCartDao, handler));
        String url = d.optString("h5url");
        // The HTML panel appears only when h5url is non-empty, and XiangFragment receives it as
        // the "url" argument. commitAllowingStateLoss lets the commit go through even if the reply
        // lands after the activity state was saved.
        if (!TextUtils.isEmpty(url)) {
            FrameLayout flXiang = (FrameLayout) findViewById(R.id.fl_xiang);
            flXiang.setVisibility(View.VISIBLE);
            XiangFragment fragment = new XiangFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_xiang, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_reduce:
                // Decrement stops at 1.
                if (number > 1) {
                    tvNumber.setText(--number + "");
                }
                break;
            case R.id.iv_add:
                // Increment stops at stock: with stock 3 and number 3, a further tap shows the
                // toast instead.
                if (number < stock) {
                    tvNumber.setText(++number + "");
                } else {
                    ToastUtil.show("购买数量不能超过库存");
                }
                break;
            case R.id.tv_add_cart:
                addCart();
                break;
            case R.id.iv_cart:
                startActivity(new Intent(this, ShoppingCartYes.class));
                break;
            case R.id.tv_all_comment:
                startActivity(new Intent(this, PingActivity.class).putExtra("goods_id", goods_id));
                break;
            case R.id.tv_seller:
                if (goods != null) {
                    // Opens the seller's store by the seller_id taken from the detail.
                    startActivity(new Intent(this, Store.class).putExtra("sellerId", goods.optString("seller_id")));
                }
                break;
            case R.id.iv_goods:
                if (goods != null) {
                    // Collects the URLs from goods_img_json and opens the pager at the first one;
                    // when there are no images, nothing opens.
                    ArrayList<String> urls = new ArrayList<>();
                    JSONArray imgs = goods.optJSONArray("goods_img_json");
                    for (int i = 0; imgs != null && i < imgs.length(); i++) {
                        urls.add(imgs.optString(i));
                    }
                    if (urls.size() > 0) {
                        startActivity(new Intent(this, ImagePagerActivity.class).putExtra("image_urls", urls).putExtra("image_index", 0));
                    }
                }
                break;
        }
    }

    /**
     * Adds the chosen quantity to this goods' cart row (created on first add), capped at the stock.
     */
    private void addCart() {
        if (goods == null) {
            return;
        }
        // Only the first row for this goods_id is used, and it is treated as the product's single
        // cart row.
        List<ShopCart> carts = shopCartDao.queryByGoodsId(goods_id);
        if (carts != null && carts.size() > 0) {
            ShopCart cart = carts.get(0);
            // The limit applies to the sum: with 2 already in the cart, number 2 and stock 3, the
            // total 4 > 3 is refused and the row is left unchanged.
            if (cart.getNumber() + number > stock) {
                ToastUtil.show("购买数量不能超过库存");
                return;
            }
            cart.setNumber(cart.getNumber() + number);
            shopCartDao.update(cart);
        } else {
            // First add of this product: a new row is built from number and the detail's fields,
            // left unselected.
            if (number > stock) {
                ToastUtil.show("库存不足");
                return;
            }
            ShopCart cart = new ShopCart();
            cart.setNumber(number);
            cart.setGoods_id(goods_id);
            cart.setGoods_name(goods.optString("goods_name"));
            cart.setGoods_thumb(goods.optString("goods_thumb"));
            cart.setExpiration_date(goods.optString("expiration_date"));
            cart.setIs_gifts(goods.optString("is_gifts"));
            cart.setMarket_price(goods.optString("market_price"));
            cart.setPurchase_price(goods.optString("purchase_price"));
            // seller_id is stored as an int; "0" is used only when the key is absent.
            cart.setSeller_id(Integer.parseInt(goods.optString("seller_id", "0")));
            cart.setNeed_points(goods.optString("need_points"));
            cart.setStandard(goods.optString("standard"));
            cart.setVip_price(goods.optString("vip_price"));
            cart.setGoods_stock(goods.optString("goods_stock"));
            cart.setSelect(false);
            // seller_info is stored as its JSON text, or "{}" when it is absent.
            cart.setSeller_info(goods.optString("seller_info", "{}"));
            cart.setCourier_fee(goods.optString("courier_fee"));
            cart.setSold_nums(goods.optString("sold_nums"));
            cart.setGoods_intro(goods.optString("goods_intro"));
            cart.setIs_fav(goods.optString("is_fav"));
            cart.setAudit_state(goods.optString("audit_state"));
            shopCartDao.add(cart);
        }
        ToastUtil.show("已加入购物车");
        // The badge is recounted after the cart write, so it includes this add.
        tvCartCount.setText(shopCartDao.getCount() + "");
    }

    @Override
    public void finish() {
        // Every finish, whether from the back icon or elsewhere, returns RESULT_OK with this
        // product's current cart number as a string in "PurchaseQuantity". The value is "0" when
        // there is no row.
        List<ShopCart> carts = shopCartDao.queryByGoodsId(goods_id);
        int n = carts != null && carts.size() > 0 ? carts.get(0).getNumber() : 0;
        setResult(RESULT_OK, new Intent().putExtra("PurchaseQuantity", n + ""));
        super.finish();
    }
}
