/*
 * Closes the registration screen by finishing ReglistActivity when the attached view is clicked.
 */
package com.norvalix.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	ReglistActivity activity;

	CloseClickListener(final ReglistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View source) {
		activity.finish();
	}
}
