package com.solsano.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsano.adapter.PopupWindowPropertyShangAdapter;
import com.solsano.bean.bean.ShangBean;

import java.util.List;

/**
 * Bottom sheet listing a merchant's customer-service accounts; tapping one reports its index in
 * the list and closes the sheet.
 */
public class PopupWindowPropertyShangKeFu {
    private PopupWindow popupWindow;
    private PopupWindowPropertyShangAdapter adapter;
    private Views.OnClickListener onClickListener;

    public PopupWindowPropertyShangKeFu(Context context, List<ShangBean> mData) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        sheet.setClickable(true);
        TextView title = new TextView(context);
        title.setText("联系客服");
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        sheet.addView(title);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PopupWindowPropertyShangAdapter(context, mData);
        adapter.setItemOnClickListener(new Views.OnClickListener() {
            @Override
            public void onClick(int position) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        sheet.addView(recyclerView, new LinearLayout.LayoutParams(-1, -2));
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        sheet.addView(cancel);
        root.addView(sheet, new LinearLayout.LayoutParams(-1, -2));

        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        root.setOnClickListener(close);
        cancel.setOnClickListener(close);
    }

    public void setItemOnClickListener(Views.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void showPop(View v) {
        adapter.notifyDataSetChanged();
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
