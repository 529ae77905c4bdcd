/*
 * Draws up to three rows of an adapter's text, with the current item in black in the middle and
 * grey neighbours above and below, and turns vertical drags into item steps. setViewAdapter
 * installs the adapter and resets the choice to index 0. setCurrentItem clamps an index to the
 * adapter's range, stores it, tells every registered listener the old and new index, then redraws.
 * onTouchEvent adds up the drag distance in scrolled across events and calls setCurrentItem each
 * time a whole row height has built up, so drags and calls from code reach listeners the same way.
 */
package com.telrotor.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrotor.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of items scrolled up and down to pick one; the picked item stands in the middle.
 */
public class WheelView extends View {
	/**
	 * Also fixes the row height: itemHeight splits the view's height into this many rows, and
	 * onDraw paints only the offsets -1, 0 and +1.
	 */
	private static final int VISIBLE_ITEMS = 3;
	private WheelViewAdapter adapter;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Y of the previous touch event; each move adds the distance since then to scrolled.
	 */
	private float lastY;
	/**
	 * Drag distance not yet turned into item steps, positive when the finger moves up; ACTION_DOWN
	 * resets it to 0.
	 */
	private float scrolled;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Scaled pixels, so the text size follows the user's font-size setting.
		textPaint.setTextSize(20 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		adapter = viewAdapter;
		// Resets the choice without telling the listeners, unlike setCurrentItem.
		currentItem = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to index, kept inside the adapter's items, and tells the listeners when it changed.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		// With 5 items, 7 becomes 4 and -2 becomes 0.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		// Dragging past either end clamps to the same index and so sends no notification.
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, old, currentItem);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private float itemHeight() {
		// At least 1, so the division in onTouchEvent stays finite while the view has no height
		// yet.
		return Math.max(1, getHeight() / (float) VISIBLE_ITEMS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null)
			return;
		float h = itemHeight();
		for (int i = -1; i <= 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount())
				continue;
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Ascent is negative, so subtracting half of ascent+descent lowers the baseline by
			// half the text height, which centres the line on its row; with a height of 300, row
			// i=1 is centred at 150 + 100 = 250.
			float y = getHeight() / 2f + i * h - (textPaint.ascent() + textPaint.descent()) / 2;
			canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, y, textPaint);
		}
	}

	/**
	 * Dragging up by one item's height picks the next item, dragging down the one before.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			scrolled = 0;
			// Stops the parent from taking the drag over as its own scroll.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			scrolled += lastY - event.getY();
			lastY = event.getY();
			// Whole rows covered, truncated toward zero: with 100-pixel rows, 250 pixels up gives
			// 2 steps, and 50 stay in scrolled for the next move; a drag down gives negative
			// steps.
			int steps = (int) (scrolled / itemHeight());
			if (steps != 0) {
				scrolled -= steps * itemHeight();
				setCurrentItem(currentItem + steps);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
