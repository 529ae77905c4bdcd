/*
 * Handles messages posted to the host screen after a command attempt, and closes its progress
 * dialog and cancels the pending refreshTask for every handled message except a type-3 message
 * with no payload. Message 1 sends the SMS chosen by currentCommand and resets it. Message 3
 * parses a space-separated reply and broadcasts the reported state under
 * TabActivity1.messageAction.
 */
package com.norvalix.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telrotor.command.CommandBuilder;
import com.telrotor.status.DeviceStatus;

class CommandHandler extends Handler {
	final MainHost mainHost;

	CommandHandler(MainHost mainHost) {
		this.mainHost = mainHost;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			DeviceStatus status = mainHost.getCurrentProduct();
			// currentCommand 1 sends getCode1, 2 sends getCode2 and 3 sends getCode0 to the
			// product's host number; any other value sends nothing, though the command is still
			// reset below.
			switch (mainHost.currentCommand) {
			case 1:
				mainHost.sendSms(status.getHostNumber(),
						CommandBuilder.getCode1());
				break;
			case 2:
				mainHost.sendSms(status.getHostNumber(),
						CommandBuilder.getCode2());
				break;
			case 3:
				mainHost.sendSms(status.getHostNumber(),
						CommandBuilder.getCode0());
				break;
			default:
				break;
			}
			// -1 marks that no command is pending, so the same message cannot resend the SMS.
			mainHost.currentCommand = -1;
			mainHost.progressDialog.dismiss();
			mainHost.refreshHandler.removeCallbacks(mainHost.refreshTask);
			break;
		case 2:
			MainHost.playBeep();
			mainHost.progressDialog.dismiss();
			mainHost.refreshHandler.removeCallbacks(mainHost.refreshTask);
			break;
		case 3:
			if (null != msg.obj) {
				mainHost.progressDialog.dismiss();
				mainHost.refreshHandler.removeCallbacks(mainHost.refreshTask);
				String result = msg.obj.toString();
				String[] values = result.split(" ");
				// At least 16 fields are needed for index 15 to exist. For example, a reply whose
				// 16th field is "02" beeps, stores getCode2 as the result and broadcasts order 2;
				// a shorter reply is ignored without a message.
				if (values.length > 15) {
					Intent intent = new Intent();
					intent.setAction(TabActivity1.messageAction);
					// the 16th field of the reply holds the current state
					if (values[15].equals("00")) {
						MainHost.playBeep();
						intent.putExtra("order", 0);
						mainHost.saveSmsResult(CommandBuilder.getCode0());
						mainHost.sendBroadcast(intent);
					} else if (values[15].equals("01")) {
						MainHost.playBeep();
						intent.putExtra("order", 1);
						mainHost.saveSmsResult(CommandBuilder.getCode1());
						mainHost.sendBroadcast(intent);
					} else if (values[15].equals("02")) {
						MainHost.playBeep();
						intent.putExtra("order", 2);
						mainHost.saveSmsResult(CommandBuilder.getCode2());
						mainHost.sendBroadcast(intent);
					} else {
						intent.putExtra("order", 4);
					}
				}
			}
			break;
		case 200:
			mainHost.progressDialog.dismiss();
			mainHost.refreshHandler.removeCallbacks(mainHost.refreshTask);
			break;
		}

		super.handleMessage(msg);
	}
}
