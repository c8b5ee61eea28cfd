/*
 * Binds a list of products, showing each one's image, name, VIP price and standard, plus a cart
 * quantity with add and reduce buttons. The quantity shown comes from a ShopCartDao lookup by
 * goods id. Each tap updates the product bean, the on-screen count and the stored ShopCart. A
 * reduce tap then calls ProductSortFragment1.sql(); an add tap flies a small copy of the product
 * picture to ProductSortFragment1.car_count and calls sql() when that flight ends. The flight
 * needs the context to be an Activity and car_count to be set before any add tap.
 */
package com.solsano.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.Product;
import com.solsano.bean.bean.ShopCart;
import com.solsano.control.Futil;
import com.solsano.fragment.ProductSortFragment1;
import com.solsano.my.view.SimpleDraweeView;
import com.solsano.tyzx.R;
import com.solsano.xutlstools.httptools.LoadNetImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ProductItemAdapter1 extends BaseAdapter {
    /**
     * The caller's list is stored as given, so later changes to it show after the adapter is told
     * the data changed.
     */
    private List<Product.ReturnDataBean.ProductBean> list = new ArrayList<>();
    private Context context;
    private final ImageOptions mOptions;
    private ShopCartDao mShopCartDao;
    /**
     * Overlay holding the current flying image; each call to setAnim replaces it.
     */
    private ViewGroup anim_mask_layout;
    /**
     * Width of the tapped row's picture, saved on each add tap and used in setAnim to centre the
     * flight's start point.
     */
    int with;

    public ProductItemAdapter1(List<Product.ReturnDataBean.ProductBean> list, Context context, ShopCartDao mShopCartDao) {
        this.list = list;
        this.context = context;
        this.mShopCartDao = mShopCartDao;
        // These options are used only for the flying image; the same drawable serves as loading
        // and failure placeholder, and RGB_565 stores each pixel in two bytes.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once per inflated row and cached in the tag; recycled rows
        // reuse the cached holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.productitem, parent, false);
            viewHolder.mSdvGoods = (SimpleDraweeView) convertView.findViewById(R.id.sdv_goods);
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.mPriceSymbol = (TextView) convertView.findViewById(R.id.price_symbol);
            viewHolder.mPriceNow = (TextView) convertView.findViewById(R.id.priceNow);
            viewHolder.mTvStandard = (TextView) convertView.findViewById(R.id.tv_standard);
            viewHolder.mTvStandardDetail = (TextView) convertView.findViewById(R.id.tv_standardDetail);
            viewHolder.mIvAdd = (ImageView) convertView.findViewById(R.id.iv_add);
            viewHolder.mTvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.mIvReduce = (ImageView) convertView.findViewById(R.id.iv_reduce);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String name = list.get(position).getGoods_name();
        String pic = list.get(position).getGoods_thumb();
        String vipPrice = list.get(position).getVip_price();
        String standard = list.get(position).getStandard();
        viewHolder.mSdvGoods.setImageURI(Uri.parse(pic));
        viewHolder.mTvName.setText(name);
        viewHolder.mPriceNow.setText(vipPrice);
        viewHolder.mTvStandardDetail.setText(standard);

        // The stored cart, not the bean's number field, decides the count shown; if several cart
        // rows share the goods id, the first one wins.
        final List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());
        int number;
        if (shopCarts.size() > 0) {
            ShopCart shopCart = shopCarts.get(0);
            number = shopCart.getNumber();
            // A count of 0 hides the count and the reduce button but still writes "0", because
            // both click handlers parse this text as an integer.
            if (number == 0) {
                viewHolder.mTvNumber.setVisibility(View.INVISIBLE);
                viewHolder.mIvReduce.setVisibility(View.INVISIBLE);
                viewHolder.mTvNumber.setText("" + number);
            } else {
                viewHolder.mTvNumber.setVisibility(View.VISIBLE);
                viewHolder.mIvReduce.setVisibility(View.VISIBLE);
                viewHolder.mTvNumber.setText("" + number);
            }
        } else {
            viewHolder.mTvNumber.setVisibility(View.INVISIBLE);
            viewHolder.mIvReduce.setVisibility(View.INVISIBLE);
            // No cart row yet, so the count starts at "0"; it must stay a parseable number.
            viewHolder.mTvNumber.setText("0");
        }
        // Listeners are set again on every bind, so on a recycled row they capture the current
        // position and holder, not the earlier item's.
        final ViewHolder holder = viewHolder;
        viewHolder.mIvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current count is read back from the TextView, and it never drops below 0:
                // for example 1 becomes 0 and hides the controls, while 0 stays 0.
                int number = Integer.parseInt(holder.mTvNumber.getText().toString());
                if (number > 0) {
                    number--;
                }
                if (number == 0) {
                    holder.mTvNumber.setVisibility(View.INVISIBLE);
                    holder.mIvReduce.setVisibility(View.INVISIBLE);
                } else {
                    holder.mTvNumber.setVisibility(View.VISIBLE);
                    holder.mIvReduce.setVisibility(View.VISIBLE);
                }
                list.get(position).setNumber("" + number);
                holder.mTvNumber.setText("" + number);
                // Only an existing cart row is updated. A row brought down to 0 stays stored with
                // number 0, and with no row nothing is written.
                final List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                if (shopCarts.size() > 0) {
                    ShopCart shopCart = shopCarts.get(0);
                    shopCart.setNumber(number);
                    mShopCartDao.update(shopCart);
                }
                ProductSortFragment1.sql();

            }
        });

        viewHolder.mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = Integer.parseInt(holder.mTvNumber.getText().toString());
                // Adding is allowed only below goods_stock parsed as an integer. For example, with
                // stock 3 a shown count of 2 becomes 3, but a shown count of 3 gives the
                // out-of-stock message and changes nothing.
                if (number < Integer.parseInt(list.get(position).getGoods_stock())) {
                    number++;
                    if (number > 0) {
                        holder.mTvNumber.setVisibility(View.VISIBLE);
                        holder.mIvReduce.setVisibility(View.VISIBLE);
                    }
                    list.get(position).setNumber("" + number);
                    holder.mTvNumber.setText("" + number);

                    final List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                    if (shopCarts.size() > 0) {
                        ShopCart shopCart = shopCarts.get(0);
                        shopCart.setNumber(number);
                        mShopCartDao.update(shopCart);
                    } else {
                        ShopCart shopCart = new ShopCart();
                        shopCart.setNumber(number);
                        shopCart.setExpiration_date(list.get(position).getExpiration_date());
                        shopCart.setGoods_id(list.get(position).getGoods_id());
                        shopCart.setGoods_name(list.get(position).getGoods_name());
                        shopCart.setGoods_thumb(list.get(position).getGoods_thumb());
                        shopCart.setIs_gifts(list.get(position).getIs_gifts());
                        shopCart.setMarket_price(list.get(position).getMarket_price());
                        shopCart.setPurchase_price(list.get(position).getPurchase_price());
                        shopCart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
                        shopCart.setNeed_points(list.get(position).getNeed_points());
                        shopCart.setStandard(list.get(position).getStandard());
                        shopCart.setVip_price(list.get(position).getVip_price());
                        shopCart.setGoods_stock(list.get(position).getGoods_stock());
                        shopCart.setSelect(false);
                        Product.ReturnDataBean.ProductBean.SellerInfoBean seller_info = list.get(position).getSeller_info();
                        String s = new Gson().toJson(seller_info);
                        shopCart.setSeller_info(s);
                        shopCart.setCourier_fee(list.get(position).getCourier_fee());
                        shopCart.setSold_nums(list.get(position).getSold_nums());
                        shopCart.setGoods_intro(list.get(position).getGoods_intro());
                        shopCart.setIs_fav(list.get(position).getIs_fav());
                        shopCart.setAudit_state(list.get(position).getAudit_state());
                        mShopCartDao.add(shopCart);
                    }
                    // The start point is the picture's top-left in window coordinates.
                    int[] startLocation= new int[2];
                    holder.mSdvGoods.getLocationInWindow(startLocation);
                    with = holder.mSdvGoods.getWidth();

                    // A new image view is made for each flight, and xUtils fills it from the
                    // thumbnail URL, so the placeholder may show during the flight.
                    LoadNetImageView ball = new LoadNetImageView(context);
                    x.image().bind(ball, list.get(position).getGoods_thumb(), mOptions);
                    if (ball == null) {
                        ball.setImageResource(R.drawable.dl1x_101);}

                    // The flight starts right after the count and the database are updated; it
                    // does not wait for the image to load.
                    setAnim(ball, startLocation);
                } else {
                    Futil.showErrorMessage(context, "此商品库存不足，请选择其他商品");
                }

            }
        });

        return convertView;
    }



    public class ViewHolder {
        SimpleDraweeView mSdvGoods;
        TextView mTvName;
        TextView mPriceSymbol;
        TextView mPriceNow;
        TextView mTvStandard;
        TextView mTvStandardDetail;
        ImageView mIvAdd;
        TextView mTvNumber;
        ImageView mIvReduce;
    }

    //创建动画透明布局
    private ViewGroup createAnimLayout() {
        // The cast needs the context to be an Activity. Each call adds a new full-screen
        // transparent LinearLayout on top of the window content; onAnimationEnd removes it again.
        ViewGroup rootView = (ViewGroup) ((Activity)context).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    //设置view在动画布局中的位置
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        // The view is placed by left and top margins inside a layer that fills the decor view from
        // its origin, so the margins match the given window coordinates.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Places v in a fresh overlay at the centre of the tapped picture and moves it to the cart
     * count view while shrinking it. When the flight ends, it refreshes through
     * ProductSortFragment1.sql() and removes the overlay.
     */
    private void setAnim(final View v, int[] startLocation) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        // The start point is the picture's centre, using its width for both offsets: a picture at
        // (40,300) that is 200 wide gives (140,400).
        final int[] start = new int[]{startLocation[0] + with/2, startLocation[1]+with/2};
        final View view = addViewToAnimLayout(anim_mask_layout, v, start);
        //购物车的坐标
        int[] endLocation = new int[2];
        // The target is the top-left of the static cart count view in window coordinates.
        ProductSortFragment1.car_count.getLocationInWindow(endLocation);
        // The translation is the target minus the start: with a target at (600,1200) and a start
        // at (140,400), endX is 460 and endY is 800.
        int endX = 0 - start[0] + endLocation[0];//动画位移的
        int endY = endLocation[1] - start[1];
        Log.v("endY",""+endY);
        Log.v("endLocationY",""+endLocation[1]);
        // The horizontal move runs at a steady rate while the vertical move speeds up, so together
        // they trace a falling curve.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);//平移动画在X方向
        translateAnimationX.setInterpolator(new LinearInterpolator());//设置插值器
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);//设置动画移动后作为停留的位置
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);//平移动画在Y方向
        translateAnimationY.setInterpolator(new AccelerateInterpolator());

        translateAnimationY.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        // The image shrinks from 0.3 to 0.1 of its size around its top-left corner, the default
        // pivot for this constructor.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f, 0.1f);
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);
        // Passing false lets each child keep its own interpolator, which the curved path needs.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // An AnimationSet passes its duration to its children, so all three parts run for 300 ms
        // together.
        set.setDuration(300);//时间一致
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Refreshes, then hides the image before its layer is detached.
                ProductSortFragment1.sql();
                v.setVisibility(View.GONE);
                // The layer made for this flight is taken off the window again.
                ViewGroup layer = (ViewGroup) v.getParent();
                ((ViewGroup) layer.getParent()).removeView(layer);
            }
        });
    }


}
