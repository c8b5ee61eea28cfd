/*
 * Builds a two-level shopping cart list. Each outer row is one seller, and an inner list shows
 * that seller's cart items, read from the ShopCartDao. The constructor and notifyDataSetChanged
 * both fill seller_ids with the distinct seller ids of all stored cart items. getView queries the
 * items for its row's seller again on every bind. Taps on a seller's select area and long presses
 * on items go to the owning screen's Handler as messages 508 and 507. Taps on items and on the
 * seller header start another activity and finish the current one.
 */
package com.solsano.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.bean.ShangJiaXiang;
import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.ShopCart;
import com.solsano.discovery.shopping.Store;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.tyzx.R;
import com.solsano.view.UnScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShopCartAdapter1 extends BaseAdapter {
    private Activity context;
    /**
     * Distinct seller ids, one per outer row; row positions index into this list.
     */
    private List<Integer> seller_ids;
    private Handler handler;
    private ShopCartDao mShopCartDao;
    private ImageOptions mOptions;//图片加载框
    /**
     * Set in getView to whether every item of the row just bound is selected, so it reflects only
     * the most recent bind.
     */
    private boolean tag = false;

    public ShopCartAdapter1(Activity context, Handler handler, ShopCartDao shopCartDao) {
        this.context = context;
        this.handler = handler;
        seller_ids = new ArrayList<>();
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(false)
                .build();
        mShopCartDao = shopCartDao;
        // Seller ids are made distinct by using them as HashMap keys, with null values. Row order
        // follows the map's key iteration, not the order of the stored items; e.g. items from
        // sellers 7, 3, 7 yield two rows.
        List<ShopCart> data = mShopCartDao.queryAlls();
        Map<Integer, ShopCart> map = new HashMap<Integer, ShopCart>();
        for (int i = 0; i < data.size(); i++) {
            ShopCart shopCart = data.get(i);
            int seller_id = shopCart.getSeller_id();
            map.put(seller_id, null);
        }
        Set<Integer> integers = map.keySet();
        for (Integer i : integers) {
            seller_ids.add(i);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (seller_ids.size() > 0) {
            seller_ids.clear();
        }
        List<ShopCart> data2 = mShopCartDao.queryAlls();
        Map<Integer, ShopCart> map2 = new HashMap<Integer, ShopCart>();
        for (int i = 0; i < data2.size(); i++) {
            ShopCart shopCart = data2.get(i);
            int seller_id = shopCart.getSeller_id();
            map2.put(seller_id, null);
        }
        Set<Integer> integers = map2.keySet();
        for (Integer j : integers) {
            seller_ids.add(j);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return seller_ids.size();
    }

    @Override
    public Object getItem(int i) {
        return seller_ids.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.shopcartitem1, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Integer seller_id = seller_ids.get(i);
        // Queried fresh on each bind, so the row shows the DAO state at the moment it is drawn.
        final List<ShopCart> shopCarts = mShopCartDao.queryBySellerId(String.valueOf(seller_id));
        int num = 0;
        for (int j = 0; j < shopCarts.size(); j++) {
            ShopCart shopCart = shopCarts.get(j);
            boolean select = shopCart.isSelect();
            if (select) {
                num++;
            } else {
                continue;
            }
        }
        // A seller counts as fully selected when the selected count equals the item count; e.g. 3
        // of 3 shows gwa_2x53 and 2 of 3 shows dui4. A seller with no items gives 0 == 0 and also
        // shows the selected image.
        if (num == shopCarts.size()) {
            tag = true;
            holder.mSelect.setImageResource(R.drawable.gwa_2x53);
        } else {
            tag = false;
            holder.mSelect.setImageResource(R.drawable.dui4);
        }
        // A new inner adapter is built on every bind over this seller's items, so a recycled row
        // shows only the current seller's items.
        final ShopCartAdapter shopCartAdapter = new ShopCartAdapter(context, handler, shopCarts);
        holder.mList.setAdapter(shopCartAdapter);

        holder.mll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改选中状态
                Message message = handler.obtainMessage(508);
                // The seller id goes as a String in message 508; the Handler's owner applies the
                // selection change and has to refresh this adapter to show it.
                message.obj = String.valueOf(seller_id);
                handler.sendMessage(message);
            }
        });

        holder.mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int i, long id) {
                // Here i is the inner list position and shadows the outer row index, so it picks
                // the long-pressed item, whose goods_id is sent in message 507. Returning true
                // consumes the press.
                ShopCart shopCart = shopCarts.get(i);
                final String goods_id = shopCart.getGoods_id();
                Message message = handler.obtainMessage(507);
                message.obj = goods_id;
                handler.sendMessage(message);
                return true;
            }
        });
        holder.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DetailSortActivity.class);
                ShopCart shopCart = shopCarts.get(position);
                final String goods_id = shopCart.getGoods_id();
                intent.putExtra("goods_id",goods_id);
                context.startActivity(intent);
                // The current activity is finished right after the detail screen is started.
                context.finish();
            }
        });

        // Seller name and icon come from the JSON in the first item's seller_info, parsed with
        // Gson into ShangJiaXiang. With no items, the header views and their click listener keep
        // whatever a recycled view held.
        if (shopCarts.size() > 0){
            ShopCart shopCart = shopCarts.get(0);
            String seller_info = shopCart.getSeller_info();
            ShangJiaXiang shangJiaXiang = new Gson().fromJson(seller_info, ShangJiaXiang.class);
            x.image().bind(holder.mIcon, shangJiaXiang.getMin_ico(), mOptions);
            holder.mName.setText(shangJiaXiang.getSeller_name());

            holder.mLl_Shang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Store.class);
                    // Store receives the seller id as a String extra named sellerId.
                    intent.putExtra("sellerId",String.valueOf(seller_id));
                    context.startActivity(intent);
                    context.finish();
                }
            });
        }
        return view;
    }

    /**
     * 查找itemview中的控件
     */
    class ViewHolder {
        /**
         * Found once per inflated row and kept in the view's tag, so recycled rows skip
         * findViewById.
         */
        private final UnScrollListView mList;
        private final LinearLayout mLl_Shang;
        private final ImageView mIcon;
        private final TextView mName;
        private final ImageView mSelect;
        private final LinearLayout mll_select;

        public ViewHolder(View view) {
            mList = (UnScrollListView) view.findViewById(R.id.sc_merchant);
            mLl_Shang = (LinearLayout) view.findViewById(R.id.shang);
            mll_select = (LinearLayout) view.findViewById(R.id.lly_shang_select);
            mName = (TextView) view.findViewById(R.id.shang_name);
            mIcon = (ImageView) view.findViewById(R.id.shang_icon);
            mSelect = (ImageView) view.findViewById(R.id.img_shang_select);
        }
    }
}
