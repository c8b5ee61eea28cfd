/*
 * Shows the points-mall lucky draw list with a back button and a link to the draw screen. This
 * activity listens to both views, and onClick picks the action by view id.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

/**
 * 积分商城 幸运抽奖列表: a draw opens IntegralMallLuckDraw.
 */
public class IntegralMallLuckDrawList extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView luckdraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_integral_mall_luck_draw_list);
        back = (ImageView) findViewById(R.id.back);
        luckdraw = (TextView) findViewById(R.id.luckdraw);
        ((TextView) findViewById(R.id.tv_title)).setText("幸运抽奖");
        // The link label is set in code next to the title, so both texts are changed here.
        luckdraw.setText("积分抽奖 >");
        back.setOnClickListener(this);
        luckdraw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only back and luckdraw are registered, so any other id falls through with no action.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.luckdraw:
                startActivity(new Intent(this, IntegralMallLuckDraw.class));
                break;
        }
    }
}
