/*
 * Stores the scan results whose SSID contains the activity's idPrefix in scanResultList. If any
 * exist, it connects; otherwise it closes the dialog and reports that no device was found, in the
 * status text and a toast.
 */
package com.norvalix.activity.net;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;

class ScanTask implements Runnable {

	final NetworkConnect activity;

	ScanTask(NetworkConnect activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.scanResultList = this.activity.wifiHelper
				.findScanResults(this.activity.idPrefix);
		if (this.activity.scanResultList.size() > 0) {
			this.activity.connectToNetwork();
		} else {
			this.activity.progressDialog.dismiss();

			this.activity.statusView.setText(activity
					.getString(R.string.not_found_device));
			ToastUtils.showCenterToast(activity.getApplicationContext(),
					activity.getString(R.string.not_found_device));
		}
	}

}
