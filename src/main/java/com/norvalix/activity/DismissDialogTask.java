/*
 * Runnable that closes the host screen's progress dialog whenever it runs.
 */
package com.norvalix.activity;

class DismissDialogTask implements Runnable {
	final MainHost mainHost;

	DismissDialogTask(MainHost mainHost) {
		this.mainHost = mainHost;
	}

	@Override
	public void run() {
		this.mainHost.progressDialog.dismiss();
	}
}
