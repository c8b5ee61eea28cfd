/*
 * Builds a dialog with a day wheel of today plus the next six dates and a slot wheel of two-hour
 * windows, then writes the choice into the given TextView. The constructor builds everything at
 * once; show() and dismiss() only toggle the dialog. While today is selected, the slot wheel
 * offers only the windows after the current hour, led by a "尽 快" entry; any other day offers the
 * full list. Confirm stores the picked text in ordered_time, which getOrdered_time() returns.
 */
package com.solsano.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.datepicker.wheelview.OnWheelChangedListener;
import com.solsano.datepicker.wheelview.WheelView;
import com.solsano.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.solsano.tyzx.R;

import java.util.Calendar;
import java.util.Locale;

public class TimeDialog{

    private TextView tvTime;

    private Dialog Adialogexit;
    private WheelView wvday,wvshangwu;
    private Activity context;

    public TimeDialog(Activity context,TextView tvTime) {
        this.context = context;
        this.tvTime = tvTime;
        initDialog();
    }

    /**
     * Static, so every TimeDialog shares the day labels; building a new instance replaces the
     * labels that an older dialog's confirm handler reads.
     */
    private static String PLANETS[];

    /**
     * Stays null until confirm picks a concrete slot; the "尽快" paths leave it unchanged.
     */
    private String ordered_time;


    public void initDialog() {
        Adialogexit = new Dialog(context,
                R.style.circularDialog);
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wheel_view_twocolumn, null);
        wvday = (WheelView) view
                .findViewById(R.id.wheel_view_wvday);
        wvshangwu = (WheelView) view
                .findViewById(R.id.wheel_view_wvshangwu);
        wvday.setVisibleItems(5);
        wvshangwu.setVisibleItems(5);
        Calendar c = Calendar.getInstance();
        int day =c.get(Calendar.DATE);
        int mMonth = c.get(Calendar.MONTH)+1;
        int year=c.get(Calendar.YEAR);
        int WEEK = c.get(Calendar.DAY_OF_WEEK);
        int hour=c.get(Calendar.HOUR_OF_DAY);
        Log.v("TAG",hour+"");

        String Month=String.valueOf(mMonth);
        Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
        // Days in the current month, used to roll labels over: with day 29 and 30 days, offsets 0
        // and 1 give the 29th and 30th, and offset 2 gives the 1st of the next month.
        int dayss=aCalendar.getActualMaximum(Calendar.DATE);
        // 跨月的日期属于下个月，十二月之后进入下一年
        int nextMonth = mMonth == 12 ? 1 : mMonth + 1;
        int nextYear = mMonth == 12 ? year + 1 : year;
        PLANETS=new String[7];
        PLANETS[0]=" ";
        // Calendar's DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so i+WEEK-1 maps Monday
        // to 1 and Sunday to 0, which getWeek wraps to 7.
        for(int i=0;i<7;i++){
            if(i+day<=dayss){
                PLANETS[i]=year+"-"+Month+"-"+String.valueOf(i+day)+"  星期"+getWeek(i+WEEK-1);
            }else{
                PLANETS[i]=nextYear+"-"+String.valueOf(nextMonth)+"-"+String.valueOf(day+i-dayss)+"  星期"+getWeek(i+WEEK-1);
            }
        }
        wvday.setViewAdapter(new ArrayWheelAdapter<String>(context, PLANETS));
        wvday.setCurrentItem(0);

        final String WUSHI[]={"9:00 - 11:00","11:00 - 13:00","13:00 - 15:00","15:00 - 17:00","17:00 - 19:00","19:00 - 21:00"};

