package com.norvalix.activity.net;

import android.view.View;
import android.widget.AdapterView;

import com.telrotor.protocol.PrefsHelper;

class AccessPointClickListener implements AdapterView.OnItemClickListener {
	final NetworkConnect activity;

	AccessPointClickListener(NetworkConnect activity) {
		this.activity = activity;
	}

	/**
	 * The SSID field is filled and the password is restored from the "network" preference keyed by
	 * that SSID.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AccessPoint accessPoint = this.activity.wifiListAdapter
				.getAccessPoint(position);
		this.activity.selectedResult = accessPoint.getScanResult();
		this.activity.ssidEdit.setText(activity.selectedResult.SSID);
		this.activity.passwordEdit.setText(PrefsHelper.getPref(
				activity.getApplicationContext(), "network",
				activity.selectedResult.SSID));
	}
}
