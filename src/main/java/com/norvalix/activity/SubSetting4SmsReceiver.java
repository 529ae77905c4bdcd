/*
 * Watches incoming SMS for the SubSetting4 screen and passes on text only when the final parts of
 * a broadcast come from the stored host's number. onReceive decodes each PDU and matches each
 * sender against the host number from loadRecord. It builds one SmsMessage2 from the joined text.
 * processSms then closes the waiting progress dialog, stores that text in message and shows dialog
 * 1.
 */
package com.norvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.telrotor.status.DeviceStatus;
import com.telrotor.status.SmsMessage2;

public class SubSetting4SmsReceiver extends BroadcastReceiver {
	final SubSetting4 setting;

	public SubSetting4SmsReceiver(SubSetting4 setting) {
		this.setting = setting;
	}

	/**
	 * Acts only on a matched message. If the progress dialog is showing, it is replaced by dialog
	 * 1 carrying the text; otherwise the progress dialog is shown and the text is dropped.
	 */
	void processSms(SmsMessage2 smsMessage) {
		if (smsMessage != null) {
			if (setting.progressDialog.isShowing()) {
				setting.progressDialog.dismiss();
				setting.message = smsMessage.getMessageText();
				setting.showDialog(1);
			} else {
				setting.progressDialog.show();
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (!intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		Object[] pdus = (Object[]) bundle.get("pdus");

		SmsMessage[] messages = new SmsMessage[pdus.length];
		for (int i = 0; i < pdus.length; i++) {
			messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
		}
		// the parts from the host's number are joined in order; a part from another number drops them
		SmsMessage2 smsMessage = null;
		DeviceStatus host = setting.loadRecord();
		for (SmsMessage message : messages) {
			if (host != null && host.getHostNumber() != null
						&& message.getDisplayOriginatingAddress().endsWith(host.getHostNumber())) {
				String text = smsMessage == null ? "" : smsMessage.getMessageText();
				smsMessage = new SmsMessage2();
				smsMessage.setPhoneNumber(message.getDisplayOriginatingAddress());
				smsMessage.setMessageText(text + message.getDisplayMessageBody());
			} else {
				smsMessage = null;
			}
		}
		processSms(smsMessage);
	}
}
