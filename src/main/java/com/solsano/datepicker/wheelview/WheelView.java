/*
 * Lays out as many rows as visibleItems allows, plus one when it is even, around the current
 * index. Each row is built fresh from the adapter, and rows past either end are filled with empty
 * items so the current one stays in the middle slot. Two lines are drawn around that middle row.
 * Touch input moves the index by whole rows while dragging, or jumps to the tapped row. Every
 * index change goes through setCurrentItem, which clamps it, rebuilds the rows and notifies the
 * listeners.
 */
package com.solsano.datepicker.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.solsano.datepicker.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮视图：纵向显示 visibleItems 行，当前项居中；上下拖动按行切换，点击某行选中该行。
 */
public class WheelView extends LinearLayout {
	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private float lastY, downY;
	private boolean moved;
	private final Paint linePaint = new Paint();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		linePaint.setColor(0xFFD0D0D0);
		linePaint.setStrokeWidth(2);
	}

	/** 设置适配器，当前项超出新数据范围时落到最后一项 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		// A null or empty adapter sets the current index to 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		rebuild();
	}

	/** 可见行数，按奇数居中显示 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 选中 index（限制在数据范围内），变化时通知监听器 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		rebuild();
		// Iterating a copy lets a listener add listeners during the callback without a
		// ConcurrentModificationException.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		// An even count shows one extra row: 4 gives half 2, so rows current-2 through current+2,
		// five in all.
		int half = visibleItems / 2;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			// A null cached view is passed, so the adapter builds every row anew on each rebuild.
			View item = i >= 0 && i < viewAdapter.getItemsCount()
					? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
			if (item == null) {
				item = new View(getContext());
			}
			// Rows other than the selected one are drawn at 40% opacity.
			item.setAlpha(i == currentItem ? 1f : 0.4f);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The middle child is the current item because rebuild always adds half rows above it.
		View center = getChildAt(visibleItems / 2);
		if (center != null) {
			canvas.drawLine(0, center.getTop(), getWidth(), center.getTop(), linePaint);
			canvas.drawLine(0, center.getBottom(), getWidth(), center.getBottom(), linePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || getChildCount() == 0) {
			return false;
		}
		int itemHeight = Math.max(1, getHeight() / getChildCount());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = event.getY();
			moved = false;
			// Stops a scrolling parent from taking over the gesture while the wheel is dragged.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag of more than a quarter row from the touch-down point counts as movement, so
			// the release is not treated as a tap.
			if (Math.abs(event.getY() - downY) > itemHeight / 4) {
				moved = true;
			}
			// Steps truncate toward zero, and lastY moves by whole rows only, so the remainder
			// carries over. With 40 px rows, dragging down 90 px gives 2 steps, moves lastY by 80
			// and selects two items earlier.
			int steps = (int) ((event.getY() - lastY) / itemHeight);
			if (steps != 0) {
				lastY += steps * itemHeight;
				setCurrentItem(currentItem - steps);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				// The tapped row is offset from the middle slot: with 5 rows of 40 px, a tap at
				// y=170 hits row 4 and selects two items later.
				setCurrentItem(currentItem + (int) (event.getY() / itemHeight) - visibleItems / 2);
			}
			break;
		}
		return true;
	}
}
