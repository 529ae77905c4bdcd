/*
 * Rebuilds the access point list from the latest scan results and reattaches the adapter to the
 * list view.
 */
package com.norvalix.activity.net;

class RefreshListTask implements Runnable {
	final NetworkConnect activity;

	RefreshListTask(NetworkConnect activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.wifiListAdapter.updateAccessPoints(
				this.activity.wifiHelper.toAccessPoints(
						activity.getApplicationContext(),
						this.activity.wifiHelper.getScanResults()));
		this.activity.wifiListView.setAdapter(this.activity.wifiListAdapter);
	}
}
