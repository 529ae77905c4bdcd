package com.norvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.telrotor.status.DeviceStatus;
import com.telrotor.status.SmsMessage2;

public class SubSetting3SmsReceiver extends BroadcastReceiver {
	final SubSetting3 setting;

	public SubSetting3SmsReceiver(SubSetting3 setting) {
		this.setting = setting;
	}

	void handleVerifyCode(SmsMessage2 verifyMessage) {
		if (verifyMessage != null) {
			if (setting.progressDialog.isShowing()) {
				setting.progressDialog.dismiss();
				setting.message = verifyMessage.getMessageText();
				setting.showDialog(1);
			} else {
				setting.progressDialog.show();
			}
		}
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		
		if (!paramIntent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			return;
		}
		Bundle bundle = paramIntent.getExtras();
		if (bundle == null) {
			return;
		}
		Object[] pdus = (Object[]) bundle.get("pdus");

		SmsMessage[] messages = new SmsMessage[pdus.length];
		for (int i = 0; i < pdus.length; i++) {
			messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
		}
		// the parts from the host's number are joined in order; a part from another number drops them
		SmsMessage2 verifyCode = null;
		DeviceStatus host = setting.loadRecord();
		for (SmsMessage message : messages) {
			if (host != null && host.getHostNumber() != null
						&& message.getDisplayOriginatingAddress().endsWith(host.getHostNumber())) {
				String text = verifyCode == null ? "" : verifyCode.getMessageText();
				verifyCode = new SmsMessage2();
				verifyCode.setPhoneNumber(message.getDisplayOriginatingAddress());
				verifyCode.setMessageText(text + message.getDisplayMessageBody());
			} else {
				verifyCode = null;
			}
		}
		handleVerifyCode(verifyCode);
	}
}
