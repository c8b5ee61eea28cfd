/*
 * Pull-to-refresh layout where child 0 is the header and child 1 is the content.
 * onInterceptTouchEvent takes a downward drag once it passes the touch slop while the content is
 * at its top. onTouchEvent then sizes the header to half the drag, and a release past the trigger
 * height runs listener.onRefresh on a new thread. finishRefreshing, posted to the UI thread,
 * records the time and collapses the header.
 */
package com.solsano.pulltorefreshtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Vertical layout whose content can be pulled down from its top to refresh. A header above the
 * content tells the state; the listener runs off the UI thread and ends with finishRefreshing().
 */
public class RefreshableView extends LinearLayout {

	public interface PullToRefreshListener {
		/** Runs on a worker thread. */
		void onRefresh();
	}

	/**
	 * PULL and RELEASE alternate while dragging. REFRESHING blocks new drags until
	 * finishRefreshing runs, and DONE is idle.
	 */
	private static final int STATUS_PULL = 0, STATUS_RELEASE = 1, STATUS_REFRESHING = 2, STATUS_DONE = 3;
	private final TextView header;
	private final int touchSlop;
	/**
	 * Header height that arms a refresh: 60dp in pixels, for example 180 at density 3.
	 */
	private final int trigger;
	private PullToRefreshListener listener;
	private int id;
	private int status = STATUS_DONE;
	private float downY;
	private boolean dragging;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		// The header is inserted at index 0 with height 0 in the constructor. Children inflated
		// from XML follow it, so contentAtTop treats child 1 as the content.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/** id keys the last refresh time, so each screen keeps its own. */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		this.listener = listener;
		this.id = id;
	}

	/** Hides the header; may be called from any thread. */
	public void finishRefreshing() {
		post(new Runnable() {
			@Override
			public void run() {
				// The key appends id, so screens given different ids keep separate times, while
				// all of them share one preferences file.
				prefs().edit().putLong("updated_at" + id, System.currentTimeMillis()).apply();
				status = STATUS_DONE;
				setHeaderHeight(0);
			}
		});
	}

	private SharedPreferences prefs() {
		return getContext().getSharedPreferences("refreshable_view", Context.MODE_PRIVATE);
	}

	private boolean contentAtTop() {
		// Only child 1 is checked. With no content, a drag is always allowed.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		if (content == null) {
			return true;
		}
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			// A list counts as at its top when it is empty, or when its first item is showing and
			// that item's top edge is not above the list's top padding.
			return list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		// Other views use canScrollVertically(-1). False means there is nothing above to scroll
		// to.
		return !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, touches go straight to the children.
		if (status == STATUS_REFRESHING) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getRawY() - downY > touchSlop && contentAtTop()) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (status == STATUS_REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getRawY();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				// This path is reached when the gesture lands on this view itself, for example on
				// the header or when no child took ACTION_DOWN. The same slop and top tests as in
				// interception decide whether a drag starts.
				if (!dragging && !(dragging = ev.getRawY() - downY > touchSlop && contentAtTop())) {
					return true;
				}
				// The header moves at half the finger's travel. A finger 400px below the start
				// gives 200px, which is RELEASE when trigger is 180. Dragging back above the start
				// clamps to 0.
				int distance = (int) Math.max(0, (ev.getRawY() - downY) / 2);
				status = distance >= trigger ? STATUS_RELEASE : STATUS_PULL;
				setHeaderHeight(distance);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				// Lifting in RELEASE snaps the header to trigger height and starts the refresh.
				// Lifting in PULL only collapses the header.
				if (status == STATUS_RELEASE) {
					status = STATUS_REFRESHING;
					setHeaderHeight(trigger);
					if (listener != null) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								listener.onRefresh();
							}
						}).start();
					} else {
						// Without a listener, the refresh ends at once through the same posted
						// path, which still records the time.
						finishRefreshing();
					}
				} else {
					status = STATUS_DONE;
					setHeaderHeight(0);
				}
				return true;
			default:
				return true;
		}
	}

	private void setHeaderHeight(int height) {
		// The text follows the current status, so status must be set before this is called.
		if (status == STATUS_REFRESHING) {
			header.setText("正在刷新…");
		} else if (status == STATUS_RELEASE) {
			header.setText("释放立即刷新");
		} else {
			// -1 means no refresh time has been recorded for this id yet. A stored time is shown
			// as month-day hour:minute.
			long at = prefs().getLong("updated_at" + id, -1);
			header.setText(at < 0 ? "下拉可以刷新" : "下拉可以刷新\n上次更新于" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(at)));
		}
		header.getLayoutParams().height = height;
		header.requestLayout();
	}
}
