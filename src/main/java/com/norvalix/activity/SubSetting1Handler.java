/*
 * Handles SubSetting1's socket replies, first dismissing the progress dialog if one exists. Code 0
 * beeps, and code 1 calls sendZoneSms once when MainHost.lastStatus is 3. Code 2 fills the nine
 * zone fields from a hex record reply. Code 3 saves currentRecord when the status is OK and
 * otherwise calls sendZoneSms with a freshly loaded record.
 */
package com.norvalix.activity;

import android.os.Handler;

import com.telrotor.net.SocketClient;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.HexRecordDecoder;

class SubSetting1Handler extends Handler {
	SubSetting1 settings;

	SubSetting1Handler(final SubSetting1 settings) {
		this.settings = settings;
	}

	@Override
	public void handleMessage(final android.os.Message msg) {
		if (settings.progressDialog != null) {
			settings.progressDialog.dismiss();
		}
		switch (msg.what) {
			case 0:
				MainHost
						.playBeep();
				break;
			case 1:
				if (MainHost.lastStatus == 3) {
					settings.sendZoneSms(settings
							.loadRecord());
					// Resetting to -1 stops later code-1 messages from sending again until
					// lastStatus is set back to 3.
					MainHost.lastStatus = -1;
				}
				break;
			case 2:
				if (msg.obj != null) {
					final String data = msg.obj.toString();
					// Only payloads containing "39" are decoded, and all others are dropped
					// without a message.
					if (data.contains("39")) {
						settings.zoneValues = HexRecordDecoder.decodeRecords(data);
						// At least nine decoded values are needed, one per field in order. Extra
						// values are ignored, and fewer than nine show "failed".
						if (settings.zoneValues != null && settings.zoneValues.size() >= 9) {
							settings.zone1Input.setText((CharSequence) settings.zoneValues.get(0));
							settings.zone2Input.setText((CharSequence) settings.zoneValues.get(1));
							settings.zone3Input.setText((CharSequence) settings.zoneValues.get(2));
							settings.zone4Input.setText((CharSequence) settings.zoneValues.get(3));
							settings.zone5Input.setText((CharSequence) settings.zoneValues.get(4));
							settings.zone6Input.setText((CharSequence) settings.zoneValues.get(5));
							settings.zone7Input.setText((CharSequence) settings.zoneValues.get(6));
							settings.zone8Input.setText((CharSequence) settings.zoneValues.get(7));
							settings.zone9Input.setText((CharSequence) settings.zoneValues.get(8));
							MainHost.playBeep();
						} else {
							ToastUtils.showCenterToast(settings.getApplicationContext(), "failed");
						}
					}
				}
				break;
			case 3:
				if (msg.obj != null) {
					final String status = msg.obj.toString();
					if (SocketClient.isStatusOk(status)) {
						settings.alarmDatabase.updateHost(settings.currentRecord);
						MainHost
								.playBeep();
					} else {
						// A non-OK status and a missing status both lead to sendZoneSms with a
						// freshly loaded record.
						settings.sendZoneSms(settings
								.loadRecord());
					}
				} else {
					settings.sendZoneSms(settings
							.loadRecord());
				}
				break;
		}
	}
}
