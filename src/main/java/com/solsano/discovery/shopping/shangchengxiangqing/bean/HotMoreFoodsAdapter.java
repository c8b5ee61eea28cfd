/*
 * Shows mall goods rows whose cart quantity is read from and written to ShopCartDao, keyed by each
 * item's goods id. getView binds name, thumbnail and prices, then chooses between a single add
 * button and an add/reduce counter depending on the stored quantity. Both add buttons raise the
 * count up to the item's stock and either update the existing cart record or insert a full
 * snapshot of the item. They then fly a copy of the thumbnail toward HotMoreFood.car_count through
 * a temporary overlay on the window. HotMoreFood.sql() runs after each reduce tap and after each
 * flight ends.
 */
package com.solsano.discovery.shopping.shangchengxiangqing.bean;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.IntegralMallBean;
import com.solsano.bean.bean.ShopCart;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.shangchengxiangqing.HotMoreFood;
import com.solsano.my.view.SimpleDraweeView;
import com.solsano.tyzx.R;
import com.solsano.xutlstools.httptools.LoadNetImageView;

import java.util.List;

/**
 * Rows are recycled through ViewHolder tags, and every tap reads the current count from the row's
 * tvCount text rather than from the database.
 */
public class HotMoreFoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so the setNumber calls in the click handlers change the caller's own item
     * objects.
     */
    private List<IntegralMallBean.ReturnDataBean> list;
    private ShopCartDao shopCartDao;
    /**
     * Overlay built by the most recent setAnim call; each call replaces it with a fresh layer.
     */
    private ViewGroup anim_mask_layout;
    private Handler handler;

    public HotMoreFoodsAdapter(Context context, List<IntegralMallBean.ReturnDataBean> list, Handler handler, ShopCartDao shopCartDao) {
        this.context = context;
        this.list = list;
        this.shopCartDao = shopCartDao;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // Fails with a NullPointerException if the adapter was built with a null list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are only positions, so they do not follow an item that moves in the list.
        return position;
    }

    /**
     * Builds or reuses a row, fills it from list.get(position), and attaches three listeners that
     * capture position and holder; a recycled row gets fresh listeners for its new position each
     * time.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder holder;
        // A null view means nothing is available for recycling, so the layout is inflated and its
        // children are looked up once and cached in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.organicgoodsitem, parent, false);

            holder.sdcPic = (SimpleDraweeView) view.findViewById(R.id.sdc_pic);
            holder.rrlPrice = (RelativeLayout) view.findViewById(R.id.rrl_price);
            holder.tv1price = (TextView) view.findViewById(R.id.tv_1price);
            holder.tvSpecialPrice = (TextView) view.findViewById(R.id.tv_specialPrice);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvStandard = (TextView) view.findViewById(R.id.tv_standard);
            holder.tvVipPrice = (TextView) view.findViewById(R.id.tv_vipPrice);
            holder.viewLine = view.findViewById(R.id.viewLine);
            holder.tvMarketPrice = (TextView) view.findViewById(R.id.tv_market_price);//市场价
            holder.imgRightAdd = (RelativeLayout) view.findViewById(R.id.imgRightAdd);
            holder.rrlAddReduce = (RelativeLayout) view.findViewById(R.id.rrl_add_reduce);
            holder.llyReduce = (RelativeLayout) view.findViewById(R.id.lly_reduce);
            holder.imgReduce = (ImageView) view.findViewById(R.id.img_reduce);
            holder.tvCount = (TextView) view.findViewById(R.id.tv_count);
            holder.llyAdd = (RelativeLayout) view.findViewById(R.id.lly_add);
            holder.imgAdd = (ImageView) view.findViewById(R.id.img_add);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Thumbnail strings go through Uri.parse, so a null goods_thumb would throw here.
        holder.tvName.setText(list.get(position).getGoods_name());
        holder.sdcPic.setImageURI(Uri.parse(list.get(position).getGoods_thumb()));
        holder.tvVipPrice.setText("￥" + list.get(position).getVip_price());//VIP
        holder.tvMarketPrice.setText("￥" + list.get(position).getMarket_price());//市场价
        // Only the first record for a goods id is used; if none exists the row shows a quantity of
        // 0.
        List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
        int number = 0;
        if (shopCarts.size() > 0) {
            number = shopCarts.get(0).getNumber();
            holder.tvCount.setText(number + "");
        } else {
            holder.tvCount.setText("0");
        }
        // The visibility choice compares the text just written, so any nonzero stored quantity
        // shows the counter and hides the single add button.
        if (holder.tvCount.getText().toString().equals("0")) {
            holder.rrlAddReduce.setVisibility(View.GONE);
            holder.imgRightAdd.setVisibility(View.VISIBLE);
        } else {
            holder.rrlAddReduce.setVisibility(View.VISIBLE);
            holder.imgRightAdd.setVisibility(View.GONE);
        }
        // The single add button is visible only while the count is 0, so a tap here normally takes
        // the quantity from 0 to 1.
        holder.imgRightAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = Integer.parseInt(holder.tvCount.getText().toString());
                // goods_stock is parsed on every tap; a non-numeric value throws
                // NumberFormatException. With stock "5", a count of 4 becomes 5, while a count of
                // 5 falls to the stock message.
                if (number < Integer.parseInt(list.get(position).getGoods_stock())) {
                    number += 1;
                    if (number > 0) {
                        holder.rrlAddReduce.setVisibility(View.VISIBLE);
                        holder.imgRightAdd.setVisibility(View.GONE);
                    } else {
                        holder.rrlAddReduce.setVisibility(View.GONE);
                        holder.imgRightAdd.setVisibility(View.VISIBLE);
                    }
                    // The new quantity is stored as text on the list item and also shown, so the
                    // next tap reads this value.
                    list.get(position).setNumber(number + "");
                    holder.tvCount.setText(number + "");
                    // The record is looked up again at tap time, so a row added by another tap
                    // since binding is updated instead of inserted twice.
                    List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                    if (shopCarts.size() > 0) {
                        ShopCart shopCart = shopCarts.get(0);
                        shopCart.setNumber(number);
                        shopCartDao.update(shopCart);
                    } else {
                        // The first add for a goods id saves a full snapshot of the item, so the
                        // cart can be shown without the mall list; the quantity starts at 1 and
                        // the entry starts unselected.
                        ShopCart shopCart = new ShopCart();
                        shopCart.setNumber(number);
                        shopCart.setExpiration_date(list.get(position).getExpiration_date());
                        shopCart.setGoods_id(list.get(position).getGoods_id());
                        shopCart.setGoods_name(list.get(position).getGoods_name());
                        shopCart.setGoods_thumb(list.get(position).getGoods_thumb());
                        shopCart.setIs_gifts(list.get(position).getIs_gifts());
                        shopCart.setMarket_price(list.get(position).getMarket_price());
                        shopCart.setPurchase_price(list.get(position).getPurchase_price());
                        // seller_id is parsed to an int and throws on a non-numeric value, which
                        // happens before add is called, so nothing is saved in that case.
                        shopCart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
                        shopCart.setNeed_points(list.get(position).getNeed_points());
                        shopCart.setStandard(list.get(position).getStandard());
                        shopCart.setVip_price(list.get(position).getVip_price());
                        shopCart.setGoods_stock(list.get(position).getGoods_stock());
                        shopCart.setSelect(false);
                        IntegralMallBean.ReturnDataBean.SellerInfoBean seller_info = list.get(position).getSeller_info();
                        // Seller details are stored as a Gson JSON string, since the cart record
                        // keeps them in a single text field.
                        Gson gson = new Gson();
                        String json = gson.toJson(seller_info);
                        shopCart.setSeller_info(json);
                        shopCart.setCourier_fee(list.get(position).getCourier_fee());
                        shopCart.setSold_nums(list.get(position).getSold_nums());
                        shopCart.setGoods_intro(list.get(position).getGoods_intro());
                        shopCart.setIs_fav(list.get(position).getIs_fav());
                        shopCart.setAudit_state(list.get(position).getAudit_state());
                        shopCartDao.add(shopCart);

                    }
                    // The start point is read in window coordinates to match the full-window
                    // overlay built by createAnimLayout.
                    int[] start_location = new int[2];
                    //一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                    holder.sdcPic.getLocationInWindow(start_location);
                    // The picture width is kept in a field because setAnim uses it to move the
                    // start point to the picture's center.
                    with = holder.sdcPic.getWidth();

                    // The flying copy is a new view that loads the same thumbnail URL as the row
                    // picture.
                    LoadNetImageView ball = new LoadNetImageView(context);
                    ball.setImageUrl(context, list.get(position).getGoods_thumb());
                    if (ball == null)
                        ball.setImageResource(R.drawable.dl1x_101);// 设置小球的图片
                    setAnim(ball, start_location);
                } else {
                    // Shown when the count has reached goods_stock; nothing is saved and no
                    // animation runs.
                    Futil.showErrorMessage(context, "此商品库存不足，请选择其他商品");
                }

            }
        });
        // The counter's plus button follows the same steps as the single add button: stock check,
        // save, and flight animation.
        holder.llyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = Integer.parseInt(holder.tvCount.getText().toString());
                if (number < Integer.parseInt(list.get(position).getGoods_stock())) {
                    number += 1;
                    if (number > 0) {
                        holder.rrlAddReduce.setVisibility(View.VISIBLE);
                        holder.imgRightAdd.setVisibility(View.GONE);
                    } else {
                        holder.rrlAddReduce.setVisibility(View.GONE);
                        holder.imgRightAdd.setVisibility(View.VISIBLE);
                    }
                    list.get(position).setNumber(number + "");
                    holder.tvCount.setText(number + "");
                    List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                    if (shopCarts.size() > 0) {
                        ShopCart shopCart = shopCarts.get(0);
                        shopCart.setNumber(number);
                        shopCartDao.update(shopCart);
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
                        IntegralMallBean.ReturnDataBean.SellerInfoBean seller_info = list.get(position).getSeller_info();
                        Gson gson = new Gson();
                        String json = gson.toJson(seller_info);
                        shopCart.setSeller_info(json);
                        shopCart.setCourier_fee(list.get(position).getCourier_fee());
                        shopCart.setSold_nums(list.get(position).getSold_nums());
                        shopCart.setGoods_intro(list.get(position).getGoods_intro());
                        shopCart.setIs_fav(list.get(position).getIs_fav());
                        shopCart.setAudit_state(list.get(position).getAudit_state());
                        shopCartDao.add(shopCart);
                    }
                    int[] start_location = new int[2];
                    //一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                    holder.sdcPic.getLocationInWindow(start_location);
                    with = holder.sdcPic.getWidth();
                    LoadNetImageView ball = new LoadNetImageView(context);
                    ball.setImageUrl(context, list.get(position).getGoods_thumb());
                    if (ball == null)
                        ball.setImageResource(R.drawable.dl1x_101);// 设置小球的图片
                    setAnim(ball, start_location);
                } else {
                    Futil.showErrorMessage(context, "此商品库存不足，请选择其他商品");
                }

            }
        });
        // Reduce only changes a record that already exists and never inserts one; it shows no
        // animation and refreshes HotMoreFood at once.
        holder.llyReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = Integer.parseInt(holder.tvCount.getText().toString());
                // Clamped so the quantity never goes below 0; at 0 the row switches back to the
                // single add button.
                if (number > 0) number -= 1;
                if (number > 0) {
                    holder.rrlAddReduce.setVisibility(View.VISIBLE);
                    holder.imgRightAdd.setVisibility(View.GONE);
                } else {
                    holder.rrlAddReduce.setVisibility(View.GONE);
                    holder.imgRightAdd.setVisibility(View.VISIBLE);
                }
                list.get(position).setNumber(number + "");
                holder.tvCount.setText(number + "");
                List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                // A quantity of 0 is saved as an update, so the record stays in the table with
                // number 0.
                if (shopCarts.size() > 0) {
                    ShopCart shopCart = shopCarts.get(0);
                    shopCart.setNumber(number);
                    shopCartDao.update(shopCart);
                }
                HotMoreFood.sql();
            }
        });
        return view;
    }


    //创建动画层
    private ViewGroup createAnimLayout() {
        // Casting the context to Activity means this adapter needs an Activity context; any other
        // Context throws ClassCastException on the first add tap.
        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        // Each layer is a transparent, full-window LinearLayout added on top of the decor view;
        // onAnimationEnd detaches it again through the ball's parent.
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    //将要执行动画的view 添加到动画层
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // The layer fills the window from its top-left corner, so using the window coordinates as
        // left and top margins places the view at that window point.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Width of the tapped row's picture, written by the add handlers right before setAnim reads
     * it.
     */
    int  with;
    //动画
    private void setAnim(final View v, int[] start_location) {
        anim_mask_layout = null;

        // A new layer is created for every flight, so several quick taps each get their own
        // overlay and remove it on their own.
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = v;
        // The start point is the picture's center; a picture at (40, 200) that is 120 wide starts
        // the ball at (100, 260).
        int[] start = {start_location[0] + with / 2, start_location[1] + with / 2};
        View view1 = addViewToAnimLayout(anim_mask_layout, view, start);

        int[] end_location = new int[2];
        // car_count is a static view on HotMoreFood, so it must already be laid out for a valid
        // end point.
        HotMoreFood.car_count.getLocationInWindow(end_location);
        int endX, endY;
        // The offsets are relative to the start point; with car_count at (600, 1100) and the start
        // at (100, 260), they are endX 500 and endY 840.
        endX = end_location[0] - start[0];
        endY = end_location[1] - start[1];
        Log.v("endY", endY + "");
        Log.v("endLocationY", end_location[1] + "");
        // X moves at a constant speed while Y speeds up, so together the two translations trace a
        // falling curve toward the cart.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // The ball shrinks from 0.3 to 0.1 of its size; with no pivot given, it scales about its
        // top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f, 0.1f);
        scaleAnimation.setDuration(1);//动画的执行时间
        scaleAnimation.setFillAfter(true);
        //把动画添加到动画集合
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // Setting the duration on the set applies 300 ms to every child animation, so all three
        // run together.
        set.setDuration(300);// 动画的执行时间 // 添加动画的集合到View

        // The animation only starts running on the next draw pass, so the listener attached right
        // after this call still gets the start and end callbacks.
        view1.startAnimation(set);
        //动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            //动画的重复
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            //动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // Called when the flight ends, after the cart record has already been written by
                // the tap handler, so HotMoreFood shows the new quantity.
                HotMoreFood.sql();
                v.setVisibility(View.GONE);
                // The layer made for this flight is taken off the window again.
                ViewGroup layer = (ViewGroup) v.getParent();
                ((ViewGroup) layer.getParent()).removeView(layer);
            }
        });

    }

    /**
     * Caches the row's child views so recycled rows skip findViewById; some fields are looked up
     * but never bound in getView.
     */
    class ViewHolder {
        SimpleDraweeView sdcPic;
        RelativeLayout rrlPrice;
        TextView tv1price, tvSpecialPrice;
        TextView tvName;
        TextView tvStandard;
        TextView tvVipPrice;
        View viewLine;
        TextView tvMarketPrice;
        RelativeLayout imgRightAdd;
        ImageView imgAdd;
        RelativeLayout llyAdd;
        TextView tvCount;
        ImageView imgReduce;
        RelativeLayout llyReduce;
        RelativeLayout rrlAddReduce;
    }

}
