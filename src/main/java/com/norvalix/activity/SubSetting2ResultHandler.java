/*
 * Reports the results of SubSetting2's save requests. Code 0 beeps, shows success, sets
 * currentRecord's host status to "0" and saves it. Code -1 shows the payload text, and any other
 * code treats the payload as a status.
 */
package com.norvalix.activity;

import android.os.Handler;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;
import com.telrotor.status.DeviceStatus;

class SubSetting2ResultHandler extends Handler {
	SubSetting2 settings;

	SubSetting2ResultHandler(final SubSetting2 settings) {
		this.settings = settings;
	}

	@Override
	public void handleMessage(final android.os.Message msg) {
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
			default:
				if (settings.progressDialog != null && settings.progressDialog.isShowing()) {
					settings.progressDialog.dismiss();
				}
				if (msg.obj.toString() != null) {
					// Text containing "501" reloads the host, sets its status to "1", saves it and
					// shows the offline message, but only when recordStore exists. Text such as
					// "500", or a missing store, shows the failure message.
					if (!msg.obj.toString().contains("501") || settings.recordStore == null) {
						ToastUtils.showCenterToast(settings.getApplicationContext(),
								settings.getResources().getString(R.string.failed));
					} else {
						final DeviceStatus record = settings.loadRecord();
						record.setHostStatus("1");
						settings.recordStore.updateHost(record);
						ToastUtils.showCenterToast(settings.getApplicationContext(),
								settings.getResources().getString(R.string.offline));
					}
				}
				break;
		}
	}
}
