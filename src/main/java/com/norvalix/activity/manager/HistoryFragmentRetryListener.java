/*
 * Click listener on HistoryFragment's empty text. Only after a failed load with no records (state
 * -1), it reloads from page 1 with the progress dialog shown.
 */
package com.norvalix.activity.manager;

import android.view.View;

class HistoryFragmentRetryListener implements View.OnClickListener {
	final HistoryFragment fragment;

	HistoryFragmentRetryListener(HistoryFragment historyFragment) {
		fragment = historyFragment;
	}

	public void onClick(View arg0) {
		if (fragment.state == -1) {
			fragment.page = 1;
			fragment.progressDialog.show();
			fragment.loadPage();
		}
	}

}
