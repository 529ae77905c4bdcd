/*
 * Stops the host screen's pending refreshTask when the dialog is cancelled, so no refresh runs
 * afterwards.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final MainHost mainHost;

	DialogCancelListener(MainHost mainHost) {
		this.mainHost = mainHost;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.mainHost.refreshHandler.removeCallbacks(this.mainHost.refreshTask);
	}
}
