// Stand-in for WaterWaveProgress (cn.modificator.waterwave_progress): a circle with a moving water wave inside.
package cn.modificator.waterwave_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaterWaveProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mPhase;
    private boolean mWaving;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mPhase += 0.2f;
            invalidate();
            if (mWaving && getVisibility() == VISIBLE) {
                postDelayed(this, 40);
            } else {
                mWaving = false;
            }
        }
    };

    public WaterWaveProgress(Context context) {
        this(context, null);
    }

    /**
     * The attributes are not read, so colours are fixed and no progress value is kept or drawn,
     * unlike the library view.
     */
    public WaterWaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the wave moving; it stops once the view is hidden. */
    public void animateWave() {
        if (!mWaving) {
            mWaving = true;
            post(mTick);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(r / 20f);
        mPaint.setColor(0xFF33B5E5);
        canvas.drawCircle(w / 2, h / 2, r - r / 40f, mPaint);
        mPath.reset();
        mPath.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            mPath.lineTo(x, h / 2 + (float) Math.sin(x / r * Math.PI + mPhase) * r / 10f);
        }
        mPath.lineTo(w, h);
        mPath.close();
        canvas.save();
        Path circle = new Path();
        circle.addCircle(w / 2, h / 2, r, Path.Direction.CW);
        canvas.clipPath(circle);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x8833B5E5);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();
    }
}
