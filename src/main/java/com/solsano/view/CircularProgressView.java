/*
 * Draws a ring-shaped progress indicator with a background circle, a progress arc starting at the
 * top, a knob at the top of the ring and optional centered text. init reads colors, widths and
 * text size from the CircleProgressBar styleable. setProgress animates mProgress toward a target,
 * and each animation frame turns it into mAngle, which onDraw reads. The circle is centered at
 * (width/2, width/2), so only the view width sets its size and position.
 */
package com.solsano.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import com.solsano.tyzx.R;

/**
 * 带进度的圆形图
 */

public class CircularProgressView extends View {

    private int inRoundColor;
    private int outRoundColor;
    private float roundWidth;
    private int style;

    private float textSize;
    private int textColor;
    private String mText;
    private boolean isBold;

    private int progressBarColor;
    private Context mContext;

    private Paint mPaint;
    /**
     * Held in 0..MAX_PROGRESS units; the animation listener caps larger values at MAX_PROGRESS.
     */
    private float mProgress = 0;

    /**
     * Full scale for progress: for example, a progress of 50 gives 50 * 360 / 100 = 180 degrees of
     * arc.
     */
    private static int MAX_PROGRESS = 100;

    public CircularProgressView(Context context) {
        this(context,null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init(attrs);
    }

   public void init(AttributeSet attrs){
        mPaint = new Paint();

        textSize = 10;
        // Attributes are read by raw index 0 to 6, so these indexes must follow the order of the
        // attributes in the CircleProgressBar declaration.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        outRoundColor = typedArray.getColor(0, getResources().getColor(R.color.outcirclecolor));
        inRoundColor = typedArray.getColor(1, getResources().getColor(R.color.incircleColor));
        progressBarColor = typedArray.getColor(2, getResources().getColor(R.color.progressColor));
        isBold = typedArray.getBoolean(5, false);
        textColor = typedArray.getColor(3, getResources().getColor(R.color.textColor));
        roundWidth = typedArray.getDimension(4, 10);
        textSize = typedArray.getDimension(6, 10);
        typedArray.recycle();

    }

    /**
     * Sweep of the progress arc in degrees, 0 to 360; only the setProgress listener writes it.
     */
    private float mAngle;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        // Subtracting half the stroke keeps the stroke inside the view, and the next step shrinks
        // it by a full stroke more to leave room for the knob. For example, width 200 and
        // roundWidth 10 give center 100 and radius 95, then 85; the knob's outer edge lands at 85
        // + 10 + 2.5 = 97.5, inside 100.
        float radius = center - roundWidth / 2;
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(roundWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(inRoundColor);
        radius -= roundWidth;
        canvas.drawCircle(center, center, radius, mPaint);
        mPaint.setColor(progressBarColor);
        // The arc bounds are computed on the first draw and then reused, so they keep the radius
        // from that first draw.
        if (mRectF == null) {
            mRectF = new RectF(center - radius, center - radius, center + radius, center + radius);
        }
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Starting at -90 puts the arc's start at 12 o'clock, and the negative sweep makes it grow
        // counterclockwise.
        canvas.drawArc(mRectF, -90, -mAngle, false, mPaint);

        // Rotating by -90 makes the x axis point up, so translating by radius puts the origin at
        // the top of the ring, where the knob is drawn at (0,0). restore undoes this before the
        // text is drawn.
        canvas.save();
        canvas.translate(center, center);
        canvas.rotate(-90);
        canvas.translate(radius, 0);

        mPaint.setColor(outRoundColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0, 0, roundWidth, mPaint);

        mPaint.setColor(progressBarColor);
        mPaint.setStrokeWidth(roundWidth / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(0, 0, roundWidth, mPaint);
        canvas.restore();

        canvas.translate(center, center);
        mPaint.setStrokeWidth(0);
        mPaint.setColor(textColor);
        if(isBold){
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (!TextUtils.isEmpty(mText)) {
            mPaint.setTextSize(textSize);
            float textWidth = mPaint.measureText(mText);
            // Coordinates are relative to the center: -textWidth/2 centers the text horizontally,
            // and a baseline at textSize/2 puts it roughly at mid-height.
            canvas.drawText(mText, -textWidth / 2, textSize / 2, mPaint);
        }

    }

    /**
     * The value is used as a pixel size by Paint.setTextSize in onDraw, the same unit that
     * getDimension returns in init.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    private RectF mRectF;

    public float getProgress() {
        return this.mProgress;
    }


    /**
     * Animates from the current mProgress to the target over 500 ms.
     * AnticipateOvershootInterpolator first dips below the start and then overshoots the target,
     * which is why the listener caps values above MAX_PROGRESS. For example, a target of 75
     * settles at mAngle = 270.
     */
    public void setProgress(float progress) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mProgress, progress);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                if (mProgress > MAX_PROGRESS) {
                    mProgress = MAX_PROGRESS;
                    mAngle = 360;
                } else {
                    mAngle = mProgress * 360 / MAX_PROGRESS;
                }
                postInvalidate();
            }
        });
        valueAnimator.start();
    }


    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
        invalidate();
    }
}
