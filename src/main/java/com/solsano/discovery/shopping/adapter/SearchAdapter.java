/*
 * Shows search results in a RecyclerView where each product row can be opened, and its quantity
 * can be raised or lowered, with the count kept in a local ShopCartDao table. Binding reads any
 * existing cart row for the goods id to show its count. The add and reduce buttons parse the
 * visible count, change it, and write it back both to the result bean and to the DAO. The reduce
 * button then calls SearchActivity.sql() to refresh the bottom bar. A successful add instead flies
 * a copy of the product image toward SearchActivity.car_count on a transparent layer added to the
 * window, and it refreshes the bar when that flight ends. The context must be an Activity, because
 * the layer is taken from its window.
 */
package com.solsano.discovery.shopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.ShopCart;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.SearchActivity;
import com.solsano.discovery.shopping.bean.SearchBean;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.tyzx.R;
import com.solsano.xutlstools.httptools.LoadNetImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHodler> {
    /**
     * Holds the width of the product image from the most recent add click, so that setAnim can
     * center the flight's start point on that image.
     */
    int with;
    private final ImageOptions mOptions;
    private List<SearchBean.ReturnDataBean> list;
    private ShopCartDao shopCartDao;
    private Context mContext;

    public SearchAdapter(List<SearchBean.ReturnDataBean> searchBeanList, Context context, ShopCartDao
            shopCartDao) {
        this.list = searchBeanList;
        this.mContext = context;
        this.shopCartDao = shopCartDao;
        // GIFs are drawn as still images here. The same placeholder appears while loading and on
        // failure.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101) // 加载中的图片
                .setFailureDrawableId(R.drawable.dl1x_101) // 加载失败的图片
                .setConfig(Bitmap.Config.RGB_565)  // 内存优化。
                .setUseMemCache(true) // 设置启用内存缓存。
                .setIgnoreGif(true) // 忽略GIF，只显示静态图
                .build();
    }


    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.productitem, null);

        ViewHodler viewHobler = new ViewHodler(view);

        return viewHobler;
    }

    @Override
    public void onBindViewHolder(final ViewHodler viewHolder, final int position) {
        String name = list.get(position).getGoods_name();
        String pic = list.get(position).getGoods_thumb();
        String vipPrice = list.get(position).getVip_price();
        String standard = list.get(position).getStandard();
        // There is no empty check here, so the image loader receives whatever thumbnail string the
        // bean holds.
        x.image().bind(viewHolder.mSdvGoods, pic, mOptions);
        viewHolder.mTvName.setText(name);
        viewHolder.mPriceNow.setText(vipPrice);
        viewHolder.mTvStandardDetail.setText(standard);


        // The DAO is queried on every bind. Only the first matching row is used, so any further
        // rows for the same goods id do not affect what is shown.
        List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
        // The click reads list.get(position) when it fires, using the position captured when this
        // row was bound.
        viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailSortActivity.class);
                intent.putExtra("goods_id", list.get(position).getGoods_id());
                mContext.startActivity(intent);
            }
        });
        if (shopCarts.size() > 0) {
            //购物车中已有该商品，显示其数量
            ShopCart shopCart = shopCarts.get(0);
            int number = shopCart.getNumber();

            // A stored count of zero is treated like having no row: the count and minus button are
            // hidden, but the text still holds "0" because the click handlers parse it as the
            // current count.
            if (number == 0) {
                viewHolder.mTvNumber.setVisibility(View.INVISIBLE);
                viewHolder.mIvReduce.setVisibility(View.INVISIBLE);
                viewHolder.mTvNumber.setText(number + "");

            } else {
                viewHolder.mTvNumber.setVisibility(View.VISIBLE);
                viewHolder.mIvReduce.setVisibility(View.VISIBLE);
                viewHolder.mTvNumber.setText(number + "");
            }

        } else {
            viewHolder.mTvNumber.setVisibility(View.INVISIBLE);
            viewHolder.mIvReduce.setVisibility(View.INVISIBLE);
            // This text must stay a number even while hidden, since both click handlers start from
            // Integer.parseInt of this view.
            viewHolder.mTvNumber.setText("0");
        }


        viewHolder.mIvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visible text is the working count. For example, "1" becomes 0, which hides
                // the count and the minus button, while "0" stays at 0.
                int number = Integer.parseInt(viewHolder.mTvNumber.getText().toString());
                if (number > 0) {
                    number--;
                }
                if (number == 0) {
                    viewHolder.mTvNumber.setVisibility(View.INVISIBLE);
                    viewHolder.mIvReduce.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.mTvNumber.setVisibility(View.VISIBLE);
                    viewHolder.mIvReduce.setVisibility(View.VISIBLE);
                }
                // The search bean keeps the count as a string, so the new count survives when the
                // row is bound again.
                list.get(position).setNumber(number + "");
                viewHolder.mTvNumber.setText(number + "");

                //更新数据库中该商品的数量
                List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                // Only an existing row is updated. A count that reaches zero leaves a row with
                // number 0 rather than removing it, and binding then shows that row as hidden.
                if (shopCarts.size() > 0) {
                    ShopCart shopCart = shopCarts.get(0);
                    shopCart.setNumber(number);
                    shopCartDao.update(shopCart);
                }
                //查询数据库里的数据总和，刷新底部栏
                SearchActivity.sql();
            }
        });

        viewHolder.mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //购买数量不能超过库存
                int number = Integer.parseInt(viewHolder.mTvNumber.getText().toString());
                // Stock arrives as a string and is parsed on each click, so a non-numeric value
                // makes Integer.parseInt throw. The guard lets the count rise only while it is
                // below stock: count 2 with stock 3 becomes 3, and a further tap shows the
                // out-of-stock message.
                int goods_stock = Integer.parseInt(list.get(position).getGoods_stock());
                if (number < goods_stock) {
                    number++;
                    if (number > 0) {
                        viewHolder.mTvNumber.setVisibility(View.VISIBLE);
                        viewHolder.mIvReduce.setVisibility(View.VISIBLE);
                    }
                    list.get(position).setNumber(number + "");
                    viewHolder.mTvNumber.setText(number + "");

                    //已有则更新数量，否则新增到数据库
                    List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                    // An existing row just takes the new count. Otherwise a new row copies the
                    // result's fields, so the cart can be shown later without the search data.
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
                        // The seller id is a string in the bean and an int in ShopCart, so it is
                        // parsed here.
                        shopCart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
                        shopCart.setNeed_points(list.get(position).getNeed_points());
                        shopCart.setStandard(list.get(position).getStandard());
                        shopCart.setVip_price(list.get(position).getVip_price());
                        shopCart.setGoods_stock(list.get(position).getGoods_stock());
                        shopCart.setSelect(false);
                        SearchBean.ReturnDataBean.SellerInfoBean seller_info = list.get(position).getSeller_info();
                        // Seller info is stored in the cart row as a JSON string produced by Gson.
                        String s = new Gson().toJson(seller_info);
                        shopCart.setSeller_info(s);
                        shopCart.setCourier_fee(list.get(position).getCourier_fee());
                        shopCart.setSold_nums(list.get(position).getSold_nums());
                        shopCart.setGoods_intro(list.get(position).getGoods_intro());
                        shopCart.setIs_fav(list.get(position).getIs_fav());
                        shopCart.setAudit_state(list.get(position).getAudit_state());
                        shopCartDao.add(shopCart);
                    }


                    int[] startLocation = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                    // The start point uses window coordinates, which match the coordinates read
                    // from car_count in setAnim.
                    viewHolder.mSdvGoods.getLocationInWindow(startLocation);// 获取商品图片在窗口中的X、Y坐标
                    with = viewHolder.mSdvGoods.getWidth();// 获取商品Logo的宽
                    // 创建一个LoadNetImageView绑定到动画实例，用此控件作为飞行动画的实例
                    LoadNetImageView ball = new LoadNetImageView(mContext);
                    x.image().bind(ball, list.get(position).getGoods_thumb(), mOptions);
                    if (ball == null) {
                        ball.setImageResource(R.drawable.dl1x_101);
                    }
                    setAnim(ball, startLocation);
                } else {
                    // When the count already equals or exceeds stock, nothing is written to the
                    // list or to the DAO.
                    Futil.showErrorMessage(mContext, "此商品库存不足，请选择其他商品");
                }
            }
        });

    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    private ViewGroup anim_mask_layout;//动画层

    /**
     * @return 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // Casts the context to Activity and adds a full-window transparent LinearLayout to the
        // decor view, above the activity content. Each call adds a new layer.
        ViewGroup rootView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Positions the view by turning its x and y window coordinates into left and top margins. This
     * places it correctly because the layer fills the decor view from the window's top-left
     * corner.
     */
    private View addViewToAnimLayout(ViewGroup parent, View view, int[] location) {

        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    private void setAnim(final View v, int[] startLocation) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();// 创建动画层
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        // 动画起点为商品图片的中心
        int[] start = {startLocation[0] + with / 2, startLocation[1] + with / 2};
        final View view = addViewToAnimLayout(anim_mask_layout, v, start);// 获取动画实例
        int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
        SearchActivity.car_count.getLocationInWindow(endLocation);// 获取小圆点的坐标
        // 计算位移
        int endX = endLocation[0] - start[0];// 动画位移的X坐标
        int endY = endLocation[1] - start[1];// 动画位移的y坐标

        Log.v("endY", endY + "");
        Log.v("endLocationY", endLocation[1] + "");

        //x轴
        TranslateAnimation translateAnimationX = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, endX
                , Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);
        // X moves at a constant speed while Y accelerates, so together they trace a curve that
        // drops faster toward the end.
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        //y轴
        TranslateAnimation translateAnimationY = new TranslateAnimation(
                Animation.ABSOLUTE, 0,        // FromXType, FromXValue
                Animation.ABSOLUTE, 0,       // ToXType, ToXValue
                Animation.ABSOLUTE, 0,          // FromYType, FromYValue
                Animation.ABSOLUTE, endY        // ToYType, ToYValue
        );
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // The ball is shrunk from 0.3 to 0.1 of its size about its top-left corner, since this
        // constructor uses the default pivot of 0,0.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f, 0.1f);
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);
        //组合动画
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // setDuration on the set applies to every child, so the translations and the scale all run
        // over 300 ms despite the scale's own value of 1.
        set.setDuration(300);
        view.startAnimation(set);

        // 给组合动画设置监听
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                // The ball is made visible only once the flight actually starts.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                //查询数据库里的数据总和，刷新底部栏
                SearchActivity.sql();

                // Hiding the ball and removing its layer undoes createAnimLayout, so layers do not
                // pile up on the window after repeated adds.
                v.setVisibility(View.GONE);
                // The layer made for this flight is taken off the window again.
                ViewGroup layer = (ViewGroup) v.getParent();
                ((ViewGroup) layer.getParent()).removeView(layer);
            }
        });
    }

    /**
     * Caches the productitem views. mRoot is the whole row's click target for opening the detail
     * screen.
     */
    public class ViewHodler extends RecyclerView.ViewHolder {
        private ImageView mSdvGoods;
        private TextView mTvName;
        private TextView mPriceSymbol;
        private TextView mPriceNow;
        private TextView mTvStandard;
        private TextView mTvStandardDetail;
        private ImageView mIvAdd;
        private TextView mTvNumber;
        private ImageView mIvReduce;
        private RelativeLayout mRoot;

        public ViewHodler(View convertView) {
            super(convertView);
            mSdvGoods = (ImageView) convertView.findViewById(R.id.sdv_goods);
            mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            mPriceSymbol = (TextView) convertView.findViewById(R.id.price_symbol);
            mPriceNow = (TextView) convertView.findViewById(R.id.priceNow);
            mTvStandard = (TextView) convertView.findViewById(R.id.tv_standard);
            mTvStandardDetail = (TextView) convertView.findViewById(R.id.tv_standardDetail);
            mIvAdd = (ImageView) convertView.findViewById(R.id.iv_add);
            mTvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            mIvReduce = (ImageView) convertView.findViewById(R.id.iv_reduce);
            mRoot = (RelativeLayout) convertView.findViewById(R.id.rr_root);
        }
    }
}
