/*
 * A radar-style Android view that draws fixed rings, a scan image and a centre image, and while
 * searching rotates the scan image 3 degrees on each frame by calling invalidate from onDraw.
 * Points come in through addPoint, which stores each bean and raises a count. onDraw then turns
 * each pending count into one random "x/y" position string, at most one per frame. The position
 * list and the bean list are matched by index, so the label and the touch callback for point i
 * both read bean i. onTouchEvent tests a press against those stored positions and reports the bean
 * name to the listener.
 */
package com.solsano.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solsano.bean.bean.RecyclerViewBean;
import com.solsano.tyzx.R;
import com.solsano.util.LogG;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @类名：RadarView.java
 * @功能： 控件：雷达
 */
@SuppressLint("DrawAllocation")
public class RadarView extends View {
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    /**
     * Centre of the view in pixels, set once in onMeasure and used as the pivot for rings, images
     * and point placement.
     */
    int mCx, mCy;
    int mInsideRadius;                //内圆半径
    int mOutsideRadius;                //最大半径
    int mOutWidth;                //最外宽度
    private boolean isSearching = false;    //是否处于搜索状态
    private int mOffsetArgs = 0; //动画偏移角度
    /**
     * Number of points requested through addPoint; onDraw keeps generating positions until
     * mPointArray reaches this size.
     */
    private int mPointCount = 0;  //标记数目
    /**
     * Each entry is the top-left corner of a point icon, stored as "x/y" text and parsed back with
     * split("/") when drawing and hit-testing.
     */
    private List<String> mPointArray = new ArrayList<String>(); //记录点
    private List<RecyclerViewBean> mPointType = new ArrayList<RecyclerViewBean>(); //记录点  地址
    private Random mRandom = new Random();
    private Bitmap mScanBmp;
    private Bitmap mScanBmp1;
    private Bitmap mDefaultPointBmp;
    private Bitmap mLightPointBmp;
    private Context mContext;

    /**
     * Pixel height of the default point icon, used as the icon size for placement margins, label
     * offset and hit boxes.
     */
    int height;
    private onClickListener mOnclickListener;

