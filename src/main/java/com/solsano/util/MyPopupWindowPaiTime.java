/*
 * Shows a full-screen, dimmed popup with three wheels and reports a duration of one to five hours
 * plus zero or thirty minutes to one listener. The constructor inflates the layout and fills the
 * wheels before it attaches the button handlers, because those handlers need the views that are
 * looked up first. On confirm, the hour and minute wheel positions index parallel label and number
 * arrays. The listener therefore receives both the joined label text and the integer values.
 * Cancel and confirm both close the popup, and showPop toggles it.
 */
package com.solsano.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.solsano.view.wheel.widget.adapters.ArrayWheelAdapter;
import com.solsano.view.wheel.widget.views.WheelView;

public class MyPopupWindowPaiTime {

    private View view;
    private WheelView wheelViewDay;
    private WheelView wheelViewHour;
    private WheelView wheelViewMinute;
    private PopupWindow popupWindow;
    private TextView tvCancel;
    private TextView tvConfirm;
    private Context context;
    private onTimaClickListener onClickListener;
    /**
     * The day wheel shows only this single entry.
     */
    private String[] day = {"0天"};
    /**
     * hour and hourNum are parallel: item i of the hour wheel is labelled hour[i] and reported as
     * hourNum[i], so both arrays must keep the same length and order.
     */
    private String[] hour = {"1小时", "2小时", "3小时", "4小时", "5小时"};
    private int[] hourNum = {1, 2, 3, 4, 5};
    /**
     * minute and minuteNum are parallel in the same way as the hour arrays.
     */
    private String[] minute = {"00分", "30分"};
    private int[] minuteNum = {0, 30};


    /**
     * initPop must run before addListener, because addListener attaches to tvCancel and tvConfirm,
     * which initPop looks up. A null or empty title keeps the layout's own title text.
     */
    public MyPopupWindowPaiTime(Context context,String title) {
        this.context = context;
        initPop(title);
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
                //准备通知赋值数据源
                //天
                String s = day[wheelViewDay.getCurrentItem()];
                //小时1
                String h = hour[wheelViewHour.getCurrentItem()];
                //分钟
                String m = minute[wheelViewMinute.getCurrentItem()];
                // One wheel index reads both arrays. For example, the hour wheel on item 2 and the
                // minute wheel on item 1 give the text "3小时30分", hourInt 3 and minuteInt 30.
                int hourInt = hourNum[wheelViewHour.getCurrentItem()];
                int minuteInt = minuteNum[wheelViewMinute.getCurrentItem()];
                //进行通知界面数据更新
                if (onClickListener != null) {
                    // The labels have no outer spaces, so trim leaves the plain concatenation of
                    // the two labels.
                    onClickListener.onClick((h+m).trim(),hourInt,minuteInt);
                }
                // The popup closes whether or not a listener is set.
                dismiss();
            }
        });
    }


    private void initPop(String title) {
        // The layout is inflated with no parent, so the popup's own width and height settings
        // below decide its size.
        view = LayoutInflater.from(context).inflate(R.layout.my_time_three_pop, null);

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);

        TextView title1 = (TextView) view.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            title1.setText(title);
        }

        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key and touch input while it is shown.
        popupWindow.setFocusable(true);
        // This is an ARGB colour, and its alpha byte gives a translucent black layer behind the
        // content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);

        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        wheelViewDay = (WheelView) view.findViewById(R.id.wheel_view_day);
        wheelViewHour = (WheelView) view.findViewById(R.id.wheel_view_hour);
        wheelViewMinute = (WheelView) view.findViewById(R.id.wheel_view_minute);

        // Seven rows are shown even though no wheel here has more than five items.
        wheelViewDay.setVisibleItems(7);
        wheelViewHour.setVisibleItems(7);
        wheelViewMinute.setVisibleItems(7);

        ArrayWheelAdapter<String> stringArrayWheelAdapter = new ArrayWheelAdapter<String>(context, day);
        stringArrayWheelAdapter.setTextSize(20);

        ArrayWheelAdapter<String> stringArrayWheelAdapter1 = new ArrayWheelAdapter<String>(context, hour);
        stringArrayWheelAdapter1.setTextSize(20);

        ArrayWheelAdapter<String> stringArrayWheelAdapter2 = new ArrayWheelAdapter<String>(context, minute);
        stringArrayWheelAdapter2.setTextSize(20);

        wheelViewDay.setViewAdapter(stringArrayWheelAdapter);
        wheelViewHour.setViewAdapter(stringArrayWheelAdapter1);
        wheelViewMinute.setViewAdapter(stringArrayWheelAdapter2);

        // All wheels start on their first item, so confirming at once yields "1小时00分" with the
        // values 1 and 0.
        wheelViewDay.setCurrentItem(0);
        wheelViewHour.setCurrentItem(0);
        wheelViewMinute.setCurrentItem(0);
    }

    /**
     * A second call while the popup is showing closes it. The anchor v only supplies the window,
     * and the popup is centred with zero offset.
     */
    public void showPop(View v) {
        if (popupWindow.isShowing()) {
            dismiss();
        } else {
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Guarded so that calling it while the popup is hidden does nothing.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }



    /**
     * Only one listener is kept, so a later call replaces the earlier one. With null, confirm just
     * closes the popup.
     */
    public void setOnClickListener(onTimaClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * time is the hour label followed by the minute label, and hour and minute are the matching
     * entries of hourNum and minuteNum.
     */
    public interface onTimaClickListener {
        void onClick(String time,int hour,int minute);
    }



}
