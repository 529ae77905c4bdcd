/*
 * Handler that applies each SOS-record page reply to SosRecordFragment. For every reply it first
 * hides the footer, ends any refresh with a success toast, dismisses the dialog and clears
 * loading. What 0 adds parsed rows, -1 shows the error text and steps page back, and any other
 * code counts as an empty page.
 */
package com.norvalix.activity.manager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.JsonParser;

class SosRecordHandler extends Handler {
	final SosRecordFragment owner;

	SosRecordHandler(SosRecordFragment fragment) {
		this.owner = fragment;
	}

	public void handleMessage(Message message) {
		// The footer may not exist yet, hence the null check.
		if (this.owner.footView != null) {
			this.owner.footView.setVisibility(View.GONE);
		}
		// atBottom is reset so paging waits until onScroll reports the bottom again.
		if (this.owner.refreshing) {
			ToastUtils.showCenterToast(this.owner.getActivity(),
					this.owner.getString(R.string.success));
			this.owner.listView.stopRefresh();
			this.owner.atBottom = false;
			this.owner.refreshing = false;
		}
		if (this.owner.progressDialog.isShowing()) {
			this.owner.progressDialog.dismiss();
		}
		// Clearing loading is what lets the fragment's next loadData call send a request.
		this.owner.loading = false;

		switch (message.what) {
		case 0:
			if (null != message.obj) {
				this.owner.listView.setVisibility(View.VISIBLE);
				this.owner.noDataView.setVisibility(View.GONE);
				String body = message.obj.toString();
				// Page 1 replaces the list, and later pages append to it.
				if (owner.page == 1) {
					this.owner.records.clear();
				}
				this.owner.records.addAll(JsonParser.parseDataList(body,
						owner.fieldNames));
				this.owner.adapter.notifyDataSetChanged();
				// The check uses the total record count, not this page's count. For example, 12
				// rows in total stops further paging.
				if (this.owner.records.size() < 20) {
					this.owner.hasMore = false;
				}
			}

			break;

		case -1:
			if (this.owner.progressDialog.isShowing()) {
				this.owner.progressDialog.dismiss();
			}
			// The failed page is stepped back, so the next scroll requests the same page again.
			if (this.owner.page > 1) {
				this.owner.page = this.owner.page - 1;
			}
			// Setting state to -1 with an empty list is what lets SosRecordRetryListener
			// reload.
			if (this.owner.records.size() == 0) {
				this.owner.state = -1;
				this.owner.listView.setVisibility(View.GONE);
				this.owner.noDataView.setText(message.obj.toString());
				this.owner.noDataView.setVisibility(View.VISIBLE);
			} else {
				ToastUtils.showCenterToast(this.owner.getActivity(),
						message.obj.toString());
			}

			break;
		default:
			if (this.owner.progressDialog.isShowing()) {
				this.owner.progressDialog.dismiss();
			}
			// Only an empty first page shows the no-data text; a later empty page stops paging.
			if (this.owner.page == 1) {
				this.owner.noDataView.setVisibility(View.VISIBLE);
				this.owner.noDataView.setText(this.owner
						.getString(R.string.nodate));
				this.owner.listView.setVisibility(View.GONE);
			} else {
				this.owner.page = this.owner.page - 1;
				this.owner.hasMore = false;
			}
			break;
		}
	}
}
