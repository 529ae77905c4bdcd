/*
 * Applies replies to SubSetting3's requests while the screen is still open. Code 0 confirms a save
 * and stores host status "0", and -1 shows the payload text. Code 1 carries the entry and exit
 * delays read back from the host, which are saved and shown. Any other code is a status, where
 * text containing "501" sets the host to "1" and shows the offline message.
 */
package com.norvalix.activity;

import android.os.Handler;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.JsonParser;
import com.telrotor.status.DeviceStatus;

class SubSetting3ResultHandler extends Handler {
	SubSetting3 settings;

	SubSetting3ResultHandler(final SubSetting3 settings) {
		this.settings = settings;
	}

	@Override
	public void handleMessage(final android.os.Message msg) {
		// An answer that comes after the screen was left would reload the host from its closed store.
		if (settings.isFinishing()) {
			return;
		}
		switch (msg.what) {
			case 0:
				MainHost
						.playBeep();
				settings.progressDialog.dismiss();
				ToastUtils.showCenterToast(settings.getApplicationContext(), settings
						.getResources().getString(R.string.success));
				settings.currentRecord.setHostStatus("0");
				settings.recordStore.updateHost(settings
						.currentRecord);
				break;
			case -1:
				settings.progressDialog.dismiss();
				ToastUtils.showCenterToast(settings.getApplicationContext(),
						msg.obj.toString());
				break;
			case 1:
				settings.progressDialog.dismiss();
				final String responseData = msg.obj.toString();
				if (responseData != null) {
					// The payload's "data" field is itself read as JSON, and the two times come
					// from its "sg_delayentry" and "sg_delayexit" keys.
					final String data = JsonParser.getJsonString(responseData, "data");
					final String delayTime = JsonParser.getJsonString(data, "sg_delayentry");
					final String exitTime = JsonParser.getJsonString(data, "sg_delayexit");
					// currentRecord is replaced by a fresh load before the times are set, so its
					// other fields keep their stored values.
					settings.currentRecord = settings.loadRecord();
					settings.currentRecord.setDelayTime(delayTime);
					settings.currentRecord.setExitTime(exitTime);
					settings.recordStore.updateHost(settings.currentRecord);
					// The fields are filled from another load after the save, so they show what
					// the store now holds.
					settings.fillFields(settings
							.loadRecord());
				}
				break;
			default:
				if (settings.progressDialog != null && settings.progressDialog.isShowing()) {
					settings.progressDialog.dismiss();
				}
				if (msg.obj.toString() != null) {
					// For example, "501" sets status "1" on a freshly loaded host and saves it,
					// while "500" shows the failure message.
					if (msg.obj.toString().contains("501")) {
						final DeviceStatus record = settings.loadRecord();
						record.setHostStatus("1");
						settings.recordStore.updateHost(record);
						ToastUtils.showCenterToast(settings.getApplicationContext(),
								settings.getResources().getString(R.string.offline));
					} else {
						ToastUtils.showCenterToast(settings.getApplicationContext(),
								settings.getResources().getString(R.string.failed));
					}
				}
				break;
		}
	}
}
