/*
 * Runnable that closes the activity's progress dialog.
 */
package com.norvalix.activity.net;

class DismissDialogTask implements Runnable {
	final NetworkConnect activity;

	DismissDialogTask(NetworkConnect activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.progressDialog.dismiss();
	}
}
