/*
 * Retries the pending command after a failure. It closes the popup, shows the progress dialog with
 * the wait message and calls the MainHost method for currentCommand: 1 arms, 2 stays, 3 disarms, 4
 * refreshes status, and other values do nothing while the dialog remains shown.
 */
package com.norvalix.activity;

import android.view.View;

import com.evvalia.activity.R;

class RetryClickListener implements View.OnClickListener {
	final MainHost mainHost;

	RetryClickListener(MainHost mainHost) {
		this.mainHost = mainHost;
	}

	@Override
	public void onClick(View v) {
		this.mainHost.popup.dismiss();
		this.mainHost.progressDialog.setMessage(this.mainHost.getString(R.string.wait));
		this.mainHost.progressDialog.show();
		switch (this.mainHost.currentCommand) {
		case 1:
			this.mainHost.sendArmCommand();
			break;
		case 2:
			this.mainHost.sendStayCommand();
			break;
		case 3:
			this.mainHost.sendDisarmCommand();
			break;
		case 4:
			this.mainHost.refreshStatus();
			break;
		default:
			break;
		}
	}
}
