/*
 * Scroll listener that requests HistoryFragment's next page when scrolling comes to rest at the
 * end of the list.
 */
package com.norvalix.activity.manager;

import android.widget.AbsListView;

import com.telrotor.net.Logger;

class HistoryFragmentScrollListener implements AbsListView.OnScrollListener {
	final HistoryFragment fragment;

	HistoryFragmentScrollListener(HistoryFragment historyFragment) {
		fragment = historyFragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The bottom is reached when the last visible row is the last item. For example, first row
		// 15 plus 6 visible rows equals 21 total items.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			fragment.atBottom = true;
		} else {
			fragment.atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A page is requested only when scrolling goes idle at the bottom while hasMore is set.
		// page is raised first so loadPage sends the new number.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& fragment.atBottom && fragment.hasMore) {
			fragment.page = fragment.page + 1;
			fragment.loadPage();
		}
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			Logger.log("scrollState=" + scrollState);
		}
	}

}
