/*
 * Product detail screen with three tabs, textView0 to textView2, each paired with an indicator
 * view, view0 to view2. After any tab tap exactly one indicator is visible: tapping tab n, or
 * calling setVisible(n), shows view n and hides the other two. The back icon closes the screen.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

/**
 * 积分商城 商品详情
 */
public class IntegralMallProductDetails extends Activity implements View.OnClickListener {
    private ImageView back;
    private Context context;
    private TextView textView0;
    private TextView textView1;
    private TextView textView2;
    private View view0, view1, view2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_integral_mall_product_details);
        initView();
        initLinear();

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        context = this;
        textView2 = (TextView) findViewById(R.id.textView2);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView0 = (TextView) findViewById(R.id.textView0);
        // Indicators keep the visibility the layout gives them until a tab is tapped or setVisible
        // is called.
        view0 = findViewById(R.id.view0);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

    }

    private void initLinear() {
        back.setOnClickListener(this);
        textView0.setOnClickListener(this);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
    }

    /**
     * Positions other than 0, 1 or 2 leave every indicator unchanged. INVISIBLE rather than GONE
     * keeps each indicator's space, so the tab row does not shift when the selection moves.
     */
    public void setVisible(int position) {
        if (position == 0) {
            view0.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            view1.setVisibility(View.VISIBLE);
            view0.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            view2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view0.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Each tab case produces the same state that setVisible gives for its index; e.g.
            // textView1 matches setVisible(1).
            case R.id.textView1:

                view1.setVisibility(View.VISIBLE);
                view0.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                break;
            case R.id.textView2:
                view2.setVisibility(View.VISIBLE);
                view0.setVisibility(View.INVISIBLE);
                view1.setVisibility(View.INVISIBLE);
                break;
            case R.id.textView0:
                view0.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
