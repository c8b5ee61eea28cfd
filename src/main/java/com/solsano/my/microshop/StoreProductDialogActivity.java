/*
 * Shows one product in a dialog-sized window where the user sets how many of it go into the local
 * shopping cart. onCreate sizes the window first, since initView needs display for the image size.
 * It then reads the product and its cart count, fills the views and wires the buttons. Each plus
 * or minus tap writes the count through ShopCartDao, and a plus tap also flies a thumbnail from
 * the product image toward ProductSortFragment1.car_count. Closing by the cancel icon or the back
 * key returns the shown count to the caller under result code 438.
 */
package com.solsano.my.microshop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.Product;
import com.solsano.bean.bean.ShopCart;
import com.solsano.control.Futil;
import com.solsano.fragment.ProductSortFragment1;
import com.solsano.my.view.SimpleDraweeView;
import com.solsano.tyzx.R;
import com.solsano.util.SharedPreUtils;
import com.solsano.xutlstools.httptools.LoadNetImageView;

import java.util.List;

/**产品属性
 */
public class StoreProductDialogActivity extends Activity implements View.OnClickListener{
    private Activity context;
    private ImageView  ivCancel,ivAdd,ivReduce;
    private TextView tvNumber;
    private SimpleDraweeView sdvGoods;
    private TextView tvName,priceNow,priceAgo,tvStandardDetail,tvStockDetail,tvShelfLifeDetail;
    private Product.ReturnDataBean.ProductBean data;
    private Display display;
    /**
     * Side of the square product image, set to 65% of the display width; the animation also uses
     * it to find the image centre.
     */
    private int  with;
    /**
     * Neither the plus handler nor the minus handler moves this below 0 or above the parsed stock.
     */
    private int number;
    ShopCartDao shopCartDao;
    private int endLocationX, endLocationY;// 动画结束位置的X坐标
    private ViewGroup anim_mask_layout;//动画层
    private LoadNetImageView ball;
    private String count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_dialog);
        context=this;
        // 获取设备的分辨率对象
        WindowManager manager = getWindowManager();
        Window window = this.getWindow();
        display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window takes 87% of the screen width and 84% of its height; a 1080 by 1920 display
        // gives 939 by 1612 pixels.
        params.width = (int) (display.getWidth() * 0.87);
        params.height = (int) (display.getHeight() * 0.84);
        window.setAttributes(params);

        // initView must come after display is set, because it sizes the image from it. initData
        // must come before showData, which reads data and number.
        initView();
        initData();
        showData();
        addListener();
    }

    private void addListener() {
        ivCancel.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivReduce.setOnClickListener(this);
    }

    private void showData() {
        Uri uri = Uri.parse(data.getGoods_thumb());
        sdvGoods.setImageURI(uri);
        tvName.setText(data.getGoods_name());
        priceNow.setText(data.getVip_price());
        priceAgo.setText(data.getMarket_price());
        tvStandardDetail.setText(data.getStandard());
        tvStockDetail.setText(data.getGoods_stock());
        tvShelfLifeDetail.setText(data.getExpiration_date());
        tvNumber.setText(number + "");
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    private void initData() {
        // Precondition: the caller must put the product under "data"; the methods below read it
        // without a null check.
        data = (Product.ReturnDataBean.ProductBean) getIntent().getParcelableExtra("data");
        endLocationX = SharedPreUtils.getInt("endLocationX", context);
        endLocationY = SharedPreUtils.getInt("endLocationY", context);
        shopCartDao = ShopCartDao.getInstance(context);
        List<ShopCart> list = shopCartDao.queryByGoodsId(data.getGoods_id());

        // The count starts from the first cart row matching this goods id, so reopening the dialog
        // shows the count saved earlier; with no row it starts at 0.
        if (list.size()>0){
            number = list.get(0).getNumber();
        }else{
            number = 0;
        }

    }

    private void initView() {
        context = this;
        ivCancel= (ImageView) findViewById(R.id.iv_cancel);
        sdvGoods= (SimpleDraweeView) findViewById(R.id.sdv_goods);
        tvName= (TextView) findViewById(R.id.tv_name);
        priceNow= (TextView) findViewById(R.id.priceNow);
        priceAgo= (TextView) findViewById(R.id.priceAgo);
        tvStandardDetail= (TextView) findViewById(R.id.tv_standardDetail);
        tvStockDetail= (TextView) findViewById(R.id.tv_stockDetail);
        ivAdd= (ImageView) findViewById(R.id.iv_add);
        tvNumber= (TextView) findViewById(R.id.tv_number);
        ivReduce= (ImageView) findViewById(R.id.iv_reduce);
        tvShelfLifeDetail= (TextView) findViewById(R.id.tv_shelfLifeDetail);

        ViewGroup.LayoutParams layoutParams = sdvGoods.getLayoutParams();
        // Example: a 1080-pixel-wide display gives a 702-pixel square.
        with =  (int) (display.getWidth() * 0.65);
        layoutParams.height=with;
        layoutParams.width = with;
        sdvGoods.setLayoutParams(layoutParams);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_reduce:
                Reduce();
                break;
            case R.id.iv_add:
                add_Product();
                break;
            case R.id.iv_cancel:
                Intent intent1 = new Intent();
                intent1.putExtra("PurchaseQuantity",tvNumber.getText().toString());
                // Same result code and extra as the back-key path below, so the caller gets one
                // result whichever way the dialog closes.
                setResult(438,intent1);
                finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the key, so it is already in place when the
        // activity finishes.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent1 = new Intent();
            intent1.putExtra("PurchaseQuantity",tvNumber.getText().toString());
            setResult(438,intent1);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void Reduce() {
        // The count is floored at 0: at 0 it stays 0 and the view is redrawn unchanged.
        if (number > 0) {
            number--;
        }
        tvNumber.setText(number + "");

        List<ShopCart> list = shopCartDao.queryByGoodsId(data.getGoods_id());

        // Only an existing row is updated. At 0 the row is kept with a count of 0 rather than
        // removed, and with no row nothing is stored.
        if (list.size()>0){
            ShopCart shopCart = list.get(0);
            shopCart.setNumber(number);
            shopCartDao.update(shopCart);
            // The minus path refreshes at once, while the plus path refreshes only when its
            // animation ends.
            ProductSortFragment1.sql();
        }
    }

    private void add_Product() {
        // Stock arrives as a string and is parsed on each tap; with stock "5" and a count of 5,
        // the tap shows the out-of-stock message and changes nothing.
        if (number < Integer.parseInt(data.getGoods_stock())) {
            number++;
        } else {
            Futil.showErrorMessage(context, "库存不足啦，请看看其他商品吧");
            return;
        }
        tvNumber.setText(number + "");
        List<ShopCart> list = shopCartDao.queryByGoodsId(data.getGoods_id());

        // Updates the first matching row; when there is none, it inserts a new row that copies the
        // product's fields with the new count, unselected.
        if (list.size()>0){
            ShopCart shopCart = list.get(0);
            shopCart.setNumber(number);
            shopCartDao.update(shopCart);
        }else {
            ShopCart sp = new ShopCart();
            sp.setNumber(number);
            sp.setExpiration_date(data.getExpiration_date());
            sp.setGoods_id(data.getGoods_id());
            sp.setGoods_name(data.getGoods_name());
            sp.setGoods_thumb(data.getGoods_thumb());
            sp.setIs_gifts(data.getIs_gifts());
            sp.setMarket_price(data.getMarket_price());
            sp.setPurchase_price(data.getPurchase_price());
            // The seller id is stored as an int, so a non-numeric id makes parseInt throw
            // NumberFormatException here.
            sp.setSeller_id(Integer.parseInt(data.getSeller_id()));
            sp.setNeed_points(data.getNeed_points());
            sp.setStandard(data.getStandard());
            sp.setVip_price(data.getVip_price());
            sp.setGoods_stock(data.getGoods_stock());
            sp.setSelect(false);
            shopCartDao.add(sp);
        }
        // 加入小球动画
        int[] start_location = new int[2];// 获取ImageView在窗口中的位置（开始位置）
        sdvGoods.getLocationInWindow(start_location);

        // A fresh ball view, with its own layer, is made on every tap, so quick taps can have
        // several in flight at once.
        ball = new LoadNetImageView(context);
        ball.setImageUrl(context, data.getGoods_thumb());

        setAnim(ball, start_location);
    }

    /**
     * 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // window中最顶层的view添加一个布局
        ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        int id = Integer.MAX_VALUE;
        animLayout.setId(id);
        animLayout.setBackgroundResource(android.R.color.transparent); // 设置透明背景色
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 将view添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins place the view's top-left corner at the given window coordinates inside the
        // full-screen layer.
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 为View添加动画效果
     */
    private void setAnim(final View v, int[] start_location) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);
        // The start point is the image centre: with the image at (100, 300) and a 600-pixel side,
        // it is (400, 600).
        int[] start = new int[]{start_location[0] + with / 2, start_location[1] + with / 2};
        final View view = addViewToAnimLayout(anim_mask_layout, v, start);
        int[] end_location = new int[2];// 存储动画结束位置的X、Y坐标
        ProductSortFragment1.car_count.getLocationInWindow(end_location);
        // The offsets run from that centre to the cart icon, minus the constants 40 and 140; a
        // cart icon at (80, 1700) gives endX -360 and endY 960.
        int endX = end_location[0] - start[0] - 40;// 动画位移的X坐标
        int endY = end_location[1] - start[1] - 140;// 动画位移的Y坐标
        Log.v("endY", endY + "");
        Log.v("endLocationY", end_location[1] + "");
        // Linear motion on X combined with accelerating motion on Y bends the path into a falling
        // curve.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
                0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Shrinks the ball from 30% to 10% of its size about its top-left corner; the 300 ms
        // duration set on the AnimationSet is pushed down to every child, overriding the 1 ms set
        // here.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f,
                0.1f);
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);

        set.setDuration(300);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The static refresh runs when the ball lands, not when the count is saved.
                ProductSortFragment1.sql();
                // The ball is hidden before its layer is detached; the layer is v's parent and the
                // decor view is the layer's parent, as set up in setAnim and createAnimLayout.
                v.setVisibility(View.GONE);
                // The layer made for this flight is taken off the window again.
                ViewGroup layer = (ViewGroup) v.getParent();
                ((ViewGroup) layer.getParent()).removeView(layer);
            }
        });

    }

}
