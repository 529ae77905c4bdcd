/*
 * Closes the History activity it was built with whenever the bound view is clicked.
 */
package com.norvalix.activity.manager;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {
	final History activity;
	
	BackClickListener(History history) {
		super();
		activity=history;

	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
