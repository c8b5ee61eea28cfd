/*
 * Product detail screen with a quantity stepper plus links to the cart, Settlement and Evaluation.
 * The + and - buttons share one listener told apart by their tags, and both they and the text
 * watcher on edt read and write num. The count is kept at zero or more and mirrored into ttt.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsano.tyzx.R;

public class ProductDetails extends Activity implements View.OnClickListener {
    private ImageView back;
    private LinearLayout gouwuche, limai;
    private RelativeLayout ping;
    private TextView bt01, bt02, edt, ttt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_product_details);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        gouwuche.setOnClickListener(this);
        limai.setOnClickListener(this);
        ping.setOnClickListener(this);
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        gouwuche = (LinearLayout) findViewById(R.id.gouwuche);
        limai = (LinearLayout) findViewById(R.id.limai);
        ping = (RelativeLayout) findViewById(R.id.ping);

        bt01 = (TextView) findViewById(R.id.addbt);
        bt02 = (TextView) findViewById(R.id.subbt);
        edt = (TextView) findViewById(R.id.edt);
        ttt = (TextView) findViewById(R.id.ttt);
        // The tags let the single OnButtonClickListener class tell increment from decrement.
        bt01.setTag("+");
        bt02.setTag("-");
        edt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // num is already 0 here because field initialisers run before onCreate.
        edt.setText(String.valueOf(num));
        setViewListener();
    }

    private void setViewListener() {
        bt01.setOnClickListener(new OnButtonClickListener());
        bt02.setOnClickListener(new OnButtonClickListener());
        edt.addTextChangedListener(new OnTextChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: //返回
                finish();
                break;
            case R.id.gouwuche: //购物车
                startActivity(new Intent(ProductDetails.this, ShoppingCartYes.class));
                break;
            case R.id.limai: //立即购买
                startActivity(new Intent(ProductDetails.this, Settlement.class));
                break;
            case R.id.ping: //评价
                startActivity(new Intent(ProductDetails.this, Evaluation.class));
                break;
        }
    }

    /**
     * Shared by the buttons and the watcher; the code keeps it at zero or more.
     */
    int num = 0;

    class OnTextChangeListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String numString = s.toString();
            // An emptied field resets num to 0 and mirrors the empty text into ttt.
            if (numString == null || numString.equals("")) {
                num = 0;
                ttt.setText(edt.getText());
                return;
            }
            int numInt;
            try {
                // Non-numeric or out-of-range text leaves num and ttt unchanged.
                numInt = Integer.parseInt(numString);
            } catch (NumberFormatException e) {
                return;
            }
            // Negative values typed in are ignored, keeping the last valid num.
            if (numInt >= 0) {
                num = numInt;
                ttt.setText(edt.getText());
                return;
            }
        }
    }

    class OnButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String numString = edt.getText().toString();
            // An empty field is reset to "0" and the press itself is not counted.
            if (numString == null || numString.equals("")) {
                num = 0;
                edt.setText("0");
                return;
            }
            if (v.getTag().equals("-")) {
                // Decrements first and undoes it if it goes below zero: at 0 a press gives -1,
                // which is reverted to 0 with a toast.
                num--;
                if (num < 0) {
                    num++;
                    Toast.makeText(ProductDetails.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                } else {
                    // setText also fires afterTextChanged, which parses the same value back into
                    // num.
                    edt.setText(String.valueOf(num));
                    ttt.setText(edt.getText());

                }
            } else if (v.getTag().equals("+")) {
                // num can only turn negative here by overflowing past Integer.MAX_VALUE; the check
                // then reverts it.
                num++;
                if (num < 0) {
                    num--;
                    Toast.makeText(ProductDetails.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                } else {
                    edt.setText(String.valueOf(num));
                    ttt.setText(edt.getText());

                }

            }

        }
    }
}
