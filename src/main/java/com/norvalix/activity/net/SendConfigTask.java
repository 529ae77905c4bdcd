/*
 * Refreshes the IP address, sends a fixed configuration command, then schedules timeoutRunnable on
 * the activity's handler after pollInterval.
 */
package com.norvalix.activity.net;

class SendConfigTask implements Runnable {
	final NetworkConnect activity;

	SendConfigTask(NetworkConnect activity) {
		this.activity = activity;
	}

	public void run() {
		activity.computeIpAddress();
		this.activity
				.sendCommand("\"getid\":\"\",\"sg_wifiip\":\"alarm.service.example\",\"sg_wifiport\":\"8400\"");
		this.activity.handler.postDelayed(this.activity.timeoutRunnable,
				this.activity.pollInterval);
	}
}
