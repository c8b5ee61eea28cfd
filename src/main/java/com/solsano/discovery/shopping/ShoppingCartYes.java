/*
 * Shows the stored cart rows in a list and lets the user select, change the quantity of, delete or
 * clear them, while keeping a running total for the selected rows. ShopCartDao holds the shared
 * state: every action writes through it, then re-reads all rows to rebuild the total and the
 * "check all" icon, so the page keeps no copy of the cart. The adapter reports row actions as
 * Messages to the handler, keyed by what codes 504 to 508, with a goods or seller id in obj.
 * onCreate must call initView before the other setup steps, because they use the views it finds.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsano.adapter.ShopCartAdapter1;
import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.ShopCart;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Shopping cart page shown when the cart has items.
 */
public class ShoppingCartYes extends Activity implements View.OnClickListener {

    private ListView listView;
    private ShopCartAdapter1 adapter;
    /**
     * Set to this activity in initView; the DAO, dialogs, adapter and error messages all use it.
     */
    private Activity context;
    private TextView tvTotal;
    private TextView tvClear;
    private LinearLayout llCheckAll;
    private ImageView lvCircular;
    private LinearLayout llSettlement;
    private ShopCartDao mShopCartDao;
    /**
     * Pattern "########0.00" always gives at least one integer digit and exactly two decimals,
     * e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat df;
    private ImageView back;
    /**
     * One Dialog shared by the three dialog methods; it is created on first use and gets a freshly
     * inflated content view each time one of them is shown.
     */
    private Dialog dialogExit;
    private int number;
    private int index;
    /**
     * Empty-cart view: shown when the DAO has no rows, hidden otherwise.
     */
    private LinearLayout mMisi;
    /**
     * Kept in step with the stored rows by panduanquanxuan; checkAll reads it, then flips it.
     */
    private boolean tag = true; // true: next "check all" click selects everything
    /**
     * Written by settlement() and read right after in onClick to decide whether checkout may
     * start.
     */
    private int selectNumber = 0;
    private int number1;
    /**
     * Last computed total, overwritten after every change that can affect selection, quantity or
     * rows.
     */
    private double total;
    /**
     * Number of selected rows, reset and recounted on each panduanquanxuan call.
     */
    private int is = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_cart_yes);

        mShopCartDao = ShopCartDao.getInstance(context);
        List<ShopCart> shopCarts = mShopCartDao.queryAlls();
        // Rows with a quantity of zero or less are deleted before the adapter is built, so the
        // list never shows them on first display.
        for (int i = 0; i < shopCarts.size(); i++) {
            ShopCart shopCart = shopCarts.get(i);
            // drop entries whose quantity is zero or less
            if (shopCart.getNumber() <= 0) {
                mShopCartDao.delete(shopCart);
            }
        }
        df = new DecimalFormat("########0.00");
        // initView must come first: addListener, initData and panduanquanxuan all use the views it
        // looks up.
        initView();
        addListener();
        initData();

        panduanquanxuan();
    }

    // updates the "check all" state from the stored selections
    private void panduanquanxuan() {
        is = 0;
        List<ShopCart> shopCarts = mShopCartDao.queryAlls();
        if (shopCarts.size() > 0) {
            for (int i = 0; i < shopCarts.size(); i++) {
                boolean b = shopCarts.get(i).isSelect();
                if (b) is++;
            }
            // Example: 3 rows with 3 selected set tag false and icon gwa_2x53, so the next click
            // deselects; 3 rows with 2 selected set tag true and icon dui4, so the next click
            // selects all.
            if (shopCarts.size() == is) {
                tag = false;
                lvCircular.setImageResource(R.drawable.gwa_2x53);
            } else {
                tag = true;
                lvCircular.setImageResource(R.drawable.dui4);
            }
        } else {
            // empty cart: reset the icon and show the empty view
            lvCircular.setImageResource(R.drawable.dui4);
            // For an empty list, tag is left as it was; only the icon and the empty view change.
            if (mMisi.getVisibility() == View.GONE) {
                mMisi.setVisibility(View.VISIBLE);
            }
        }
    }


    private void initData() {
        List<ShopCart> list = ShopCartDao.getInstance(context).queryAlls();
        int visibility = mMisi.getVisibility();
        // Rows present hide the empty view; no rows show it. Visibility is changed only when it
        // differs.
        if (list.size() > 0) {
            if (visibility == View.VISIBLE) mMisi.setVisibility(View.GONE);
        } else {
            if (visibility == View.GONE) mMisi.setVisibility(View.VISIBLE);
        }
        // The adapter gets the handler so its rows can post actions here, and the DAO so it can
        // read the rows itself.
        adapter = new ShopCartAdapter1(context, handler, mShopCartDao);
        listView.setAdapter(adapter);
    }

    private void addListener() {
        llSettlement.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        llCheckAll.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    private void initView() {
        context = this;
        back = (ImageView) findViewById(R.id.back);
        tvClear = (TextView) findViewById(R.id.tv_clear);
        listView = (ListView) findViewById(R.id.listView);
        llCheckAll = (LinearLayout) findViewById(R.id.ll_checkAll);
        lvCircular = (ImageView) findViewById(R.id.lv_circular);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        llSettlement = (LinearLayout) findViewById(R.id.ll_settlement);
        mMisi = (LinearLayout) this.findViewById(R.id.ll_misi);
    }

    /*
    *  Counts the selected items into selectNumber.
    * */
    private void settlement() {
        selectNumber = 0;
        // Counts over a fresh query, so selections just changed through the handler are included.
        List<ShopCart> shopCarts = mShopCartDao.queryAlls();
        for (ShopCart ShopCart1 : shopCarts) {
            if (ShopCart1.isSelect()) selectNumber += 1;
        }
    }

    /**
     * Refreshes the list, the "check all" state and the total.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so the adapter exists; re-reading here makes the list, icon and
        // total match the stored rows each time the page returns to the front.
        adapter.notifyDataSetChanged();
        panduanquanxuan();
        total = getTotal();
        tvTotal.setText("\u603b\u8ba1\uff1a\uffe5" + df.format(total));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                ShoppingCartYes.this.finish();
                break;

            case R.id.tv_clear:
                clearShopCartDialog();
                break;

            case R.id.ll_checkAll:
                List<ShopCart> shopCarts = mShopCartDao.queryAlls();
                // With an empty cart the click does nothing, so tag and the icon are not flipped.
                if (shopCarts.size() > 0) {
                    checkAll();
                    total = getTotal();
                    tvTotal.setText("\u603b\u8ba1\uff1a\uffe5" + df.format(total));
                    adapter.notifyDataSetChanged();
                }
                break;

            case R.id.ll_settlement:
                settlement();
                if (selectNumber > 0) {
                    // No extras are passed; the selection exists only in the stored rows.
                    startActivity(new Intent(this, Settlement.class));
                } else {
                    // Shown when no row is selected, so checkout never starts with an empty
                    // selection.
                    Futil.showErrorMessage(context, "\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u8981\u7ed3\u7b97\u7684\u5546\u54c1");
                }
                break;
            default:
                break;
        }
    }

    // toggles selection of all items
    private void checkAll() {
        List<ShopCart> shopCarts = mShopCartDao.queryAlls();
        if (tag) {
            tag = false;
            lvCircular.setImageResource(R.drawable.gwa_2x53);
            for (int i = 0; i < shopCarts.size(); i++) {
                ShopCart shopCart = shopCarts.get(i);
                // Only rows whose flag differs are written back, so already-selected rows cost no
                // update.
                if (!shopCart.isSelect()) {
                    shopCart.setSelect(true);
                    mShopCartDao.update(shopCart);
                }
            }

        } else {
            tag = true;
            lvCircular.setImageResource(R.drawable.dui4);
            for (int i = 0; i < shopCarts.size(); i++) {
                ShopCart shopCart = shopCarts.get(i);
                // The same rule holds on deselect: only rows that are selected are written.
                if (shopCart.isSelect()) {
                    shopCart.setSelect(false);
                    mShopCartDao.update(shopCart);
                }
            }
        }
    }

    /*
   *  Sum of quantity times VIP price over the selected items.
   * */
    private double getTotal() {
        double total = 0;
        // Reads the rows again instead of using the adapter, so an update made just before the
        // call is counted.
        List<ShopCart> shopCarts = mShopCartDao.queryAlls();
        for (int i = 0; i < shopCarts.size(); i++) {
            boolean select = shopCarts.get(i).isSelect();
            if (select) {
                double num = shopCarts.get(i).getNumber();
                // vip_price is stored as a String and parsed on every call; a value that isn't a
                // number makes parseDouble throw NumberFormatException. Example: rows (2, "9.90",
                // selected) and (1, "5", not selected) give 19.8, shown as "19.80".
                double shop_price = Double.parseDouble(shopCarts.get(i).getVip_price());
                total += num * shop_price;
            }
        }
        return total;
    }


    /***
     * Receives item actions from the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For each code, obj must be a String id; the cast fails for any other type.
            if (msg.what == 504) {
                // toggle selection of one item
                String goods_id = (String) msg.obj;
                List<ShopCart> shopCart = mShopCartDao.queryByGoodsId(goods_id);
                // An id with no matching row is ignored.
                if (shopCart.size() > 0) {
                    ShopCart ShopCart = shopCart.get(0);
                    boolean isselect = ShopCart.isSelect();
                    if (isselect) {
                        ShopCart.setSelect(false);
                    } else {
                        ShopCart.setSelect(true);
                    }
                    // The row is saved before getTotal runs, because getTotal re-reads from the
                    // DAO and would otherwise miss this change.
                    mShopCartDao.update(ShopCart);
                    total = getTotal();
                    tvTotal.setText("\u603b\u8ba1\uff1a\uffe5" + df.format(total));
                    adapter.notifyDataSetChanged();
                    panduanquanxuan();
                }
            } else if (msg.what == 505) {
                // increase quantity, limited by stock
                String goods_id = (String) msg.obj;
                List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(goods_id);
                if (shopCarts.size() > 0) {
                    ShopCart shopCart = shopCarts.get(0);
                    // goods_stock is a String parsed as an int. Example: quantity 4 with stock "5"
                    // becomes 5, and the next press shows the stock message instead.
                    if (shopCart.getNumber() < Integer.parseInt(shopCart.getGoods_stock())) {
                        shopCart.setNumber(shopCart.getNumber() + 1);
                        mShopCartDao.update(shopCart);
                        total = getTotal();
                        tvTotal.setText("\u603b\u8ba1\uff1a\uffe5" + df.format(total));
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "\u6b64\u5546\u54c1\u5e93\u5b58\u4e0d\u8db3\uff0c\u8bf7\u9009\u62e9\u5176\u4ed6\u5546\u54c1");
                    }
                }
            } else if (msg.what == 506) {
                // decrease quantity; ask to delete when it would reach zero
                String goods_id = (String) msg.obj;
                List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(goods_id);
                if (shopCarts.size() > 0) {
                    ShopCart shopCart = shopCarts.get(0);
                    int number = shopCart.getNumber();
                    // Example: quantity 3 becomes 2 and is stored; quantity 1 would become 0, so
                    // nothing is stored and the delete dialog opens.
                    if (number > 0) {
                        number--;
                    }
                    if (number > 0) {
                        // get(0) is the same object as shopCart, so the update below saves the new
                        // number.
                        shopCarts.get(0).setNumber(number);
                        mShopCartDao.update(shopCart);
                        total = getTotal();
                        tvTotal.setText("\u603b\u8ba1\uff1a\uffe5" + df.format(total));
                        adapter.notifyDataSetChanged();
                    } else {
                        showDialog(goods_id);
                    }
                }

            } else if (msg.what == 507) {
                // delete one item
                String goods_id = (String) msg.obj;
                // No change happens until the user confirms in the dialog.
                showDeleteDialog(goods_id);
            }
            // toggle selection of all items of one seller
            else if (msg.what == 508) {
                String seller_id = (String) msg.obj;
                List<ShopCart> shopCarts = mShopCartDao.queryBySellerId(seller_id);

                int a = 0;
                for (int i = 0; i < shopCarts.size(); i++) {
                    ShopCart shopCart = shopCarts.get(i);
                    boolean select = shopCart.isSelect();
                    if (select) a++;
                }
                // If every row of the seller is selected, all are deselected; otherwise all are
                // selected. Example: 2 of 3 selected means all 3 end up selected. For a seller
                // with no rows, 0 equals 0 and the loop does nothing.
                if (a == shopCarts.size()) {

                    for (int i = 0; i < shopCarts.size(); i++) {
                        ShopCart shopCart = shopCarts.get(i);
                        shopCart.setSelect(false);
                        mShopCartDao.update(shopCart);
                    }
                } else {
                    for (int i = 0; i < shopCarts.size(); i++) {
                        ShopCart shopCart = shopCarts.get(i);
                        shopCart.setSelect(true);
                        mShopCartDao.update(shopCart);
                    }
                }
                adapter.notifyDataSetChanged();

                total = getTotal();
                tvTotal.setText("\u603b\u8ba1\uff1a\uffe5" + df.format(total));

                // Called after the seller rows are saved so the "check all" icon reflects the new
                // count.
                panduanquanxuan();

            }
        }
    };

    /**
     * Asks for confirmation when a decrement would reach zero; "no" dismisses and leaves the
     * stored quantity unchanged.
     */
    public void showDialog(final String goods_id) {
        if (dialogExit == null) {
            dialogExit = new Dialog(context, R.style.circularDialog);
        }
        dialogExit.setCanceledOnTouchOutside(true);
        dialogExit.setCancelable(true);
        // A new view is inflated on each call, so the listeners below capture this call's
        // goods_id.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
        view.setBackgroundColor(0x99999999);
        dialogExit.setContentView(view);
        WindowManager.LayoutParams params = dialogExit.getWindow().getAttributes();

        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
        tv_exit.setText("\u4e0d\uff0c\u8c22\u8c22");
        tv_queding.setText("\u786e\u5b9a");

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogExit.dismiss();
            }
        });

        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is looked up again by goods id at confirm time, then deleted.
                List<ShopCart> shopCarts = ShopCartDao.getInstance(context).queryByGoodsId(goods_id);
                ShopCart ShopCart = shopCarts.get(0);
                ShopCartDao.getInstance(context).delete(ShopCart);
                total = getTotal();
                tvTotal.setText("\u603b\u8ba1\uff1a\uffe5" + df.format(total));
                adapter.notifyDataSetChanged();
                // Recomputes the "check all" state, which also shows the empty view if this was
                // the last row.
                panduanquanxuan();
                dialogExit.dismiss();
            }
        });
        TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
        tv_villagename.setText("\u786e\u5b9a\u5220\u9664\u8be5\u5546\u54c1\u5417\uff1f");
        tv_villagename.setTextColor(Color.parseColor("#000000"));
        WindowManager windowManager = context.getWindowManager();
        windowManager.getDefaultDisplay();
        // The dialog window is sized to its content in both directions.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogExit.getWindow().setAttributes(params);
        dialogExit.show();

    }


    /**
     * Same confirm dialog as showDialog, but opened by an explicit delete action (code 507) rather
     * than by a decrement.
     */
    public void showDeleteDialog(final String goods_id) {
        if (dialogExit == null) {
            dialogExit = new Dialog(context, R.style.circularDialog);
        }

        dialogExit.setCanceledOnTouchOutside(true);

        dialogExit.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
        view.setBackgroundColor(0x99999999);
        dialogExit.setContentView(view);
        WindowManager.LayoutParams params = dialogExit.getWindow().getAttributes();

        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
        tv_exit.setText("\u4e0d\uff0c\u8c22\u8c22");
        tv_queding.setText("\u786e\u5b9a");

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogExit.dismiss();
            }
        });

        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the row for this goods id, then refreshes the total, the list and the
                // "check all" state.
                List<ShopCart> shopCarts = ShopCartDao.getInstance(context).queryByGoodsId(goods_id);
                ShopCart shopCart = shopCarts.get(0);
                ShopCartDao.getInstance(context).delete(shopCart);
                total = getTotal();
                tvTotal.setText("\u603b\u8ba1\uff1a\uffe5" + df.format(total));
                adapter.notifyDataSetChanged();
                dialogExit.dismiss();
                panduanquanxuan();
            }
        });

        TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
        tv_villagename.setText("\u786e\u5b9a\u5220\u9664\u8be5\u5546\u54c1\u5417\uff1f");
        tv_villagename.setTextColor(Color.parseColor("#000000"));
        WindowManager windowManager = context.getWindowManager();
        windowManager.getDefaultDisplay();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogExit.getWindow().setAttributes(params);
        dialogExit.show();

    }

    /**
     * Shows the dialog for emptying the shopping cart.
     */
    public void clearShopCartDialog() {
        // The shared dialog is reused here, so its content and listeners are replaced by the ones
        // for clearing the cart.
        if (dialogExit == null) {
            dialogExit = new Dialog(context, R.style.circularDialog);
        }

        dialogExit.setCanceledOnTouchOutside(true);
        dialogExit.setCancelable(true);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
        view.setBackgroundColor(0x99999999);

        dialogExit.setContentView(view);
        WindowManager.LayoutParams params = dialogExit.getWindow().getAttributes();

        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
        tv_exit.setText("\u4e0d\uff0c\u8c22\u8c22");
        tv_queding.setText("\u786e\u5b9a");

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogExit.dismiss();
            }
        });

        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ShopCart> shopCarts = ShopCartDao.getInstance(context).queryAlls();
                // All rows are deleted in one call with the list just queried.
                ShopCartDao.getInstance(context).delete(shopCarts);
                // Runs over an empty list after the delete, so it only flips tag and the icon;
                // panduanquanxuan below then sets the icon to dui4 for the empty cart.
                checkAll();
                // With no rows left, the total is 0 and is shown as "0.00".
                total = getTotal();
                tvTotal.setText("\u603b\u8ba1\uff1a\uffe5" + df.format(total));
                adapter.notifyDataSetChanged();
                // show the empty view again
                if (mMisi.getVisibility() == View.GONE) {
                    mMisi.setVisibility(View.VISIBLE);
                }

                // The empty list makes this keep the empty view visible and leave tag as checkAll
                // set it.
                panduanquanxuan();
                dialogExit.dismiss();
            }
        });

        TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
        tv_villagename.setText("\u786e\u5b9a\u8981\u6e05\u7a7a\u8d2d\u7269\u8f66\uff1f");
        tv_villagename.setTextColor(Color.parseColor("#000000"));
        WindowManager windowManager = context.getWindowManager();
        windowManager.getDefaultDisplay();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogExit.getWindow().setAttributes(params);
        dialogExit.show();
    }

}
