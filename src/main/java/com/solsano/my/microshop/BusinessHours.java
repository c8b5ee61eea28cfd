/*
 * Lets the user pick an opening time and a closing time for the shop. Each row click builds a
 * fresh dialog holding a 24-hour TimePicker and shows it. Every change on that picker is written
 * straight into the row's text, so the chosen time is held only in the two TextViews. Both rows
 * share the dialog, picker, hour and minute fields, which refer to whichever dialog was opened
 * last.
 */
package com.solsano.my.microshop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solsano.tyzx.R;

import java.util.Calendar;

/**营业时间
 */
public class BusinessHours extends Activity implements View.OnClickListener {
    private ImageView back;
    private RelativeLayout yingye,jieshu;
    private Dialog selectDialog;
    private TimePicker timePicker;
    private int hour;
    private int minutes;
    private TextView shijian1,shijian2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_micro_business_hours);
        initView();
        initlisterner();
    }

    private void initView() {
        back= (ImageView) findViewById(R.id.back);
        yingye= (RelativeLayout) findViewById(R.id.yingye);
        shijian1= (TextView) findViewById(R.id.shijian1);
        jieshu= (RelativeLayout) findViewById(R.id.jieshu);
        shijian2= (TextView) findViewById(R.id.shijian2);
    }
    private void initlisterner() {
        back.setOnClickListener(this);
        yingye.setOnClickListener(this);
        jieshu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.yingye:
                // A new dialog is built on every click, so no picker state from an earlier pick
                // carries over.
                selectDialog=new Dialog(BusinessHours.this,R.style.pn_dialog);
                selectDialog.setCancelable(true);
                selectDialog.setContentView(R.layout.my_micro_business_hours_pop);
                timePicker=  (TimePicker) selectDialog.findViewById(R.id.timePicker);
                // 24-hour mode keeps hourOfDay in 0..23, which the two-digit padding below relies
                // on.
                timePicker.setIs24HourView(true);
                Calendar c = Calendar.getInstance();
                hour = c.get(Calendar.HOUR);
                minutes = c.get(Calendar.MINUTE);
                timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                        // Each part below 10 gets a leading zero, and the parts are joined with a
                        // full-width colon: 9 and 5 become "09：05", 9 and 30 become "09：30", 14
                        // and 5 become "14：05", and 14 and 30 stay "14：30".
                        hour = hourOfDay;
                        minutes = minute;
                        if (hour<10 && minutes < 10) {
                            shijian1.setText("0"+hour+"：0" +minutes);
                        }else if (hour<10){
                            shijian1.setText("0"+hour+"："+minutes);
                        }else if(minute<10){
                            shijian1.setText(hour+"：0"+minutes);
                        }else {
                            shijian1.setText(hour+"："+minutes);
                        }
                    }
                });
                // The dialog is cancelable, so back or an outside tap just closes it; the text
                // already shows the last value scrolled to.
                selectDialog.show();

                break;
            case R.id.jieshu:
                // Same flow as the opening row, but the text lands in the closing-time view.
                selectDialog=new Dialog(BusinessHours.this,R.style.pn_dialog);
                selectDialog.setCancelable(true);
                selectDialog.setContentView(R.layout.my_micro_business_hours_pop);
                timePicker=  (TimePicker) selectDialog.findViewById(R.id.timePicker);
                timePicker.setIs24HourView(true);
                Calendar c1 = Calendar.getInstance();
                hour = c1.get(Calendar.HOUR);
                minutes = c1.get(Calendar.MINUTE);
                timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                        hour = hourOfDay;
                        minutes = minute;
                        // Same padding as above, written to the closing-time text.
                        if (hour<10 && minutes < 10) {
                            shijian2.setText("0"+hour+"：0" +minutes);
                        }else if (hour<10){
                            shijian2.setText("0"+hour+"："+minutes);
                        }else if(minute<10){
                            shijian2.setText(hour+"：0"+minutes);
                        }else {
                            shijian2.setText(hour+"："+minutes);
                        }
                    }
                });
                selectDialog.show();
                break;
        }
    }
}
