// Stand-in for LFRecyclerView (me.leefeng.lfrecyclerview): a RecyclerView with pull-down refresh, load-more at the bottom, item taps and an empty hint.
package me.leefeng.lfrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class LFRecyclerView extends RecyclerView {

    public interface LFRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private LFRecyclerViewListener mListener;
    private OnItemClickListener mItemListener;
    private boolean mRefreshEnabled, mLoadMoreEnabled, mAutoLoadMore, mNoDataShow, mRefreshing, mLoading;
    private float mDownY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LFRecyclerView(Context context) {
        this(context, null);
    }

    public LFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int pos = position(e);
                if (pos >= 0 && mItemListener != null) {
                    mItemListener.onClick(pos);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int pos = position(e);
                if (pos >= 0 && mItemListener != null) {
                    mItemListener.onLongClick(pos);
                }
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (mAutoLoadMore && dy > 0 && !canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private int position(MotionEvent e) {
        View child = findChildViewUnder(e.getX(), e.getY());
        return child == null ? -1 : getChildAdapterPosition(child);
    }

    private void loadMore() {
        if (mLoadMoreEnabled && !mLoading && !mRefreshing && mListener != null) {
            mLoading = true;
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = e.getY() - mDownY;
            int far = 3 * ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > far && mRefreshEnabled && !mRefreshing && !canScrollVertically(-1) && mListener != null) {
                mRefreshing = true;
                mListener.onRefresh();
            } else if (dy < -far && !canScrollVertically(1)) {
                loadMore();
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mNoDataShow && (getAdapter() == null || getAdapter().getItemCount() == 0)) {
            canvas.drawText("暂无数据", getWidth() / 2f, getHeight() / 2f, mPaint);
        }
    }

    public void setRefresh(boolean b) {
        mRefreshEnabled = b;
    }

    public void setLoadMore(boolean b) {
        mLoadMoreEnabled = b;
    }

    public void setAutoLoadMore(boolean b) {
        mAutoLoadMore = b;
    }

    public void setNoDateShow() {
        mNoDataShow = true;
        invalidate();
    }

    public void setLFRecyclerViewListener(LFRecyclerViewListener listener) {
        mListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemListener = listener;
    }

    /**
     * isSuccess is ignored and only the flag is cleared, because this stub has no refresh header
     * or load-more footer view, which the library shows while pulling and loading.
     */
    public void stopRefresh(boolean isSuccess) {
        mRefreshing = false;
        invalidate();
    }

    public void stopLoadMore() {
        mLoading = false;
        invalidate();
    }
}
