/*
 * Binds a list of goods records to list rows, showing each item's name, picture, welfare price,
 * market price and the quantity already held in the local shopping cart. The add buttons in a row
 * raise the quantity up to the item's stock and save it through the cart DAO, building a full cart
 * record the first time an item is added; the reduce button lowers it, stopping at zero. After
 * each add, a copy of the picture flies from the row to OrganicFood's cart counter on a
 * transparent layer laid over the window. OrganicFood.sql() runs when that flight ends and right
 * after each reduce. A row's quantity is read back from the text of its count view, so the text,
 * the bean and the cart record must be kept in step.
 */
package com.solsano.adapter;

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
import com.solsano.bean.bean.IntegralMallBean.ReturnDataBean;
import com.solsano.bean.bean.ShopCart;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.OrganicFood;
import com.solsano.my.view.SimpleDraweeView;
import com.solsano.tyzx.R;
import com.solsano.xutlstools.httptools.LoadNetImageView;

import java.util.List;

/**
 * The context passed in must be an Activity, because the add animation casts it to reach the
 * window's decor view.
 */
public class OrganicFoodsAdapter extends BaseAdapter {

  /**
   * Used to inflate rows, to load the flying picture, to show the stock error and, cast to
   * Activity, to host the animation layer.
   */
  private Context context;
  /**
   * Row positions index this list directly; the click handlers also write the new quantity back
   * into these beans.
   */
  private List<ReturnDataBean> list;
  /**
   * Cart store, queried by goods id on every bind and on every click so rows show the saved
   * quantity.
   */
  private ShopCartDao shopCartDao;
  private Handler handler;

  public OrganicFoodsAdapter(Context context, List<ReturnDataBean> list, Handler handler,
      ShopCartDao shopCartDao) {
    this.context = context;
    this.list = list;
    this.shopCartDao = shopCartDao;
    this.handler = handler;
  }

  @Override public int getCount() {
    return list.size();
  }

  @Override public Object getItem(int position) {
    return list.get(position);
  }

