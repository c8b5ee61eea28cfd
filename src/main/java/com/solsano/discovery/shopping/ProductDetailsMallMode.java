/*
 * Navigation page for a mall product's details: the picture opens the picture viewer, the cart
 * area opens the cart, tv_xs opens mode selection, gra opens the graphic details and sp opens the
 * reviews. Back closes the screen, and no product data is loaded or passed on, so each target
 * starts with an empty intent.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.tyzx.R;

/**
 * 商城中的商品详情页
 */
public class ProductDetailsMallMode extends Activity implements View.OnClickListener {
    private ImageView back, img;
    private LinearLayout dmm_cars, sp;
    private RelativeLayout gra;
    private TextView tv_xs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_product_details_mall_mode);
        init();
        initListerner();
    }

    /**
     * Only binds the views; the layout supplies all shown content.
     */
    private void init() {
        back = (ImageView) findViewById(R.id.back);
        dmm_cars = (LinearLayout) findViewById(R.id.dmm_cars);
        sp = (LinearLayout) findViewById(R.id.sp);
        gra = (RelativeLayout) findViewById(R.id.gra);
        tv_xs = (TextView) findViewById(R.id.tv_xs);
        img = (ImageView) findViewById(R.id.img);

    }


    /**
     * Must run after init, since every view it registers is found there.
     */
    private void initListerner() {

        back.setOnClickListener(this);
        dmm_cars.setOnClickListener(this);
        sp.setOnClickListener(this);
        gra.setOnClickListener(this);
        tv_xs.setOnClickListener(this);
        img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: //返回
                finish();
                break;
            case R.id.img: //查看商品图片
                startActivity(new Intent(ProductDetailsMallMode.this, ProductDetailsMallModePic.class));
                break;
            case R.id.dmm_cars: //跳转到购物车
                startActivity(new Intent(ProductDetailsMallMode.this, ShoppingCartYes.class));
                break;
            case R.id.tv_xs: //跳转到模式选择界面
                startActivity(new Intent(ProductDetailsMallMode.this, ProductDetailsMallModeChoose.class));
                break;
            case R.id.gra:  //跳转到图文详情
                startActivity(new Intent(ProductDetailsMallMode.this, Graphicdetails.class));
                break;
            case R.id.sp:  // 跳转到评价页面
                startActivity(new Intent(ProductDetailsMallMode.this, Evaluation.class));
                break;
        }
    }

}
