/*
 * Click listener on SosRecordFragment's no-data text. Only when state is -1 (a failed load with no
 * records), it reloads from page 1 with the progress dialog shown.
 */
package com.norvalix.activity.manager;

import android.view.View;

class SosRecordRetryListener implements View.OnClickListener {
	final SosRecordFragment owner;

	SosRecordRetryListener(SosRecordFragment fragment) {
		this.owner = fragment;
	}

	public void onClick(View arg0) {
		if (this.owner.state == -1) {
			this.owner.page = 1;
			this.owner.progressDialog.show();
			this.owner.loadData();
		}
	}

}
