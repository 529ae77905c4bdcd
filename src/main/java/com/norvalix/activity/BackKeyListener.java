/*
 * Lets the Back key close the host screen's popup. It dismisses the popup, clears the popup
 * reference and consumes the key; every other key is passed on.
 */
package com.norvalix.activity;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
	final MainHost mainHost;

	BackKeyListener(MainHost mainHost) {
		this.mainHost = mainHost;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.mainHost.popup.dismiss();
			this.mainHost.popup = null;
			ret = true;
		}
		return ret;
	}
}
