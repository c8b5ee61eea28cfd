/*
 * Lucky-draw screen of the points mall. Two text tabs swap highlight colours, a product area opens
 * IntegralMallProductDetails, and the draw entry opens a dialog. The dialog starts with the draw
 * list layout; its draw button replaces the content with the success layout, and the close icon in
 * either layout dismisses it. Everything here is local UI, and no data is loaded or sent.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.tyzx.R;

/**
 * 积分商城 幸运抽奖
 */
public class IntegralMallLuckDraw extends Activity implements View.OnClickListener {

    private ImageView back;
    /**
     * shang and gui act as a two-tab switch: onClick gives the tapped one the solsano colour and
     * turns the other black.
     */
    private TextView shang, gui, choujiang;
    private Button chous, btnItem1;
    private Context context;
    private LinearLayout productdetails;
    private ImageView guanbi;
    /**
     * Draw dialog, recreated on every tap of choujiang, so each draw starts again from the list
     * layout.
     */
    private Dialog selectDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_integral_mall_luck_draw);
        initView();
        // Listeners are attached after initView because they use the views it finds.
        initListerner();

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        shang = (TextView) findViewById(R.id.shang);
        gui = (TextView) findViewById(R.id.gui);
        choujiang = (TextView) findViewById(R.id.choujiang);
        productdetails = (LinearLayout) findViewById(R.id.productdetails);
    }

    private void initListerner() {
        back.setOnClickListener(this);
        shang.setOnClickListener(this);
        gui.setOnClickListener(this);
        choujiang.setOnClickListener(this);
        productdetails.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                IntegralMallLuckDraw.this.finish();
                break;
            case R.id.shang:
                shang.setTextColor(getResources().getColor(R.color.solsano));
                gui.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.gui:
                gui.setTextColor(getResources().getColor(R.color.solsano));
                shang.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.productdetails:
                Intent ProductDetails = new Intent(IntegralMallLuckDraw.this, IntegralMallProductDetails.class);
                startActivity(ProductDetails);
                break;
            case R.id.choujiang:
                selectDialog = new Dialog(IntegralMallLuckDraw.this, R.style.pn_dialog);
                selectDialog.setCancelable(true);
                selectDialog.setContentView(R.layout.discovery_shopping_integral_mall_luck_draw_list_pop);
                chous = (Button) selectDialog.findViewById(R.id.chous);
                chous.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.setCancelable(true);
                        // setContentView replaces the dialog's views, so guanbi is looked up again
                        // in the success layout. Both layouts must contain R.id.guanbi, or the
                        // lookup returns null.
                        selectDialog.setContentView(R.layout.discovery_shopping_integral_mall_luck_draw_list_pop_success);
                        guanbi = (ImageView) selectDialog.findViewById(R.id.guanbi);
                        guanbi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectDialog.dismiss();
                            }
                        });
                        selectDialog.show();
                    }
                });
                // Close button of the first (list) layout; it is replaced by the success layout's
                // button once the draw button is pressed.
                guanbi = (ImageView) selectDialog.findViewById(R.id.guanbi);
                guanbi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();
                break;
        }

    }

}
