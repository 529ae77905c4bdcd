/*
 * Handles the delivery report of an SMS sent from MainHost. On RESULT_OK it changes MainHost's
 * progress dialog text to the confirmation string and logs it. Any other result is ignored.
 */
package com.norvalix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvalia.activity.R;

class SmsDeliveredReceiver extends BroadcastReceiver {
	final MainHost mainHost;

	SmsDeliveredReceiver(MainHost mainHost) {
		this.mainHost = mainHost;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (this.getResultCode()) {
		case Activity.RESULT_OK:
			this.mainHost.progressDialog
					.setMessage(this.mainHost
							.getString(R.string.confirmation));
			Log.i(this.mainHost.alarmTag, "Delivered Success");
			break;
		default:
			break;
		}
	}
}
