/*
 * Runs after the user confirms a command in the popup. It closes the popup and sends the SMS that
 * matches currentCommand to the product's host number.
 */
package com.norvalix.activity;

import android.view.View;

import com.telrotor.command.CommandBuilder;
import com.telrotor.status.DeviceStatus;

class OrderConfirmListener implements View.OnClickListener {
	final MainHost mainHost;
	private final DeviceStatus status;

	OrderConfirmListener(MainHost mainHost, DeviceStatus status) {
		this.mainHost = mainHost;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		this.mainHost.popup.dismiss();
		switch (this.mainHost.currentCommand) {
		case 1:
			// sms by device
			this.mainHost.sendSms(this.status.getHostNumber(),
					CommandBuilder.getCode1());
			break;
		case 3:
			// sms by device
			this.mainHost.sendSms(this.status.getHostNumber(),
					CommandBuilder.getCode0());
			break;
		case 2:
			// sms by device
			this.mainHost.sendSms(this.status.getHostNumber(),
					CommandBuilder.getCode2());
			break;
		// Command 4 looks up the host again by the application's productId, sends getCode00 and
		// schedules refreshTask 30000 ms, or 30 seconds, later.
		case 4:
			MyApp app = (MyApp) mainHost.getApplication();
			DeviceStatus cur = mainHost.database.queryHostById(app.productId);
			this.mainHost.sendSms(cur.getHostNumber(),
					CommandBuilder.getCode00());
			mainHost.refreshHandler.postDelayed(mainHost.refreshTask, 30000L);
			break;
		default:
			break;
		}
	}
}
