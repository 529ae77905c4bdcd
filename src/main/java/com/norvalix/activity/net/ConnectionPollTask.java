/*
 * One polling step of the connection check, counted in timeoutCount. Each step reloads connection
 * info and the IP address. It then reports the connection and requests the device id, or reports a
 * connection to the SSID typed in the form and closes the dialog, or sends message 102. Finally it
 * asks WifiHelper to enable connectedNetId.
 */
package com.norvalix.activity.net;

import android.net.wifi.WifiManager;

import com.evvalia.activity.R;

class ConnectionPollTask implements Runnable {
	final NetworkConnect activity;

	ConnectionPollTask(NetworkConnect activity) {
		this.activity = activity;
	}

	public void run() {
		// After 30 counted steps, the task only shows the offline hint and closes the dialog until
		// WifiMessageHandler's case 101 resets the count.
		if (this.activity.timeoutCount < 30) {
			this.activity.wifiHelper.loadConnectionInfo();

			this.activity.computeIpAddress();
			// An IP containing "0.0.0" counts as not yet assigned.
			if ((this.activity.wifiHelper.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
					&& (this.activity.wifiHelper.getConnectedSsid()
							.contains("EM"))
					&& (!this.activity.ipAddress.contains("0.0.0"))) {
				this.activity.statusView.setText(activity
						.getString(R.string.connected)
						+ this.activity.wifiHelper.getConnectedSsid());
				this.activity.progressDialog
						.setMessage(activity.getString(R.string.get));
				this.activity.okButton.setEnabled(true);
				this.activity.requestDeviceId();

			} else if (this.activity.wifiHelper.getConnectedSsid().contains(
					this.activity.ssidEdit.getText().toString().trim())) {
				this.activity.progressDialog.dismiss();
				this.activity.statusView.setText(activity
						.getString(R.string.connected)
						+ this.activity.wifiHelper.getConnectedSsid());

			} else {
				this.activity.messageHandler.sendEmptyMessage(102);
			}
			this.activity.wifiHelper
					.enableNetwork(this.activity.connectedNetId);

			this.activity.timeoutCount++;
		} else {

			this.activity.statusView.setText(activity
					.getString(R.string.try_offline));
			this.activity.progressDialog.dismiss();
		}
	}
}
