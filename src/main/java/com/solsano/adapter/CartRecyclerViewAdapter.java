/*
 * Shows shopping-cart lines in a RecyclerView and lets the user change quantities. Each bind looks
 * the entry up again in ShopCartDao by goods id and shows the stored quantity, the name and the
 * quantity multiplied by the vip price. The plus and minus buttons write the new quantity back
 * through the DAO and then report through ChageSql. The adapter never calls notify methods itself,
 * so the listener set with setSqlChageListen must refresh the list, using the flag that says
 * whether the cart became empty.
 */
package com.solsano.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.ShopCart;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;

public class CartRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller by reference; the minus button removes rows from this same list.
     */
    private List<ShopCart> notices;
    private Context mContext;
    private ShopCartDao mShopCartDao;
    /**
     * Always prints two decimals and at least one integer digit, e.g. 37.5 gives "37.50" and 0
     * gives "0.00".
     */
    private final DecimalFormat df;
    private ImageOptions mOptions;
    private ChageSql mChageSql;

    public CartRecyclerViewAdapter(Context mContext, List<ShopCart> notices,ShopCartDao shopCartDao) {
        this.mContext = mContext;
        this.notices = notices;
        this.mShopCartDao = shopCartDao;
            df = new DecimalFormat("########0.00");
            mOptions = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.drawable.dl1x_101)
                    .setFailureDrawableId(R.drawable.dl1x_101)
                    .setConfig(Bitmap.Config.RGB_565)
                    .setUseMemCache(true)
                    .setIgnoreGif(true).build();
    }

    public void setSqlChageListen(ChageSql sqlChageListen) {
        this.mChageSql = sqlChageListen;
    }

    /**
     * Called after each saved change; isEmpty is true only when the minus button has removed the
     * last row.
     */
    public interface ChageSql {
        void onSqlChage(boolean isEmpty);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cart_item, parent, false);
        ViewHolderTwo Holder = new ViewHolderTwo(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        final ShopCart shopCart1 = notices.get(position);
        final String goods_id = shopCart1.getGoods_id();
        // The quantity comes from the database row rather than from the list item, so the display
        // follows what the DAO stored. If no row matches, the views and listeners are left as they
        // were.
        final List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(goods_id);
        if (shopCarts.size() > 0) {
            final ShopCart cart = shopCarts.get(0);
            String goods_name = cart.getGoods_name();
            final int number = cart.getNumber();
            viewHolder.mNum.setText(number + "");
            String vip_price = cart.getVip_price();
            // An empty vip price is treated as "0.00" so that parseDouble does not throw and the
            // total shows "0.00".
            if (TextUtils.isEmpty(vip_price)) {
                vip_price = "0.00";
            }
            final double parsedVip = Double.parseDouble(vip_price);
            // Line total is quantity times unit price, e.g. 2 × 9.9 gives 19.8, shown as "19.80".
            final double mul = ArithUtil.mul(number, parsedVip);
            final String format = df.format(mul);
            viewHolder.price.setText(format);
            viewHolder.mName.setText(goods_name);
            //加1
            viewHolder.mAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the cart object's current number rather than the captured value, so
                    // repeated taps before a rebind keep adding to it.
                    int number1 = cart.getNumber();
                    number1 += 1;
                    // Stock is parsed on each tap. If the new count would exceed it, the increment
                    // is undone, a toast says stock is short, and nothing is saved or reported.
                    // For example, with stock "5" and number 5, the new value 6 is greater than 5,
                    // so the count stays 5.
                    if (number1 > Integer.parseInt(cart.getGoods_stock())) {
                        number1 -= 1;
                        if (number1 < 0) {
                            number1 = 0;
                        }
                        ToastUtil.show("库存不足请选择其他商品");
                    }else {
                        cart.setNumber(number1);
                        mShopCartDao.update(cart);
                        if (mChageSql!=null){
                            mChageSql.onSqlChage(false);
                        }

                    }
                }
            });
            //减1
            viewHolder.mReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int number1 = cart.getNumber();
                    number1 -= 1;
                    // Clamps at zero, so tapping minus at 0 saves 0 again rather than a negative
                    // count.
                    if (number1 <= 0) {
                        number1 = 0;
                    }
                    cart.setNumber(number1);
                    mShopCartDao.update(cart);
                    // The row leaves the shared list only when its count reaches zero; the size
                    // check keeps a stale bind-time position from indexing past the end after
                    // earlier removals.
                    if (number1 == 0&&notices.size()>position) {
                        notices.remove(position);
                    }
                    if (mChageSql != null) {
                        // An empty list after removal tells the listener the cart has been
                        // cleared; any other state is reported as false.
                        if (notices.size() <= 0) {
                            mChageSql.onSqlChage(true);/*购物车已清空*/
                        } else {
                            mChageSql.onSqlChage(false);
                        }

                    }

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return notices.size();
    }

    /**
     * Holds the price, name, plus, minus and count views found once per inflated item.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final TextView price;
        private final TextView mName;
        private final ImageView mAdd;
        private final ImageView mReduce;
        private final TextView mNum;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            price = (TextView) itemView.findViewById(R.id.price);
            mName = (TextView) itemView.findViewById(R.id.name);
            mAdd = (ImageView) itemView.findViewById(R.id.iv_add);
            mReduce = (ImageView) itemView.findViewById(R.id.iv_reduce);
            mNum = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }
}