    public RadarView(Context context) {
        super(context);
        init(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Decodes the two point icons once per instance, before any measure or draw that depends on
     * height.
     */
    private void init(Context context) {
        mPaint = new Paint();
        mContext = context;
        //初始化图片
        mDefaultPointBmp = Bitmap.createBitmap(BitmapFactory.decodeResource(mContext
                .getResources(), R.drawable.sysicon_n_5172x));
        mLightPointBmp = Bitmap.createBitmap(BitmapFactory.decodeResource(mContext
                .getResources(), R.drawable.sysicon_n_5282x));

        height = mDefaultPointBmp.getHeight();
    }

    /**
     * 自定义控件大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes and the scaled bitmaps are computed only on the first pass where either size is
        // still 0, so later size changes keep the first geometry.
        if (mWidth == 0 || mHeight == 0) {
            int defaultWidth = getSuggestedMinimumWidth();
            int defaultHeight = getSuggestedMinimumHeight();

            mWidth = resolveMeasured(widthMeasureSpec, defaultWidth);
            mHeight = resolveMeasured(heightMeasureSpec, defaultHeight);

            mCx = mWidth / 2;
            mCy = mHeight / 2;
            mOutWidth = mWidth / 10;
            mOutsideRadius = mWidth / 2;
            // For example, mWidth 600 gives mOutWidth 60, mOutsideRadius 300, mInsideRadius
            // 540/4/2 = 67 and mRadius 100.
            mInsideRadius = (mWidth - mOutWidth) / 4 / 2;
            int mRadius = (int) (mInsideRadius * 1.5);
            // 扫描图片比mWidth稍大
            mScanBmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext
                            .getResources(), R.drawable.icon_n_6022x), mWidth + 170,
                    mWidth + 170, false);
            mScanBmp1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext
                    .getResources(), R.drawable.icon_n_472x), mRadius, mRadius, false);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画静态雷达图
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // This colour has a zero alpha byte, and the next call sets the alpha to 30, so the rings
        // draw as faint white.
        mPaint.setColor(0xFFFFFF);
        mPaint.setAlpha(30);
        mPaint.setStrokeWidth(3);
        // With mInsideRadius 67 and mOutsideRadius 300, the ring radii are 380, 268, 167.5 and
        // 100.5.
        canvas.drawCircle(mCx, mCy, mOutsideRadius + 80, mPaint);
        canvas.drawCircle(mCx, mCy, mInsideRadius * 4, mPaint);
        canvas.drawCircle(mCx, mCy, (float) (mInsideRadius * 2.5), mPaint);
        canvas.drawCircle(mCx, mCy, (float) (mInsideRadius * 1.5), mPaint);
        // 扫描区域
        canvas.save();
        if (isSearching) {
            // 绘制中心图片
            canvas.drawBitmap(mScanBmp1, mCx - mScanBmp1.getWidth() / 2, mCy
                    - mScanBmp1.getHeight() / 2, null);
            // 里面的扫描图片
            canvas.rotate(mOffsetArgs, mCx, mCy);
            canvas.drawBitmap(mScanBmp, mCx - mScanBmp.getWidth() / 2, mCy
                    - mScanBmp.getHeight() / 2, null);
            mOffsetArgs += 3;
        } else {
            // 里面的扫描图片
            canvas.drawBitmap(mScanBmp, mCx - mScanBmp.getWidth() / 2, mCy
                    - mScanBmp.getHeight() / 2, null);
            // 绘制中心图片
            canvas.drawBitmap(mScanBmp1, mCx - mScanBmp1.getWidth() / 2, mCy
                    - mScanBmp1.getHeight() / 2, null);
        }
        canvas.restore();
        // 标记点
        if (mPointCount > 0) {
            // 生成记录点，活动中所有标记保持固定位置
            if (mPointCount > mPointArray.size()) {
                // Both offsets fall in [height, mWidth/2 - 1], and nextInt needs mWidth/2 >
                // height. For example, with width 600 and height 40, nextInt(260) gives 40 to 299.
                int mx = height + mRandom.nextInt(mWidth / 2 - height);
                int my = height + mRandom.nextInt(mWidth / 2 - height);
                if (mPointCount % 2 == 0) {
                    // Offsets above mWidth/2 - height are pulled back by one icon height (for
                    // example, 280 becomes 240), so the icon stays near the radar radius.
                    if (mx > mWidth / 2 - height) {
                        mx = mx - height;
                    }
                    if (my > mWidth / 2 - height) {
                        my = my - height;
                    }
                    // An even mPointCount at generation time places the point below-right of the
                    // centre, and an odd count places it above-left.
                    mx = mCx + mx;
                    my = mCy + my;
                } else {
                    if (mx > mWidth / 2 - height) {
                        mx = mx - height;
                    }
                    if (my > mWidth / 2 - height) {
                        my = my - height;
                    }
                    mx = mCx - mx; // 左边跟踪效果显示
                    my = mCy - my;
                }
                LogG.V("mx===" + mx);
                LogG.V("my===" + my);
                mPointArray.add(mx + "/" + my);
                // If several points were added before this frame, another redraw is queued so the
                // next pending position gets generated.
                if (mPointCount > mPointArray.size()) {
                    invalidate();
                }
            }

            // 字体跟字 加载进去
            TextPaint mPaint = new TextPaint();
            mPaint.setTextSize(25.0f);
            mPaint.setColor(0xFFFFFF);
            mPaint.setAlpha(255); // 字体深度
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            // 绘制地址图片
            for (int i = 0; i < mPointArray.size(); ++i) {
                String[] result = mPointArray.get(i).split("/");
                // Odd indices use the default icon and even indices use the light icon. Both
                // branches draw the name label the same way.
                if (i % 2 != 0) { // 奇数位置
                    canvas
                            .drawBitmap(mDefaultPointBmp, Integer
                                            .parseInt(result[0]), Integer
                                            .parseInt(result[1]), null);
                    canvas.save();
                    // The label wraps within a width of height + 20 px and is centred. It is drawn
                    // 5 px left of the icon and directly below it by translating the canvas, which
                    // the save and restore calls undo.
                    StaticLayout sl = new StaticLayout(mPointType.get(i)
                            .getName(), mPaint, (height + 20),
                            Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
                    canvas.translate(Float.parseFloat(result[0]) - 5,
                            Float.parseFloat(result[1]) + height);
                    sl.draw(canvas);
                    canvas.restore();
                } else {
                    canvas
                            .drawBitmap(mLightPointBmp, Integer
                                            .parseInt(result[0]), Integer
                                            .parseInt(result[1]), null);
                    canvas.save();
                    StaticLayout sl = new StaticLayout(mPointType.get(i)
                            .getName(), mPaint, (height + 20),
                            Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
                    canvas.translate(Float.parseFloat(result[0]) - 5,
                            Float.parseFloat(result[1]) + height);
                    sl.draw(canvas);
                    canvas.restore();
                }
            }
        }
        // Keeps the animation running by scheduling a redraw after every searching frame until
        // setSearching(false).
        if (isSearching) {
            invalidate();
        }
    }

    /**
     * 是否为搜索模式
     *
     * @param status
     */
    public void setSearching(boolean status) {
        isSearching = status;
        invalidate();
    }

    public boolean isSearching() {
        return isSearching;
    }

    /**
     * 清除所有标记点
     */
    public void clear() {
        // Empties both parallel lists and resets the count, so the next points get new random
        // positions.
        if (mPointArray != null && !mPointArray.isEmpty()) {
            mPointArray.clear();
        }
        if (mPointType != null && !mPointType.isEmpty()) {
            mPointType.clear();
        }
        mPointCount = 0;
    }

    /**
     * 添加标记点
     */
    public void addPoint(RecyclerViewBean mRecyclerViewBean) {
        // Points are accepted only while the count is 0 through 3, so at most four are kept; later
        // calls are ignored.
        if (mPointCount <= 3) { //最多显示4个
            mPointType.add(mRecyclerViewBean);
            mPointCount++;
            invalidate();
        }
    }

    /**
     * UNSPECIFIED uses the desired size, AT_MOST caps the desired size at the spec size, and
     * EXACTLY or any other mode uses the spec size.
     */
    private int resolveMeasured(int measureSpec, int desired) {
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                result = desired;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(specSize, desired);
                break;
            case MeasureSpec.EXACTLY:
            default:
                result = specSize;
        }
        return result;
    }


    public interface onClickListener { //设置监听
        void Click(String strName);
    }

    /**
     * 点击回调事件的判断
     *
     * @param event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled. Returning false for other presses means the view does not
        // claim the rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            LogG.V(y + "==y=");
            LogG.V(x + "==x=");
            for (int i = 0; i < mPointArray.size(); ++i) {
                String[] result = mPointArray.get(i).split("/");
                int x1 = Integer.parseInt(result[0]);
                int y1 = Integer.parseInt(result[1]);
                LogG.V(y1 + "==y111=");
                LogG.V(x1 + "==x11=");
                // x1-y1是左上角
                if (x1 - 30 < x && x < (height + x1 + 50) && y1 - 30 < y
                        && y < (height + y1 + 50)) {
                    if (mOnclickListener != null) {
                        mOnclickListener.Click(mPointType.get(i).getName());
                    }
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 设置标记点的点击监听
     *
     * @param ClickListener the click listener
     */
    public void setOnClickListener(onClickListener ClickListener) {
        mOnclickListener = ClickListener;
    }

}
