/*
 * Binds product rows to a locally stored shopping cart. Each row shows a product's picture, name,
 * VIP price and spec, plus a quantity read from ShopCartDao by goods id. For goods of type "O",
 * the plus and minus buttons change the quantity in place, write it to both the product bean and
 * the cart store, and then call ProductSortFragment1.sql(). For any other type, both buttons just
 * pass the position to the ClickItem listener. A successful add also flies a copy of the product
 * picture across the window toward ProductSortFragment1.car_count, and when it lands the adapter
 * calls sql() again and then the optional zhixingdoudong callback.
 */
package com.solsano.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.solsano.tyzx.R;
import com.solsano.util.DensityUtil;
import com.solsano.view.LoadPicture;

import java.util.ArrayList;
import java.util.List;

public class ProductItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the constructor's argument, so the adapter holds the caller's own list and the
     * setNumber calls in the click handlers change the caller's beans too.
     */
    private List<Product.ReturnDataBean.ProductBean> list = new ArrayList<>();
    /**
     * Cart store keyed by goods id; it is read on every bind and written by the plus and minus
     * handlers.
     */
    private ShopCartDao mShopCartDao;
    /**
     * Holds the layer for the latest flight; setAnim builds a fresh one on every add, and each
     * layer is removed through the ball's parent when its own animation ends.
     */
    private ViewGroup anim_mask_layout;//动画层
    int with;

    public ProductItemAdapter(List<Product.ReturnDataBean.ProductBean> list, Context context,ShopCartDao mShopCartDao) {
        this.list = list;
        this.context = context;
        this.mShopCartDao=mShopCartDao;
    }
    /**
     * Receives the row position when either button is pressed on goods whose type is not "O";
     * while it is null those presses do nothing.
     */
    private ClickItem mClickItem;

    public void setClickItem(ClickItem clickItem) {
        mClickItem = clickItem;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.productitem, parent, false);
            holder.mSdvGoods = (ImageView) convertView.findViewById(R.id.sdv_goods);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mPriceSymbol = (TextView) convertView.findViewById(R.id.price_symbol);
            holder.mPriceNow = (TextView) convertView.findViewById(R.id.priceNow);
            holder.mTvStandard = (TextView) convertView.findViewById(R.id.tv_standard);
            holder.mTvStandardDetail = (TextView) convertView.findViewById(R.id.tv_standardDetail);
            holder.mIvAdd = (ImageView) convertView.findViewById(R.id.iv_add);
            holder.mTvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            holder.mIvReduce = (ImageView) convertView.findViewById(R.id.iv_reduce);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = list.get(position).getGoods_name();
        String pic = list.get(position).getGoods_thumb();
        String vipPrice = list.get(position).getVip_price();
        String standard = list.get(position).getStandard();
        LoadPicture.GlideCache(context,pic,holder.mSdvGoods);
        holder.mTvName.setText(name);
        holder.mPriceNow.setText(vipPrice);
        holder.mTvStandardDetail.setText(standard);
        // Only the first matching cart row is used. No row, or a row holding 0, hides the count
        // and the minus button but still writes "0" into the count text, because both click
        // handlers parse that text as the current quantity.
        List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());
        if (shopCarts.size()>0){
            ShopCart shopCart = shopCarts.get(0);
            int number= shopCart.getNumber();
            if (number==0){
                holder.mTvNumber.setVisibility(View.INVISIBLE);
                holder.mIvReduce.setVisibility(View.INVISIBLE);
                holder.mTvNumber.setText(number+"");
            }else{
                holder.mTvNumber.setVisibility(View.VISIBLE);
                holder.mIvReduce.setVisibility(View.VISIBLE);
                holder.mTvNumber.setText(number+"");
            }
        }else{
            holder.mTvNumber.setVisibility(View.INVISIBLE);
            holder.mIvReduce.setVisibility(View.INVISIBLE);
            holder.mTvNumber.setText("0");}
        // Listeners are set again on each bind, so a recycled row acts on its current position
        // rather than the one it was first made for.
        holder.mIvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!list.get(position).getGoods_type().equals("O")){
                    if (mClickItem != null) {
                        mClickItem.clickItem(position);
                    }
                }else{
                    // Starts from the shown count: "1" becomes 0 and hides the controls, while "0"
                    // stays 0 instead of going negative.
                    int number = Integer.parseInt(holder.mTvNumber.getText().toString());
                    if (number > 0) {
                        number = number - 1;
                    }
                    if (number <= 0) {
                        holder.mTvNumber.setVisibility(View.INVISIBLE);
                        holder.mIvReduce.setVisibility(View.INVISIBLE);
                    } else {
                        holder.mTvNumber.setVisibility(View.VISIBLE);
                        holder.mIvReduce.setVisibility(View.VISIBLE);
                    }
                    list.get(position).setNumber(number + "");
                    holder.mTvNumber.setText(number + "");
                    // Only an existing cart row is updated here; at 0 the row stays in the store
                    // holding 0, and no new row is created.
                    List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                    if (shopCarts.size() > 0) { // 数据库有数据，更改数据
                        ShopCart shopCart = shopCarts.get(0);
                        shopCart.setNumber(number);
                        mShopCartDao.update(shopCart);
                    }
                    // Called after the store write, so it runs against the new count.
                    ProductSortFragment1.sql();
                }
            }
        });
        holder.mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!list.get(position).getGoods_type().equals("O")){
                    if (mClickItem != null) {
                        mClickItem.clickItem(position);
                    }
                }else{
                    // Both the shown count and goods_stock must be integer text, or parseInt
                    // throws. The add goes ahead only while the count is below stock: with stock
                    // 3, a count of 2 becomes 3, while a count of 3 shows the stock message and
                    // changes nothing.
                    int number = Integer.parseInt(holder.mTvNumber.getText().toString());
                    int stock=Integer.parseInt(list.get(position).getGoods_stock());
                    if (number<stock){
                        number = number + 1;
                        if (number > 0) {
                            holder.mTvNumber.setVisibility(View.VISIBLE);
                            holder.mIvReduce.setVisibility(View.VISIBLE);
                        }
                        list.get(position).setNumber(number + "");
                        holder.mTvNumber.setText(number + "");
                        List<ShopCart> shopCarts = mShopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                        if (shopCarts.size() > 0) { // 数据库有数据，更改数据
                            ShopCart shopCart = shopCarts.get(0);
                            shopCart.setNumber(number);
                            mShopCartDao.update(shopCart);
                        } else { // 没有数据，添加数据
                            // A product with no cart row gets a new row carrying the new count,
                            // unselected, with seller_info stored as a Gson JSON string; seller_id
                            // must parse as an int.
                            ShopCart shopCart = new ShopCart();
                            shopCart.setNumber(number);
                            shopCart.setExpiration_date(list.get(position).getExpiration_date());//过期时间;
                            shopCart.setGoods_id(list.get(position).getGoods_id());//商品id;
                            shopCart.setGoods_name(list.get(position).getGoods_name());//商品名称;
                            shopCart.setGoods_thumb(list.get(position).getGoods_thumb());//商品缩略图;
                            shopCart.setIs_gifts(list.get(position).getIs_gifts());//是否赠品;
                            shopCart.setMarket_price(list.get(position).getMarket_price());//商城售价;
                            shopCart.setPurchase_price(list.get(position).getPurchase_price());//商品原价格;
                            shopCart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));//商家id;
                            shopCart.setNeed_points(list.get(position).getNeed_points());//所需积分;
                            shopCart.setStandard(list.get(position).getStandard());//商品规格;
                            shopCart.setVip_price(list.get(position).getVip_price());//VIP价格;
                            shopCart.setGoods_stock(list.get(position).getGoods_stock());//商品库存;
                            shopCart.setSelect(false);//是否选中
                            Product.ReturnDataBean.ProductBean.SellerInfoBean seller_info = list.get(position).getSeller_info();
                            Gson gson=new Gson();
                            String infoJson = gson.toJson(seller_info);
                            shopCart.setSeller_info(infoJson);//商家信息;
                            shopCart.setCourier_fee(list.get(position).getCourier_fee());//快递费;
                            shopCart.setSold_nums(list.get(position).getSold_nums());//售出数量;
                            shopCart.setGoods_intro(list.get(position).getGoods_intro());//商品详情;
                            shopCart.setIs_fav(list.get(position).getIs_fav());//是否收藏;
                            shopCart.setAudit_state(list.get(position).getAudit_state());//是否可采购 ;
                            mShopCartDao.add(shopCart);
                        }
                        // The flight starts at the product image's window position, which setAnim
                        // uses both as the ball's margins and as the origin of its travel.
                        int[] start_location = new int[2];
                        holder.mSdvGoods.getLocationInWindow(start_location);
                        with = holder.mSdvGoods.getWidth();
                        ImageView ball = new ImageView(context);  //动画小球，显示商品图片
                        // The ball is a fresh 70 dp square loaded with the same thumbnail as the
                        // row.
                        ball.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 70), DensityUtil.dip2px(context, 70)));
                        LoadPicture.GlideCache(context,list.get(position).getGoods_thumb(),ball);
                        if (ball==null)ball.setImageResource(R.drawable.dl1x_101);
                        setAnim(ball, start_location);//开始执行动画
                    }else{
                        Futil.showErrorMessage(context,"此商品库存不足，请选择其他商品");
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * @param v               动画小球
     * @param startLocation   小球初始位置
     */
    private void setAnim(final View v, int[] startLocation) {
        // Each call builds its own full-window layer, so quick repeated taps give overlapping
        // flights that each remove only their own layer when they end.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        // Returns v itself with its margins set, so view and v are the same ball.
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
        // The end point is the window position of the static car_count view, which must already be
        // set before any add reaches this line.
        ProductSortFragment1.car_count.getLocationInWindow(endLocation);

        // 计算位移
        int endX =  endLocation[0] - startLocation[0] ;// 动画位移的X坐标
        // Offsets are relative to the start: a start of (40, 600) and a cart at (300, 1800) give
        // endX 260 and endY 1200.
        int endY =  endLocation[1] - startLocation[1];// 动画位移的y坐标

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Linear X combined with accelerating Y traces a falling curve rather than a straight
        // line.
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // With no pivot given, the ball shrinks from 0.8 to 0.1 toward its top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                              0.8f, 0.1f, 0.8f, 0.1f);
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);

        // Passing false lets each child keep its own interpolator; the set's 300 ms duration is
        // applied to every child.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(300);// 动画的执行时间
        // 动画配置完成
        view.startAnimation(set);
        // 动画结束事件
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
                // sql() runs once more here, after the flight, before the ball is hidden.
                ProductSortFragment1.sql();
                v.setVisibility(View.GONE);
                // The layer made for this flight is taken off the window again.
                ViewGroup layer = (ViewGroup) v.getParent();
                ((ViewGroup) layer.getParent()).removeView(layer);
                // Optional; nothing plays when no callback was set.
                if (mZhixingdoudong!=null)mZhixingdoudong.play();
            }
        });

    }
    //创建动画层
    private ViewGroup createAnimLayout() {
        // The context must be an Activity, because its decor view hosts the layer; any other
        // context fails this cast.
        ViewGroup rootView = (ViewGroup)((Activity) context).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);// 背景色
        // The transparent layer fills the decor view, so its coordinates line up with the window
        // coordinates returned by getLocationInWindow.
        rootView.addView(animLayout);
        return animLayout;
    }

    private View addViewToAnimLayout(ViewGroup anim_mask_layout, View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left and top margins place the ball at the window point inside the full-window
        // LinearLayout layer.
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Caches a row's view lookups in the row's tag, so getView can find them without searching the
     * layout again.
     */
    public class ViewHolder {
        ImageView mSdvGoods;
        TextView mTvName;
        TextView mPriceSymbol;
        TextView mPriceNow;
        TextView mTvStandard;
        TextView mTvStandardDetail;
        ImageView mIvAdd;
        TextView mTvNumber;
        ImageView mIvReduce;
    }
    /**
     * Called for presses on goods whose type is not "O", with the row position.
     */
    public interface ClickItem {
         void clickItem(int postion);
    }
    private zhixingdoudong mZhixingdoudong;
    /**
     * Called once for each finished flight, after its layer has been removed.
     */
    public interface zhixingdoudong {
         void play();
    }
    public void setZhixingdoudong(zhixingdoudong mZhixingdoudong) {
        this.mZhixingdoudong = mZhixingdoudong;
    }
}
