// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): a vertical wrapper that holds the refreshable view and reacts to a pull at either end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * This enum has only three modes, while the library's Mode also offers DISABLED and
     * MANUAL_REFRESH_ONLY, so code that picks either of those will not find them here.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean start() {
            return this != PULL_FROM_END;
        }

        boolean end() {
            return this != PULL_FROM_START;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mView;
    private final TextView mHeader, mFooter;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private OnRefreshListener2<T> mListener2;
    private boolean mRefreshing;
    private float mDownY;
    private int mPull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = bar(context);
        mFooter = bar(context);
        mView = createRefreshableView(context, attrs);
        // Every inner view ends up with no id, whereas the library gives its ListView the id
        // android.R.id.list so a ListActivity or ListFragment can find it.
        mView.setId(View.NO_ID);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView bar(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int p = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, p, 0, p);
        tv.setVisibility(GONE);
        return tv;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Children declared inside the layout go into the refreshable view when it is a plain container. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mView instanceof ViewGroup && !(mView instanceof AdapterView)) {
            ((ViewGroup) mView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
        mListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener2 = listener;
        mListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the header and calls the listener as a pull down would, on the next main-loop turn. */
    public final void setRefreshing() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing) {
                    refresh(true);
                }
            }
        });
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private void refresh(boolean start) {
        mRefreshing = true;
        TextView bar = start ? mHeader : mFooter;
        bar.setText(start ? "正在刷新..." : "正在加载...");
        bar.setVisibility(VISIBLE);
        if (mListener2 != null) {
            if (start) {
                mListener2.onPullDownToRefresh(this);
            } else {
                mListener2.onPullUpToRefresh(this);
            }
        } else if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mRefreshing) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mPull = 0;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = e.getY() - mDownY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop && mMode.start() && !mView.canScrollVertically(-1)) {
                mPull = 1;
            } else if (dy < -slop && mMode.end() && !mView.canScrollVertically(1)) {
                mPull = -1;
            }
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mPull == 0 || mRefreshing) {
            return false;
        }
        TextView bar = mPull > 0 ? mHeader : mFooter;
        boolean far = Math.abs(e.getY() - mDownY) > 3 * ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                bar.setText(far ? "松开刷新" : mPull > 0 ? "下拉刷新" : "上拉加载更多");
                bar.setVisibility(VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                if (far) {
                    refresh(mPull > 0);
                } else {
                    bar.setVisibility(GONE);
                }
                mPull = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                bar.setVisibility(GONE);
                mPull = 0;
                break;
        }
        return true;
    }
}
