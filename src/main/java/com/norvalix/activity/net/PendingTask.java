package com.norvalix.activity.net;

/**
 * While the module has not yet taken the home network's settings (configPending), asks it again.
 */
class PendingTask implements Runnable {
	final NetworkConnect activity;

	PendingTask(NetworkConnect activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.configPending) {
			activity.sendUdpMessage("HF-A11ASSISTHREAD", 0);
		}
	}
}
