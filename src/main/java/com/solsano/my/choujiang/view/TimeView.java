/*
 * Counts down a time span and shows it as HH:MM:SS in this TextView, starting from the first
 * styled attribute (seconds) as soon as it is constructed. A main-looper Handler receives message
 * 1 once a second, takes 1000 ms off diff, and redraws while time remains; once diff is no longer
 * positive it stops rescheduling and shows a status text instead. start() is the single entry for
 * every (re)start: it clears any queued tick, draws the current value at once and queues the next
 * tick. Detaching from the window pauses the chain and reattaching resumes it.
 */
package com.solsano.my.choujiang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solsano.tyzx.R;

import java.text.DecimalFormat;

public class TimeView extends TextView {
    /**
     * time is only read by reStart(), which copies it into diff unchanged, so it must be in
     * milliseconds, while reStart(long) takes seconds.
     */
    private long time = 0, diff;
    private long days;
    private long hours;
    private long minutes;
    private long seconds;
    private DecimalFormat mFormat;


    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mFormat = new DecimalFormat();
        this.mFormat.applyPattern("00");

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YouHuiQuanTimeView);

        // first attribute of YouHuiQuanTimeView: countdown length in seconds
        this.diff = a.getInteger(0, 0) * 1000;
        Log.d("TAG","再打印  onCreate :"+diff);
        // Ticking begins inside the constructor, before the view is attached.
        onCreate();
    }

    private void onCreate() {
        start();
    }


    private void start() {
        // Removing the queued tick keeps a single tick chain; without it each extra start() would
        // add another chain and the count would drop faster than once a second.
        handler.removeMessages(1);
        Log.d("TAG","再打印  onCreate");
        Log.d("TAG","再打印  setTime/..................................//////////////////////////");
        getTime();
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, 1000);
    }

    public void log() {
        Log.d("TAG", "再打印  log/////////////////////////////////////////////////////////////////");
    }
    public void setTime(long time) {
        this.time = time;
    }


    private void getTime() {
        Log.d("TAG","再打印 :getTime");
        try {
            // Worked example: diff 3,725,000 ms gives days 0, hours 1, minutes 2, seconds 5, shown
            // as "01:02:05"; days are not displayed, so a span of a day or more shows only the
            // hours left within the day.
            this.days = this.diff / 86400000L;
            this.hours = (this.diff - this.days * 86400000L) / 3600000L;
            this.minutes = (this.diff - this.days * 86400000L - this.hours * 3600000L) / 60000L;
            this.seconds = (this.diff - this.days * 86400000L - this.hours * 3600000L - this.minutes * 60000L) / 1000L;

            this.setText(mFormat.format(this.hours) + ":" + mFormat.format(this.minutes) + ":" + mFormat.format(this.seconds));
        } catch (Exception e) {

        }

    }
    private void getShowTime() {
        Log.d("TAG","再打印 :getShowTime");
        this.days = this.diff / 86400000L;
        this.hours = (this.diff - this.days * 86400000L) / 3600000L;
        this.minutes = (this.diff - this.days * 86400000L - this.hours * 3600000L) / 60000L;
        this.seconds = (this.diff - this.days * 86400000L - this.hours * 3600000L - this.minutes * 60000L) / 1000L;
        this.setText(mFormat.format(this.hours) + ":" + mFormat.format(this.minutes) + ":" + mFormat.format(this.seconds));
    }

    public void reStart() {
        this.diff = this.time;
        start();
    }
    public void stop(String msg) {
            this.setText(msg);
    }

    public void reStart(long time) {
        // A non-positive argument leaves diff unchanged, so the countdown restarts from its
        // current value.
        if (time > 0) {
            this.diff = 1000 * time;
            Log.d("TAG","+========================="+this.diff);
        }
        start();
    }

    private boolean pendingOnDetach;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The chain is resumed only if a tick was queued at detach time and none has been queued
        // since.
        if (pendingOnDetach && !handler.hasMessages(1)) {
            handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
        }
        pendingOnDetach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        pendingOnDetach = handler.hasMessages(1);
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            Log.d("TAG","再打印  handleMessage");
            switch (msg.what) {
                case 1:
                    setVisibility(View.VISIBLE);
                    // The first decrement happens one second after start(), so a 10 s span shows
                    // 00:00:10, then 00:00:09, and so on; an attribute of 0 leads to the
                    // in-progress text on the first tick.
                    diff = diff - 1000;
                    if (diff > 0) {
                        getShowTime();
                        // 获得消息
                        Message msg1 = handler.obtainMessage(1);
                        // 发送消息：发送延时
                        handler.sendMessageDelayed(msg1, 1000);
                    } else if (diff > -1800000) {
                        stop("活动进行中");
                    } else {
                        stop("该场活动已结束");
                    }

                    break;

                default:
                    break;
            }
            Log.d("TAG","再打印");
            super.handleMessage(msg);
        }
    };

}
