/*
 * Handles the connect button. After reloading connection info, it requests the device id when the
 * connected SSID contains "EM" or "sg2". Otherwise it starts a search and posts a RescanTask to
 * refresh the list three seconds later.
 */
package com.norvalix.activity.net;

import android.view.View;

class ConnectClickListener implements View.OnClickListener {

	final NetworkConnect activity;

	ConnectClickListener(NetworkConnect activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.wifiHelper.loadConnectionInfo();

		if ((this.activity.wifiHelper.getConnectedSsid().contains("EM"))
				|| (this.activity.wifiHelper.getConnectedSsid().contains("sg2"))) {
			this.activity.requestDeviceId();
		} else {

			this.activity.handler.postDelayed(new RescanTask(this), 3000);
			this.activity.startSearch();
		}
	}
	

}
