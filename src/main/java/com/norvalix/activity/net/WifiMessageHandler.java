/*
 * Dispatches the activity's messages by their what code. Code 0 carries a received UDP string and
 * drives the configuration exchange according to its content. Code 10 shows a success toast. Code
 * 101 resets timeoutCount and, unless the SSID field reads "0x", posts 102. Code 102 schedules the
 * next connection check.
 */
package com.norvalix.activity.net;

import android.os.Handler;
import android.os.Message;

import com.evvalia.activity.R;
import com.telrotor.net.Logger;
import com.telrotor.net.ToastUtils;

class WifiMessageHandler extends Handler {
	final NetworkConnect activity;

	WifiMessageHandler(NetworkConnect networkConnect) {
		this.activity = networkConnect;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String json = msg.obj.toString();
			System.out.println("wifiHandler get message   ---->>>>" + json);
			// A reply containing "HF-" with at least two comma-separated fields has its first
			// field stored as ipAddress, and "+ok" is sent twice.
			if (json.contains("HF-")) {
				String[] strs = json.split(",");
				if ((strs.length > 1) && (strs[0] != null) && (strs[1] != null)) {
					this.activity.ipAddress = strs[0];
					this.activity.sendUdpMessage("+ok", 0);
					this.activity.sendUdpMessage("+ok", 0);
				}
			} else if (json.contains("+ERR")) {
				// An error reply with arg1 0 sends the SSID, password and station-mode commands in
				// that order, and resets configPending and attempts.
				if (msg.arg1 == 0) {
					this.activity
							.sendUdpMessage(this.activity.buildSsidCommand(), 0);
					this.activity.sendUdpMessage(
							this.activity.buildPasswordCommand(), 0);
					this.activity.sendUdpMessage("AT+WMODE=STA\r\n", 0);
					this.activity.configPending = false;
					this.activity.attempts = 0;
				} else if (json.contains("+ok")) {
				}
			} else if (json.contains("+ok")) {
				// The third "+ok" triggers a restart. "AT+Z" is sent twice, the dialog closes and
				// the finish is scheduled.
				this.activity.attempts++;
				Logger.log((new StringBuilder("this is a test  for ok "))
						.append(activity.attempts).toString());
				// The error branch also resets attempts to 0, so the count restarts after each
				// resend of the credentials.
				if (activity.attempts > 2) {

					this.activity.progressDialog.setMessage(activity
							.getString(R.string.Restart));
					this.activity.sendUdpMessage("AT+Z\r", 0);
					this.activity.progressDialog.dismiss();

					this.activity.sendUdpMessage("AT+Z\r", 0);

					ToastUtils.showCenterToast(activity.getApplicationContext(),
							activity.getString(R.string.Restart));

					this.activity.scheduleFinish();
				}
			} else {
				// Any other reply ends the wait. The dialog closes and the pending timeoutRunnable
				// is removed, and a reply containing "sg_productid" is then parsed and enables the
				// OK button.
				activity.progressDialog.dismiss();

				// set button enabled and show device
				activity.handler
						.removeCallbacks(activity.timeoutRunnable);

				Logger.logDebug(json);

				if (json.contains("sg_productid")) {
					activity.parseProductId(json);
					activity.okButton.setEnabled(true);

				}
			}
			break;
		case 10:
			ToastUtils.showCenterToast(activity.getApplicationContext(),
					activity.getString(R.string.success));
			break;
		case 101:
			activity.timeoutCount = 0;
			if (!activity.ssidEdit.getText().toString().equals("0x")) {
				activity.messageHandler.sendEmptyMessage(102);
			}
			break;
		case 102:
			activity.scheduleCheck();
		}
	}
}
