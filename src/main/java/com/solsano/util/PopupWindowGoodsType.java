/*
 * Shows a full-screen popup with a grid of goods types, from which one is chosen. Tapping a cell
 * marks that bean selected, clears the previously chosen bean and redraws the grid. pos holds the
 * chosen index, with -1 meaning none. Confirm with nothing chosen shows an error and keeps the
 * popup open. Otherwise it passes pos to the listener set through setConfirm and closes the popup.
 * The selected flags are written into the list passed to the constructor.
 */
package com.solsano.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsano.adapter.SelectCityAdapter;
import com.solsano.control.Futil;
import com.solsano.paotui.bean.PaoLeiXingBean;
import com.solsano.tyzx.R;

import java.util.List;

public class PopupWindowGoodsType {

    private View view;
    private GridView gridView;
    private PopupWindow popupWindow;
    private TextView tvCancel;
    private TextView tvConfirm;
    private Context context;
    private Views.OnClickListener onClickListener;
    private List<PaoLeiXingBean.ReturnDataBean> mData;
    private SelectCityAdapter adapter;
    /**
     * -1 means no choice yet. It only changes on a grid tap, and it is never reset, so a later
     * showPop keeps the earlier choice.
     */
    private int pos = -1;

    public PopupWindowGoodsType(Context context,List<PaoLeiXingBean.ReturnDataBean> mData) {
        this.context = context;
        this.mData = mData;
        initPop();
        addListener();
    }


    private void addListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open so the user can still pick an item.
                if (pos == -1){
                    Futil.showErrorMessage(context, "请选择物品类型");
                    return;
                }
                if (onClickListener != null){
                    // Only the index is passed, and the caller looks up the item in its own list.
                    onClickListener.onClick(pos);
                }
                dismiss();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectPos must run before pos is updated, because it uses the old pos to clear
                // the previous choice. notifyDataSetChanged then redraws the flags that changed.
                selectPos(position);
                adapter.notifyDataSetChanged();
                pos = position;
            }
        });
    }


    private void initPop() {
        view = LayoutInflater.from(context).inflate(R.layout.goodstype_pop, null);

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);

        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);

        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

        gridView = (GridView) view.findViewById(R.id.gridView);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);


        // The adapter is built on the same mData list, so the flags set in selectPos show after
        // the grid is refreshed.
        adapter = new SelectCityAdapter(mData,context);
        gridView.setAdapter(adapter);
    }

    public void showPop(View v) {
        if (popupWindow.isShowing()) {
            dismiss();
        } else {
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Example: with pos 2, tapping item 5 selects 5 and clears 2. Tapping 5 again keeps it
     * selected. mData.set puts the same bean back into its own slot.
     */
    private void selectPos(int position){

        //选中
        PaoLeiXingBean.ReturnDataBean returnDataBean = mData.get(position);
        returnDataBean.setSelected(true);
        mData.set(position,returnDataBean);

        // 取消上一次的选中（再次点击同一项时保持选中）
        if (pos != -1 && pos != position){
            PaoLeiXingBean.ReturnDataBean returnDataBean1 = mData.get(pos);
            returnDataBean1.setSelected(false);
            mData.set(pos,returnDataBean1);
        }
    }

    public void setConfirm(Views.OnClickListener confirm) {
        this.onClickListener = confirm;
    }

}
