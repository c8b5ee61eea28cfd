/*
 * Plain holder of package-private view references, one field per row widget, with no constructor
 * or methods; callers fill and read the fields directly.
 */
package com.solsano.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.my.view.SimpleDraweeView;

class ViewHolder {
    LinearLayout llySelect;
    ImageView imgSelect;
    LinearLayout ll_Shang;
    SimpleDraweeView imageView;
    TextView tvProductName;
    TextView tvStandard;
    TextView tvVipPrice;
    TextView tvCount;
    ImageView imgReduce;
    ImageView imgAdd;
}