  /**
   * The id is only the position, so it stays the same for a position even if the data at that
   * position changes.
   */
  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    // Rows are inflated and their views looked up only when no recycled row is given; the holder
    // is kept in the row's tag so later binds skip findViewById.
    if (convertView == null) {
      viewHolder = new ViewHolder();
      // attachToRoot is false because the list adds the returned row to the parent itself.
      convertView = LayoutInflater.from(context).inflate(R.layout.organicgoodsitem, parent, false);
      //商品图片
      viewHolder.sdcPic = (SimpleDraweeView) convertView.findViewById(R.id.sdc_pic);
      //1积分
      viewHolder.rrlPrice = (RelativeLayout) convertView.findViewById(R.id.rrl_price);
      //1积分
      viewHolder.tv1price = (TextView) convertView.findViewById(R.id.tv_1price);
      //所需积分
      viewHolder.tvSpecialPrice = (TextView) convertView.findViewById(R.id.tv_specialPrice);
      //商品名称
      viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
      //商品规格
      viewHolder.tvStandard = (TextView) convertView.findViewById(R.id.tv_standard);
      //福利价
      viewHolder.tvVipPrice = (TextView) convertView.findViewById(R.id.tv_vipPrice);
      //中线
      viewHolder.viewLine = convertView.findViewById(R.id.viewLine);
      //市场价
      viewHolder.tvMarketPrice = (TextView) convertView.findViewById(R.id.tv_market_price);
      // 右下角加入购物车按钮
      viewHolder.imgRightAdd = (RelativeLayout) convertView.findViewById(R.id.imgRightAdd);
      //加减整布局
      viewHolder.rrlAddReduce = (RelativeLayout) convertView.findViewById(R.id.rrl_add_reduce);
      //减
      viewHolder.llyReduce = (RelativeLayout) convertView.findViewById(R.id.lly_reduce);
      //减按钮
      viewHolder.imgReduce = (ImageView) convertView.findViewById(R.id.img_reduce);
      //数量
      viewHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
      //加
      viewHolder.llyAdd = (RelativeLayout) convertView.findViewById(R.id.lly_add);
      //加按钮
      viewHolder.imgAdd = (ImageView) convertView.findViewById(R.id.img_add);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    //商品名称
    viewHolder.tvName.setText(list.get(position).getGoods_name());
    //商品图片
    viewHolder.sdcPic.setImageURI(Uri.parse(list.get(position).getGoods_thumb()));
    //福利价
    viewHolder.tvVipPrice.setText("￥" + list.get(position).getVip_price());
    //市场价
    viewHolder.tvMarketPrice.setText("￥" + list.get(position).getMarket_price());
    //数字
    List<ShopCart> shopCarts =
        shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
    // Only the first cart record for a goods id is read; with no record the count shows 0.
    if (shopCarts.size() > 0) {
      int number = shopCarts.get(0).getNumber();
      viewHolder.tvCount.setText("" + number);
    } else {
      viewHolder.tvCount.setText("0");
    }
    // Which controls show depends on the count just written, e.g. a count of 3 shows the
    // add/reduce strip and hides the corner add button, while 0 does the reverse.
    if (viewHolder.tvCount.getText().toString().equals("0")) {
      viewHolder.rrlAddReduce.setVisibility(View.GONE);
      viewHolder.imgRightAdd.setVisibility(View.VISIBLE);
    } else {
      viewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
      viewHolder.imgRightAdd.setVisibility(View.GONE);
    }
    // Final copy used by the anonymous listeners; the listeners are set again on every bind, so a
    // recycled row acts on its current position.
    final ViewHolder holder = viewHolder;
    viewHolder.imgRightAdd.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The current quantity comes from the displayed text and the stock is parsed from its
        // string each click; e.g. with stock "5" and a count of 5 the error is shown and nothing
        // changes.
        int number = Integer.parseInt(holder.tvCount.getText().toString());
        if (number < Integer.parseInt(list.get(position).getGoods_stock())) {
          number++;
          if (number > 0) {
            holder.rrlAddReduce.setVisibility(View.VISIBLE);
            holder.imgRightAdd.setVisibility(View.GONE);
          } else {
            holder.rrlAddReduce.setVisibility(View.GONE);
            holder.imgRightAdd.setVisibility(View.VISIBLE);
          }
          // The bean and the text both get the new value so the next click and the next bind start
          // from it.
          list.get(position).setNumber(number + "");
          holder.tvCount.setText(number + "");
          // An existing cart record only gets its number updated; otherwise a new record is filled
          // from every field of the goods bean and added.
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
            // The seller id is parsed to an int, so a non-numeric id throws NumberFormatException
            // before the record is added.
            shopCart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
            shopCart.setNeed_points(list.get(position).getNeed_points());
            shopCart.setStandard(list.get(position).getStandard());
            shopCart.setVip_price(list.get(position).getVip_price());
            shopCart.setGoods_stock(list.get(position).getGoods_stock());
            // A newly added cart record starts unselected.
            shopCart.setSelect(false);
            ReturnDataBean.SellerInfoBean seller_info = list.get(position).getSeller_info();
            // Seller info is stored in the cart record as a JSON string made by Gson.
            String s = new Gson().toJson(seller_info);
            shopCart.setSeller_info(s);
            shopCart.setCourier_fee(list.get(position).getCourier_fee());
            shopCart.setSold_nums(list.get(position).getSold_nums());
            shopCart.setGoods_intro(list.get(position).getGoods_intro());
            shopCart.setIs_fav(list.get(position).getIs_fav());
            shopCart.setAudit_state(list.get(position).getAudit_state());
            shopCartDao.add(shopCart);
          }
          //点击加号加法动画
          int[] startLocation = new int[2];
          // The picture's top-left corner in window coordinates is the start of the flight; its
          // width is kept in with so setAnim can find the picture's centre.
          holder.sdcPic.getLocationInWindow(startLocation);
          with = holder.sdcPic.getWidth();
          // The flying copy loads the same thumbnail URL as the row picture.
          LoadNetImageView ball = new LoadNetImageView(context);
          ball.setImageUrl(context, list.get(position).getGoods_thumb());
          if (ball == null) {
            ball.setImageResource(R.drawable.dl1x_101);
          }
          setAnim(ball, startLocation);
        } else {
          Futil.showErrorMessage(context, "此商品库存不足，请选择其他商品");
        }
      }
    });
    // The plus button inside the add/reduce strip runs the same steps as the corner add button, so
    // a change to one handler needs the same change in the other.
    viewHolder.llyAdd.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        int number = Integer.parseInt(holder.tvCount.getText().toString());
        if (number < Integer.parseInt(list.get(position).getGoods_stock())) {
          number++;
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
            ReturnDataBean.SellerInfoBean seller_info = list.get(position).getSeller_info();
            String s = new Gson().toJson(seller_info);
            shopCart.setSeller_info(s);
            shopCart.setCourier_fee(list.get(position).getCourier_fee());
            shopCart.setSold_nums(list.get(position).getSold_nums());
            shopCart.setGoods_intro(list.get(position).getGoods_intro());
            shopCart.setIs_fav(list.get(position).getIs_fav());
            shopCart.setAudit_state(list.get(position).getAudit_state());
            shopCartDao.add(shopCart);
          }
          //点击加号加法动画
          int[] startLocation = new int[2];
          holder.sdcPic.getLocationInWindow(startLocation);
          with = holder.sdcPic.getWidth();
          LoadNetImageView ball = new LoadNetImageView(context);
          ball.setImageUrl(context, list.get(position).getGoods_thumb());
          if (ball == null) {
            ball.setImageResource(R.drawable.dl1x_101);
          }
          setAnim(ball, startLocation);
        } else {
          Futil.showErrorMessage(context, "此商品库存不足，请选择其他商品");
        }
      }
    });
    // Reduce stops at zero, e.g. 1 becomes 0, which hides the strip and shows the corner add
    // button again; a count of 0 stays 0.
    viewHolder.llyReduce.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        int number = Integer.parseInt(holder.tvCount.getText().toString());
        if (number > 0) {
          number--;
        }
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
        // At zero the cart record is kept with number 0 rather than deleted, and no record is
        // created if none exists.
        if (shopCarts.size() > 0) {
          ShopCart shopCart = shopCarts.get(0);
          shopCart.setNumber(number);
          shopCartDao.update(shopCart);
        }
        // There is no animation on reduce, so the refresh runs at once instead of at the end of a
        // flight.
        OrganicFood.sql();
      }
    });
    return convertView;
  }

  /**
   * Holds the overlay made for the latest flight; each add click makes a new overlay.
   */
  private ViewGroup anim_mask_layout;
  /**
   * Width of the row picture at the last add click; half of it is added to both x and y to reach
   * the picture's centre.
   */
  int with;

  /**
   * Adds a transparent LinearLayout filling the whole decor view so the flying picture can move
   * anywhere in the window, above the list.
   */
  private ViewGroup createAnimLayout() {
    ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
    LinearLayout animLayout = new LinearLayout(context);
    LinearLayout.LayoutParams lp =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    animLayout.setLayoutParams(lp);
    animLayout.setId(Integer.MAX_VALUE);
    animLayout.setBackgroundResource(android.R.color.transparent);
    rootView.addView(animLayout);
    return animLayout;
  }

  /**
   * Places the view by using the start point as its left and top margins inside the overlay; it
   * returns the same view it was given.
   */
  private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
    int x = location[0];
    int y = location[1];
    //把起点坐标设为外边距
    LinearLayout.LayoutParams lp =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.leftMargin = x;
    lp.topMargin = y;
    view.setLayoutParams(lp);
    return view;
  }

  //动画实现的方法，View v是飞向购物车的商品图片，int[] startLocation是传进来开始的坐标。
  private void setAnim(final View v, int[] startLocation) {
    anim_mask_layout = null;
    anim_mask_layout =
        createAnimLayout(); //先加载出一个覆盖整个窗口的透明图层，用于放置要产生动画的v
    anim_mask_layout.addView(v);
    //起点取图片中心
    int[] start = { startLocation[0] + with / 2, startLocation[1] + with / 2 };
    View view = addViewToAnimLayout(anim_mask_layout, v, start);
    int[] endLocation = new int[2];
    //设置平移动画的终点
    OrganicFood.car_count.getLocationInWindow(endLocation);
    // The translations are offsets from the start, e.g. start (200, 500) and counter at (600,
    // 1200) give endX 400 and endY 700.
    int endX = endLocation[0] - start[0];
    int endY = endLocation[1] - start[1];
    Log.v("endY", endY + "");
    Log.v("endLocationY", endLocation[1] + "");

    // X moves at a constant speed while Y accelerates, so together they trace a falling arc.
    TranslateAnimation translateAnimationX =
        new TranslateAnimation(0, endX, 0, 0); //x轴匀速平移
    translateAnimationX.setInterpolator(new LinearInterpolator());
    translateAnimationX.setRepeatCount(0);
    translateAnimationX.setFillAfter(true);
    TranslateAnimation translateAnimationY =
        new TranslateAnimation(0, 0, 0, endY); //y轴加速平移，与x轴合成抛物线
    translateAnimationY.setInterpolator(new AccelerateInterpolator());
    translateAnimationY.setRepeatCount(0);
    translateAnimationX.setFillAfter(true);
    //缩放
    ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f, 0.1f);
    scaleAnimation.setDuration(1);
    scaleAnimation.setFillAfter(true);

    // false lets each child keep its own interpolator, which the arc depends on.
    AnimationSet set = new AnimationSet(false);
    set.setFillAfter(false);
    set.addAnimation(scaleAnimation);
    set.addAnimation(translateAnimationY);
    set.addAnimation(translateAnimationX);

    // Setting the duration on the set applies 300 ms to every child, including the scale.
    set.setDuration(300);// 动画的执行时间
    // The animation only begins on the next drawn frame, so the listener attached just after this
    // still gets its start call.
    view.startAnimation(set);
    // 动画监听事件
    set.setAnimationListener(new Animation.AnimationListener() {
      // 动画的开始
      @Override public void onAnimationStart(Animation animation) {
        v.setVisibility(View.VISIBLE);
      }

      // 动画的结束
      @Override public void onAnimationEnd(Animation animation) {
        // When the flight ends the cart display is refreshed through OrganicFood, the picture is
        // hidden and its overlay is taken off the decor view.
        OrganicFood.sql();
        v.setVisibility(View.GONE);
        // The layer made for this flight is taken off the window again.
        ViewGroup layer = (ViewGroup) v.getParent();
        ((ViewGroup) layer.getParent()).removeView(layer);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
  }

  /**
   * Caches the views of one row, stored in the row's tag so recycled rows reuse them.
   */
  class ViewHolder {
    SimpleDraweeView sdcPic;
    RelativeLayout rrlPrice;
    TextView tv1price;
    TextView tvSpecialPrice;
    TextView tvName;
    TextView tvStandard;
    TextView tvVipPrice;
    View viewLine;
    TextView tvMarketPrice;
    ImageView imgAdd;
    TextView tvCount;
    ImageView imgReduce;
    RelativeLayout llyReduce;
    RelativeLayout llyAdd;
    RelativeLayout rrlAddReduce;
    RelativeLayout imgRightAdd;
  }
}
