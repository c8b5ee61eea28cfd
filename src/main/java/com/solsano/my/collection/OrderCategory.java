/*
 * Lets the user pick one of five order categories by marking the tapped row's indicator image with
 * one drawable and the other four with another. Views are bound in initView and wired to this
 * activity in initListerner; onClick does the marking and handles back. The choice lives only in
 * the images: nothing is stored or returned when the screen closes.
 */
package com.solsano.my.collection;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.tyzx.R;

/**
 *
 *      工单分类
 *
 */

public class OrderCategory extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView quxiao;
    private RelativeLayout fuwudingdan,zhongdiangong,ganxi,jiadianqingxi,jiadianweixiu;
    /**
     * Indicator images, tu11 through tu55 paired in order with the rows fuwudingdan,
     * zhongdiangong, ganxi, jiadianqingxi and jiadianweixiu.
     */
    private ImageView tu11,tu22,tu33,tu44,tu55;
boolean isChanged=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_centers_service_order_category);
        // initView must run before initListerner, which calls setOnClickListener on the fields
        // initView fills; reversing them would throw a NullPointerException.
        initView();
        initListerner();
    }

    private void initView() {
        back= (ImageView) findViewById(R.id.back);
        quxiao= (TextView) findViewById(R.id.quxiao);
        fuwudingdan= (RelativeLayout) findViewById(R.id.fuwudingdan);
        zhongdiangong= (RelativeLayout) findViewById(R.id.zhongdiangong);
        ganxi= (RelativeLayout) findViewById(R.id.ganxi);
        jiadianqingxi= (RelativeLayout) findViewById(R.id.jiadianqingxi);
        jiadianweixiu= (RelativeLayout) findViewById(R.id.jiadianweixiu);
        tu11= (ImageView) findViewById(R.id.tu11);
        tu22= (ImageView) findViewById(R.id.tu22);
        tu33= (ImageView) findViewById(R.id.tu33);
        tu44= (ImageView) findViewById(R.id.tu44);
        tu55= (ImageView) findViewById(R.id.tu55);
    }

    /**
     * Every bound view, including the cancel text and the five images, sends its clicks to
     * onClick.
     */
    private void initListerner() {
        back.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        fuwudingdan.setOnClickListener(this);
        zhongdiangong.setOnClickListener(this);
        ganxi.setOnClickListener(this);
        jiadianqingxi.setOnClickListener(this);
        jiadianweixiu.setOnClickListener(this);
        tu11.setOnClickListener(this);
        tu22.setOnClickListener(this);
        tu33.setOnClickListener(this);
        tu44.setOnClickListener(this);
        tu55.setOnClickListener(this);
    }

    /**
     * Each row case sets its own image to ios_11x_03 and the other four to ios_011x_03, so after
     * any row tap exactly one image shows ios_11x_03; tapping fuwudingdan then ganxi leaves only
     * tu33 marked. Before the first tap the images keep what the layout gives them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                // Closes the screen without passing any selection back.
                finish();
                break;
            case R.id.fuwudingdan:
                tu11.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
                tu22.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu33.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu44.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu55.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                break;
            case R.id.zhongdiangong:
                tu22.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
                tu11.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu33.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu44.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu55.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                break;
            case R.id.ganxi:
                tu33.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
                tu22.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu11.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu44.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu55.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                break;
            case R.id.jiadianqingxi:
                tu44.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
                tu22.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu33.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu11.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu55.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                break;
            case R.id.jiadianweixiu:
                tu55.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
                tu22.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu33.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu44.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                tu11.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
                break;
        }
    }
}
