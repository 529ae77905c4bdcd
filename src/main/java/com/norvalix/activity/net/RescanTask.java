/*
 * Does the same refresh as RefreshListTask, but reaches the activity through the
 * ConnectClickListener that posted it. Scan results become AccessPoints, and the adapter is
 * updated and reattached.
 */
package com.norvalix.activity.net;

class RescanTask  implements Runnable
{
	final ConnectClickListener owner;
RescanTask(ConnectClickListener owner) {
	this.owner = owner;
}

public void run() {
	this.owner.activity.wifiListAdapter
			.updateAccessPoints(this.owner.activity.wifiHelper
					.toAccessPoints(owner.activity.getApplicationContext(),
							this.owner.activity.wifiHelper
									.getScanResults()));
	this.owner.activity.wifiListView
			.setAdapter(this.owner.activity.wifiListAdapter);
}
}
