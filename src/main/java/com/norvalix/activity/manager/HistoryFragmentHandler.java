/*
 * Handler that applies each history-page reply to HistoryFragment. It first resets the per-request
 * state: it hides the footer, ends any refresh, dismisses the dialog and clears loading so the
 * next page can be requested. Then what 0 adds the parsed rows, and -1 shows the error text. Any
 * other code counts as no data for the current page.
 */
package com.norvalix.activity.manager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.JsonParser;

class HistoryFragmentHandler extends Handler {
	final HistoryFragment fragment;

	HistoryFragmentHandler(HistoryFragment historyFragment) {
		fragment = historyFragment;
	}

	public void handleMessage(Message message) {
		if (this.fragment.footView != null) {
			this.fragment.footView.setVisibility(View.GONE);
		}
		// A pending refresh ends on every reply. atBottom is reset so that paging waits until
		// onScroll reports the bottom again.
		if (this.fragment.refreshing) {
			ToastUtils.showCenterToast(fragment.getActivity(), this.fragment
					.getString(R.string.success));
			this.fragment.listView.stopRefresh();
			fragment.atBottom = false;
			fragment.refreshing = false;
		}
		if (this.fragment.progressDialog.isShowing()) {
			this.fragment.progressDialog.dismiss();
		}
		fragment.loading = false;

		switch (message.what) {
		case 0:
			if (null != message.obj) {
				this.fragment.listView.setVisibility(View.VISIBLE);
				this.fragment.emptyText.setVisibility(View.GONE);
				final String body = message.obj.toString();
				// Page 1 replaces the list, and later pages append to it.
				if (fragment.page == 1) {
					fragment.records.clear();
				}
				fragment.records.addAll(JsonParser.parseDataList(body,
						fragment.keys));
				fragment.adapter.notifyDataSetChanged();
				// The check uses the total count, so a first page of 12 rows stops paging while 20
				// rows keeps it going.
				if (fragment.records.size() < 20) {
					fragment.hasMore = false;
				}
			}
			break;

		case -1:
			if (this.fragment.progressDialog.isShowing()) {
				this.fragment.progressDialog.dismiss();
			}
			// The failed page is stepped back, so if page 3 fails, page becomes 2 and the next
			// scroll asks for 3 again.
			if (this.fragment.page > 1) {
				fragment.page = fragment.page - 1;
			}
			// With nothing listed, the error text replaces the list and state -1 enables
			// tap-to-retry. Otherwise the list stays and the text appears as a toast.
			if (fragment.records.size() == 0) {
				fragment.state = -1;
				this.fragment.listView.setVisibility(View.GONE);
				this.fragment.emptyText.setText(message.obj.toString());
				this.fragment.emptyText.setVisibility(View.VISIBLE);
			} else {
				ToastUtils.showCenterToast(fragment.getActivity(),
						message.obj.toString());
			}
			break;
		default:
			if (this.fragment.progressDialog.isShowing()) {
				this.fragment.progressDialog.dismiss();
			}
			// If the first page gets nothing, the no-data text is shown. A later page that gets
			// nothing only stops paging, and page steps back to the last page that had records.
			if (fragment.page == 1) {
				this.fragment.emptyText.setVisibility(View.VISIBLE);
				this.fragment.emptyText.setText(fragment
						.getString(R.string.nodate));
				this.fragment.listView.setVisibility(View.GONE);
			} else {
				fragment.page = fragment.page - 1;
				fragment.hasMore = false;
			}
			break;
		}
	}
}
