/*
 * Dialog button handler that copies the adapter's selected access point, if any, into the form.
 * Its SSID fills the SSID field, and the password stored under that SSID in the "network"
 * preferences fills the password field.
 */
package com.norvalix.activity.net;

import android.content.DialogInterface;

import com.telrotor.protocol.PrefsHelper;

class SelectFirstAccessPointListener implements
		DialogInterface.OnClickListener {
	final NetworkConnect activity;

	SelectFirstAccessPointListener(NetworkConnect activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		AccessPoint ap = this.activity.wifiListAdapter
				.findSelectedAccessPoint();
		if (ap != null) {
			this.activity.selectedResult = ap.getScanResult();
			this.activity.ssidEdit.setText(activity.selectedResult.SSID);
			this.activity.passwordEdit.setText(PrefsHelper.getPref(
					activity.getApplicationContext(), "network",
					activity.selectedResult.SSID));
		}
	}
}
