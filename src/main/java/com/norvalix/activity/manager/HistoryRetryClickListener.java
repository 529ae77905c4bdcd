package com.norvalix.activity.manager;

import android.view.View;

class HistoryRetryClickListener implements View.OnClickListener {
	final SosRecordFragment owner;

	HistoryRetryClickListener(SosRecordFragment fragment) {
		this.owner = fragment;
	}

	public void onClick(View arg0) {
		// Retry works only after a failed load left the list empty.
		if (this.owner.pageSize == -1) {
			this.owner.page = 1;
			this.owner.progressDialog.show();
			this.owner.loadData();
		}
	}

}
