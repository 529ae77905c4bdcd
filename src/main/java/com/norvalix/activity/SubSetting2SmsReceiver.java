/*
 * Watches incoming SMS while SubSetting2 is open and collects the text sent by the configured host
 * number. onReceive rebuilds the messages from the PDUs and joins the host's parts in order. It
 * passes the result to processSms, which either shows the progress dialog or closes it and opens
 * dialog 1 with the text.
 */
package com.norvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.telrotor.status.DeviceStatus;
import com.telrotor.status.SmsMessage2;

public class SubSetting2SmsReceiver extends BroadcastReceiver {
	SubSetting2 settings;

	public SubSetting2SmsReceiver(final SubSetting2 settings) {
		this.settings = settings;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		// Broadcasts with any other action are ignored.
		if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
			final Bundle bundle = intent.getExtras();
			SmsMessage2 smsMessage = null;
			if (bundle != null) {
				final Object[] pdus = (Object[]) bundle.get("pdus");
				final SmsMessage[] msgs = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; ++i) {
					msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				}
				// The parts from the host's number are joined in order; a part from another number drops them
				DeviceStatus host = settings.loadRecord();
				for (final SmsMessage msg : msgs) {
					if (host != null && host.getHostNumber() != null
						&& msg.getDisplayOriginatingAddress().endsWith(host.getHostNumber())) {
						// Each host part is appended to the text so far, so parts "AB" and "CD"
						// give "ABCD". Senders are matched by suffix, so a host number "1234"
						// matches a sender shown as "+991234".
						String text = smsMessage == null ? "" : smsMessage.getMessageText();
						smsMessage = new SmsMessage2();
						smsMessage.setPhoneNumber(msg.getDisplayOriginatingAddress());
						smsMessage.setMessageText(text + msg.getDisplayMessageBody());
					} else {
						smsMessage = null;
					}
				}
				processSms(smsMessage);
			}
		}
	}

	void processSms(final SmsMessage2 smsMessage) {
		// A null result changes nothing. This happens when no part came from the host or the last
		// part came from another sender.
		if (smsMessage != null) {
			// If the dialog is up, the text is taken as the answer: the dialog closes, the text
			// goes to message, and dialog 1 shows it. Otherwise the progress dialog is shown.
			if (settings.progressDialog.isShowing()) {
				settings.progressDialog.dismiss();
				settings.message = smsMessage.getMessageText();
				settings.showDialog(1);
			} else {
				settings.progressDialog.show();
			}
		}
	}
}
