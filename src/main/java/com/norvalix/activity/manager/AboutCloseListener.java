/*
 * Click listener that closes the About screen it was built with by calling finish on it.
 */
package com.norvalix.activity.manager;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
	final About about;

	AboutCloseListener(About about) {
		this.about = about;
	}

	@Override
	public void onClick(View v) {
		this.about.finish();
	}

}
