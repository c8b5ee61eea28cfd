/*
 * Renders a read-only list of cart entries for a confirmation screen, one row per ShopCart.
 * getView inflates a row only when the ListView offers no recycled view, keeps its child views in
 * a ViewHolder stored as the view tag, and then fills the image, quantity, price, spec and name
 * from the entry at that position. The adapter keeps the list it was given rather than a copy, so
 * changes to that list appear once the owner notifies the adapter.
 */
package com.solsano.discovery.shopping.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.ShopCart;
import com.solsano.tyzx.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class QueRenCartAdapter1 extends BaseAdapter {

    //图片加载配置
    private final ImageOptions mOptions;
    //上下文
    private Activity context;
    //购物车集合
    private List<ShopCart> mShopCarts;
    private Handler handler;

    public QueRenCartAdapter1(Activity context, Handler handler, List<ShopCart> shopCarts) {
        this.context = context;
        this.handler = handler;
        // The image options are built once and shared by every row. The same placeholder shows
        // while loading and on failure, and GIFs are allowed to animate here, unlike in the search
        // list.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101) // 加载中的图片
                .setFailureDrawableId(R.drawable.dl1x_101) // 加载失败的图片
                .setConfig(Bitmap.Config.RGB_565)  // 内存优化。
                .setUseMemCache(true) // 设置启用内存缓存。
                .setIgnoreGif(false) // 支持显示GIF
                .build();
        mShopCarts = shopCarts;

    }

    @Override
    public int getCount() {
        return mShopCarts.size();
    }

    @Override
    public Object getItem(int i) {
        return mShopCarts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so an item's id changes whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        //初始化视图
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tijiao_shangpin_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder set when it was inflated, so the
            // findViewById lookups run once per inflated view rather than on every bind.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //商品图片
        String goods_thumb = mShopCarts.get(position).getGoods_thumb();
        if (!TextUtils.isEmpty(goods_thumb)) {
            x.image().bind(viewHolder.mIcon, goods_thumb, mOptions);
        }
        //商品数量
        final int number = mShopCarts.get(position).getNumber();
        // The quantity is shown with an "x" in front, e.g. number 3 becomes "x3".
        viewHolder.mNum.setText("x" + number);
        //商品价格
        String vip_price = mShopCarts.get(position).getVip_price();
        if (!TextUtils.isEmpty(vip_price)) {
            viewHolder.mPrice.setText("¥" + vip_price);
        } else {
            // Empty text is set explicitly so a recycled row never keeps the previous item's
            // price; the name below is cleared for the same reason.
            viewHolder.mPrice.setText("");
        }
        //商品规格
        String standard = mShopCarts.get(position).getStandard();
        if (!TextUtils.isEmpty(standard)) {
            viewHolder.mGuiGe.setVisibility(View.VISIBLE);
            viewHolder.mGuiGe.setText(standard);
        } else {
            // GONE rather than INVISIBLE lets the row give up the spec line's space when the item
            // has no spec.
            viewHolder.mGuiGe.setVisibility(View.GONE);
        }
        //商品名字
        String goods_name = mShopCarts.get(position).getGoods_name();
        if (!TextUtils.isEmpty(goods_name)) {
            viewHolder.mName.setText(goods_name);
        } else {
            viewHolder.mName.setText("");
        }

        return convertView;
    }

    /**
     * Caches the five child views of tijiao_shangpin_item so that binding a recycled row needs no
     * lookups.
     */
    class ViewHolder {
        private final ImageView mIcon;
        private final TextView mName;
        private final TextView mGuiGe;
        private final TextView mPrice;
        private final TextView mNum;

        public ViewHolder(View view) {
            mIcon = (ImageView) view.findViewById(R.id.shang_icon);
            mName = (TextView) view.findViewById(R.id.shang_name);
            mGuiGe = (TextView) view.findViewById(R.id.shang_guige);
            mPrice = (TextView) view.findViewById(R.id.price);
            mNum = (TextView) view.findViewById(R.id.tv_num);
        }
    }
}
