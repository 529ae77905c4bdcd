/*
 * Logs the outcome of an SMS send under mainHost.alarmTag by reading the result code the broadcast
 * carries, which is compared against Activity.RESULT_OK and SmsManager's send error codes. It only
 * logs, and it changes no screen state.
 */
package com.norvalix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

class SmsSendReceiver extends BroadcastReceiver {
	final MainHost mainHost;

	SmsSendReceiver(MainHost mainHost) {
		this.mainHost = mainHost;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (this.getResultCode()) {
		case Activity.RESULT_OK:
			Log.i(this.mainHost.alarmTag, "Send Success");
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			Log.i(this.mainHost.alarmTag, "Send Failure");
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			Log.i(this.mainHost.alarmTag, "No Service");
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			Log.i(this.mainHost.alarmTag, "Null PDU");
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			Log.i(this.mainHost.alarmTag, "Radio off");
			break;
		// Result codes not listed here are ignored and not logged.
		default:
			break;
		}
	}
}