        // Today's slots are computed once from the hour at which the dialog is built.
        final String time[]=getTime(hour);
        wvshangwu.setViewAdapter(new ArrayWheelAdapter<String>(context, time));
        wvshangwu.setCurrentItem(0);
        // Each day change swaps the slot adapter and resets it to index 0, so on confirm the slot
        // index reads from the array that matches the selected day.
        wvday.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (newValue == 0){
                    wvshangwu.setViewAdapter(new ArrayWheelAdapter<String>(context, time));
                    wvshangwu.setCurrentItem(0);
                }else {
                    wvshangwu.setViewAdapter(new ArrayWheelAdapter<String>(context, WUSHI));
                    wvshangwu.setCurrentItem(0);
                }
            }
        });

        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel also writes "尽快" into the TextView, replacing any earlier choice.
                Adialogexit.dismiss();
                tvTime.setText("尽快");
            }
        });

        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Adialogexit.dismiss();
                // Index 0 of today's slots is the "尽 快" entry and maps to the text "尽快". Any other
                // pick joins the day label, two spaces and the slot text.
                if (wvday.getCurrentItem()==0){
                    if(wvshangwu.getCurrentItem()==0) {
                        tvTime.setText("尽快");
                    }else {
                        ordered_time=PLANETS[wvday.getCurrentItem()]+"  "+time[wvshangwu.getCurrentItem()];
                        tvTime.setText(ordered_time);
                    }
                }else {
                    ordered_time=PLANETS[wvday.getCurrentItem()]+"  "+WUSHI[wvshangwu.getCurrentItem()];
                    tvTime.setText(ordered_time);
                }
            }
        });

        Adialogexit.setContentView(view);
        WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();
        // The dialog is 93% of the display width; its height follows the content.
        params.width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.93); // 宽度
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT; // 高度
        Adialogexit.getWindow().setAttributes(params);
    }
    /**
     *
     * 简述: 获取时间段
     */
    public String[] getTime(int i){
        // Keeps only windows that start after hour i, behind a leading "尽 快" entry: i = 14 gives
        // "尽 快", 15-17, 17-19 and 19-21, and from 19 on only "尽 快" remains. A negative i takes the
        // first branch.
        String time[]=null;
        if(i<9)
            time=new String[]{"尽 快","9:00 - 11:00","11:00 - 13:00","13:00 - 15:00","15:00 - 17:00","17:00 - 19:00","19:00 - 21:00",};
        else if(i>=9&&i<11)
            time=new String[]{"尽 快","11:00 - 13:00","13:00 - 15:00","15:00 - 17:00","17:00 - 19:00","19:00 - 21:00",};
        else if(i>=11&&i<13)
            time=new String[]{"尽 快","13:00 - 15:00","15:00 - 17:00","17:00 - 19:00","19:00 - 21:00",};
        else if(i>=13&&i<15)
            time=new String[]{"尽 快","15:00 - 17:00","17:00 - 19:00","19:00 - 21:00",};
        else if(i>=15&&i<17)
            time=new String[]{"尽 快","17:00 - 19:00","19:00 - 21:00",};
        else if(i>=17&&i<19)
            time=new String[]{"尽 快","19:00 - 21:00",};
        else if(i>=19)
            time=new String[]{"尽 快"};
        return time;
    }

    /**
     *
     * 简述: 获取星期
     */
    public String getWeek(int i){
        // One subtraction and one addition of 7 bring inputs from -6 to 14 into 1 to 7, where 1 is
        // Monday and 7 is Sunday. Anything else misses the switch and returns the empty string.
        String week="";
        if(i>7){
            i=i-7;
        }
        // 0 表示周日
        if(i<1){
            i=i+7;
        }
        switch (i) {
            case 1:
                week="一";
                break;
            case 2:
                week="二";
                break;
            case 3:
                week="三";
                break;
            case 4:
                week="四";
                break;
            case 5:
                week="五";
                break;
            case 6:
                week="六";
                break;
            case 7:
                week="日";
                break;
        }
        return week;
    }

    public String getOrdered_time() {
        return ordered_time;
    }

    /**
     * 显示dialogexit
     */
    public void show() {
        Adialogexit.show();
    }
    /**
     * 关闭dialogexit
     */
    public void dismiss() {
        Adialogexit.dismiss();
    }
}
