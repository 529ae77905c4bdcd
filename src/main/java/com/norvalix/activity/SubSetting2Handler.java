/*
 * Handles SubSetting2's socket replies, first dismissing its progress dialog if one exists. Code 0
 * beeps with a "SUCCESS" toast, and code 1 calls saveAndSend once when MainHost.lastStatus is 3.
 * Code 2 decodes a hex record reply into the four input fields. Code 3 saves currentRecord when
 * the status is OK and otherwise calls saveAndSend.
 */
package com.norvalix.activity;

import android.os.Handler;

import com.telrotor.net.SocketClient;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.HexRecordDecoder;

class SubSetting2Handler extends Handler {
	SubSetting2 settings;

	SubSetting2Handler(final SubSetting2 settings) {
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
				ToastUtils.showCenterToast(settings.getApplicationContext(), "SUCCESS");
				break;
			case 1:
				if (MainHost.lastStatus == 3) {
					settings.saveAndSend(settings
							.loadRecord());
					// Resetting to -1 stops a repeated code 1 from sending again until lastStatus
					// returns to 3.
					MainHost.lastStatus = -1;
				}
				break;
			case 2:
				if (msg.obj != null) {
					final String data = msg.obj.toString();
					settings.inputValues = HexRecordDecoder.decodeRecords(data);
					// Four values are needed, mapped in order to input1 through input4. Extra
					// values are ignored, and fewer than four show a retry message.
					if (settings.inputValues != null && settings.inputValues.size() >= 4) {
						settings.input1.setText((CharSequence) settings.inputValues.get(0));
						settings.input2.setText((CharSequence) settings.inputValues.get(1));
						settings.input3.setText((CharSequence) settings.inputValues.get(2));
						settings.input4.setText((CharSequence) settings.inputValues.get(3));
						MainHost
								.playBeep();
					} else {
						ToastUtils.showCenterToast(settings.getApplicationContext(),
								"select context fiald,please try angin");
					}
				}
				break;
			case 3:
				if (msg.obj != null) {
					final String status = msg.obj.toString();
					if (SocketClient.isStatusOk(status)) {
						settings.recordStore.updateHost(settings.currentRecord);
						MainHost
								.playBeep();
					} else {
						// A non-OK status and a missing status both resend from a freshly loaded
						// record.
						settings.saveAndSend(settings
								.loadRecord());
					}
				} else {
					settings.saveAndSend(settings
							.loadRecord());
				}
				break;
		}
	}
}
