/*
 * Shows a full-screen popup for choosing a pickup time: a day of today or tomorrow, an hour wheel
 * whose first item means immediate pickup, and a minute wheel in ten-minute steps that starts with
 * a blank item. Change listeners on the day and hour wheels keep the three wheels consistent.
 * Choosing today or immediate pickup blanks and hides the minutes. Choosing tomorrow or a real
 * hour shows the minutes and moves them to 00. A scroll listener stops the minute wheel from being
 * left on its blank item by hand. Confirm sends either the immediate label alone or the day, hour
 * and minute labels joined, then closes the popup. The popup starts on today with immediate pickup
 * and the minute wheel hidden.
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
import com.solsano.view.wheel.widget.views.OnWheelChangedListener;
import com.solsano.view.wheel.widget.views.OnWheelScrollListener;
import com.solsano.view.wheel.widget.views.WheelView;

public class MyPopupWindowTime {

    private View view;
    private WheelView wheelViewDay;
    private WheelView wheelViewHour;
    private WheelView wheelViewMinute;
    private PopupWindow popupWindow;
    private TextView tvCancel;
    private TextView tvConfirm;
    private Context context;
    private Views.onStringClickListener onClickListener;

    /**
     * Index 0 must stay today, because the day listener treats item 0 as today.
     */
    private String[] day = {"今天", "明天"};
    /**
     * Index 0 is the immediate-pickup entry, not an hour. The listeners test hour index 0, and
     * confirm compares its text, so real hours must stay after it. Items 1 to 23 label the hours
     * 01 to 23.
     */
    private String[] hour = {"立即取货", "01点", "02点", "03点", "04点", "05点", "06点", "07点", "08点", "09点", "10点", "11点", "12点"
            , "13点", "14点", "15点", "16点", "17点", "18点", "19点", "20点", "21点", "22点", "23点"};
    /**
     * Index 0 is a single space paired with immediate pickup. The scroll listener moves the wheel
     * off it when the user scrolls onto it, so only the day and hour listeners hold the minutes on
     * 0.
     */
    private String[] minute = {" ", "00分", "10分", "20分", "30分", "40分", "50分"};

    /**
     * initPop must run before addListener, because every listener attached there uses views that
     * initPop looks up.
     */
    public MyPopupWindowTime(Context context, String title) {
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

                //进行通知界面数据更新
                if (onClickListener != null) {
                    String temp;
                    // This is matched on the label text, so renaming hour[0] means changing this
                    // string too.
                    if (h.equals("立即取货")) {
                        temp = h;
                    } else {
                        // For example, day 1, hour 14 and minute 3 give "明天14点20分". If the minute
                        // wheel is still on its blank item, the trailing space is removed by the
                        // trim below.
                        temp = (s + h + m);
                    }
                    onClickListener.onClick(temp.trim());
                }
                dismiss();
            }
        });

        //日期改变
        wheelViewDay.addChangingListener(new OnWheelChangedListener() {

            // Today moves the hour to immediate pickup and blanks and hides the minutes. Tomorrow
            // shows the minutes and moves the hour to item 1 ("01点") and the minutes to item 1
            // ("00分").
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //如果选中的是今天,那么小时是0 分钟为0
                if (newValue == 0) {
                    wheelViewHour.setCurrentItem(0);
                    wheelViewMinute.setVisibility(View.INVISIBLE);
                    wheelViewMinute.setCurrentItem(0);
                } else {
                    wheelViewMinute.setVisibility(View.VISIBLE);
                    wheelViewHour.setCurrentItem(1);
                    wheelViewMinute.setCurrentItem(1);
                }
            }
        });

        //小时
        wheelViewHour.addChangingListener(new OnWheelChangedListener() {

            // Choosing immediate pickup also moves the day back to today, so immediate is only
            // offered for today. Any real hour shows the minute wheel on 00.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (newValue == 0) {
                    //如果选中的是立即取货
                    wheelViewMinute.setCurrentItem(0);
                    wheelViewMinute.setVisibility(View.INVISIBLE);
                    wheelViewDay.setCurrentItem(0);
                } else {
                    wheelViewMinute.setVisibility(View.VISIBLE);
                    wheelViewMinute.setCurrentItem(1);
                }
            }
        });

        // Only the end of a user scroll is handled: stopping on the blank item 0 moves the wheel
        // to "00分".
        wheelViewMinute.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (wheel.getCurrentItem() == 0) {
                    wheelViewMinute.setCurrentItem(1);
                }
            }
        });

    }


    private void initPop(String title) {
        view = LayoutInflater.from(context).inflate(R.layout.my_time_three_pop, null);

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);

        TextView title1 = (TextView) view.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            title1.setText(title);
        }

        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);

        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        wheelViewDay = (WheelView) view.findViewById(R.id.wheel_view_day);
        wheelViewHour = (WheelView) view.findViewById(R.id.wheel_view_hour);
        wheelViewMinute = (WheelView) view.findViewById(R.id.wheel_view_minute);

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

        wheelViewDay.setCurrentItem(0);
        wheelViewHour.setCurrentItem(0);
        wheelViewMinute.setCurrentItem(0);
        // The minute wheel is hidden to match the starting hour of immediate pickup, as the
        // listeners do.
        wheelViewMinute.setVisibility(View.INVISIBLE);
    }

    /**
     * A second call while the popup is showing closes it. Otherwise the popup is centred over the
     * window of v.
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
     * Only one listener is kept. With none set, confirm just closes the popup.
     */
    public void setOnClickListener(Views.onStringClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


}
