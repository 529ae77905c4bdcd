/*
 * On Back key-down, dismisses any open popup and cancels the pending refreshTask. It returns false
 * so that the dialog still handles the key itself.
 */
package com.norvalix.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
	final MainHost mainHost;

	DialogKeyListener(MainHost mainHost) {
		this.mainHost = mainHost;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (this.mainHost.popup != null) {
				this.mainHost.popup.dismiss();
			}
			this.mainHost.refreshHandler.removeCallbacks(this.mainHost.refreshTask);
		}
		return false;
	}
}
