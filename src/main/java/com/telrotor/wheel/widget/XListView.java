/*
 * Adds a header TextView to a ListView. The header's height follows a downward drag while the list
 * shows its first row, and a long enough release starts a refresh. The list registers itself as
 * its own scroll listener to learn the first visible position, and passes every scroll callback on
 * to the listener the screen set through setOnScrollListener. From a release that starts a refresh
 * until stopRefresh, pulls leave the header as it is and no second onRefresh is sent.
 */
package com.telrotor.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that is pulled down from its top to refresh: its header grows with the pull, and a
 * release past the header's full height tells the XListViewListener until stopRefresh() is called.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * In dp. A release refreshes once the header is half this tall, and the header grows at half
	 * the finger's distance, so it takes the full 60 dp of drag; at density 2 that is a 60-pixel
	 * header after a 120-pixel drag.
	 */
	private static final int REFRESH_HEIGHT = 60;
	private XListViewListener listViewListener;
	private OnScrollListener scrollListener;
	private final TextView headerView;
	private boolean refreshing = false;
	/**
	 * -1 means no drag is under way; ACTION_MOVE then takes its own position as the start.
	 */
	private float lastY = -1;
	/**
	 * Set by onScroll; a pull grows the header only while this is 0.
	 */
	private int firstVisible = 0;
	private int headerHeight = 0;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("↓");
		setHeaderHeight(0);
		// Added while 0 tall and gone, and not selectable.
		addHeaderView(headerView, null, false);
		// Goes to super because this class's override only stores the screen's listener.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(XListViewListener listener) {
		listViewListener = listener;
	}

	/** Ends a refresh and folds the header away. */
	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	/** The screen's own scroll listener still hears every scroll. */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	private void setHeaderHeight(int height) {
		headerHeight = height;
		headerView.setHeight(height);
		// Gone at height 0, so a folded header takes no room in the list.
		headerView.setVisibility(height > 0 ? VISIBLE : GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates, so the content moving as the header grows does not change
			// the measured pull.
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0)
				lastY = ev.getRawY();
			float pulled = ev.getRawY() - lastY;
			if (!refreshing && firstVisible == 0 && pulled > 0) {
				// Half the finger's distance: a 400-pixel pull makes a 200-pixel header.
				setHeaderHeight((int) (pulled / 2));
			}
			break;
		default:
			// Every action other than down and move, cancel included, ends the drag here.
			if (!refreshing && headerHeight >= REFRESH_HEIGHT * getResources().getDisplayMetrics().density / 2) {
				refreshing = true;
				if (listViewListener != null)
					listViewListener.onRefresh();
			} else if (!refreshing) {
				// A short pull folds back; during a refresh the header keeps its height until
				// stopRefresh.
				setHeaderHeight(0);
			}
			lastY = -1;
			break;
		}
		// The list still scrolls as usual from the same events.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstVisible = firstVisibleItem;
		if (scrollListener != null)
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
