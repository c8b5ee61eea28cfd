/*
 * Shows a fixed layout with no logic of its own, apparently the screen for an empty shopping cart.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.os.Bundle;

import com.solsano.tyzx.R;

public class ShoppingCartNo extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_cart_no);

    }
}
