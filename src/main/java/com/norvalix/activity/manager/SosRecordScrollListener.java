/*
 * Scroll listener that requests SosRecordFragment's next page when scrolling comes to rest at the
 * end of the list.
 */
package com.norvalix.activity.manager;

import android.widget.AbsListView;

import com.telrotor.net.Logger;

class SosRecordScrollListener implements AbsListView.OnScrollListener {
	final SosRecordFragment owner;

	SosRecordScrollListener(SosRecordFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The bottom is reached when the last visible row is the last item. For example, first row
		// 10 plus 8 visible rows equals 18 total items.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			owner.atBottom = true;
		} else {
			owner.atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		// A page is requested only on going idle at the bottom while hasMore is set. page is
		// raised before loadData so the new number is the one sent.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& this.owner.atBottom
				&& this.owner.hasMore) {
			this.owner.page = this.owner.page + 1;
			this.owner.loadData();
		}
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			Logger.log("scrollState=" + scrollState);
		}
	}

}
