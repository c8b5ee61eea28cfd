package com.solsano.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solsano.bean.bean.property_fullBean;

import java.util.List;

/**
 * 物业在线客服列表：底部弹出，点选一位客服时回调其下标并关闭
 */
public class PopupWindowPropertyKeFu {
    private PopupWindow popupWindow;
    private Views.OnClickListener onClickListener;

    public PopupWindowPropertyKeFu(Context context, List<property_fullBean.ReturnDataBean.PropertyKefuBean> mData) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        for (property_fullBean.ReturnDataBean.PropertyKefuBean kefu : mData) {
            adapter.add(kefu.getNick_name());
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void setItemOnClickListener(Views.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void showPop(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
