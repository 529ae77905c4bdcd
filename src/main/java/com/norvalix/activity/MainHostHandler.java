/*
 * Handles replies to the host screen's status and command requests. A status reply merges the
 * fetched settings into a copy of the current product's identity fields, saves the result to the
 * database and broadcasts the arm state to listeners on TabActivity1.messageAction. Failed status
 * checks are retried through checkStatus until mainHost.counter reaches 3. Messages 10 to 12
 * record a command result, and unknown types report offline or failure. The progress dialog is
 * closed before any message is handled.
 */
package com.norvalix.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.language.LanguageManager;

import com.evvalia.activity.R;
import com.telrotor.command.CommandBuilder;
import com.telrotor.protocol.JsonParser;
import com.telrotor.protocol.PrefsHelper;
import com.telrotor.status.DeviceStatus;
import com.telrotor.net.Logger;
import com.telrotor.net.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MainHostHandler extends Handler {
	final MainHost mainHost;

	MainHostHandler(MainHost mainHost) {
		this.mainHost = mainHost;
	}

	@Override
	public void handleMessage(Message msg) {
		if (mainHost.progressDialog != null
				&& mainHost.progressDialog.isShowing()) {
			mainHost.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 0:
			// The dialog is gone once the screen is destroyed.
			if (mainHost.progressDialog != null) {
				mainHost.progressDialog.dismiss();
			}
			if (msg.obj != null) {
				String data = msg.obj.toString();
				try {
					JSONObject jo = new JSONObject(data);
					JSONObject data2 = new JSONObject(jo.getString("data"));
					// The new status keeps the current product's id, product, user, name, number,
					// host status and level settings, and parseSettings fills the rest from the
					// inner "data" object.
					DeviceStatus status = new DeviceStatus();
					DeviceStatus cur = mainHost.getCurrentProduct();
					status.setId(cur.getId());
					status.setProductId(cur.getProductId());
					status.setUserId(cur.getUserId());
					status.setHostName(cur.getHostName());
					status.setHostNumber(cur.getHostNumber());
					status.setHostStatus(cur.getHostStatus());
					status.setLevelCfg(cur.getLevelCfg());
					DeviceStatus deviceStatus = JsonParser.parseSettings(
							data2, status);
					if (deviceStatus.getTelNumber1() != null) {
						Logger.logDebug(deviceStatus.getTelNumber1());
					}

					// The current language is saved with each successful status reply.
					String langue = String.valueOf(LanguageManager
							.getLanguage());
					PrefsHelper.putPref(this.mainHost, "Language_Lable",
							"languagetype", langue);
					mainHost.database.updateHost(deviceStatus);

					// When command 4 is pending, its reply is this status message, so the screen
					// beeps and the pending command is cleared.
					if (mainHost.currentCommand == 4) {
						MainHost.playBeep();
						mainHost.currentCommand = -1;
					}
					Intent intent = new Intent();
					intent.setAction(TabActivity1.messageAction);
					// The arm state must be numeric; for example, "1" broadcasts order 1. Without
					// an arm state nothing is broadcast.
					if (deviceStatus.getArmState() != null) {
						intent.putExtra("order",
								Integer.valueOf(deviceStatus.getArmState()));
						mainHost.sendBroadcast(intent);
					}
					
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case -1:
			if (msg.obj != null) {
				// For example, the first and second failures each call checkStatus again, and the
				// third shows the error text.
				mainHost.counter++;
				String error = msg.obj.toString();
				// Three failed checks, timeouts among them, end the retries with the error.
				if (mainHost.counter >= 3) {
					ToastUtils.showCenterToast(this.mainHost
							.getApplicationContext(), msg.obj.toString());
				} else {
					mainHost.checkStatus();
				}
			}
			break;

		case 3:
			break;
		case 10:
			MainHost.playBeep();
			this.mainHost.saveSmsResult(CommandBuilder.getCode0());
			ToastUtils.showCenterToast(this.mainHost.getApplicationContext(),
					this.mainHost.getResources().getString(R.string.success));
			break;
		// Messages 10, 11 and 12 store getCode0, getCode1 and getCode2 respectively, each with a
		// beep and a success toast.
		case 11:
			MainHost.playBeep();
			this.mainHost.saveSmsResult(CommandBuilder.getCode1());
			ToastUtils.showCenterToast(this.mainHost.getApplicationContext(),
					this.mainHost.getResources().getString(R.string.success));
			break;
		case 12:
			MainHost.playBeep();
			this.mainHost.saveSmsResult(CommandBuilder.getCode2());
			ToastUtils.showCenterToast(this.mainHost.getApplicationContext(),
					this.mainHost.getResources().getString(R.string.success));
			break;
		default:
			if (msg.obj != null) {
				mainHost.flagValue = msg.obj.toString();
				// A payload containing "501" marks the current host with status "1" in the
				// database and shows the offline string; any other payload, or none, shows the
				// failed string.
				if (mainHost.flagValue.contains("501")) {
					DeviceStatus status = mainHost.getCurrentProduct();
					status.setHostStatus("1");
					mainHost.database.updateHost(status);
					mainHost.flagValue = mainHost.getString(R.string.offline);
				} else {
					mainHost.flagValue = mainHost.getString(R.string.failed);
				}

			} else {
				mainHost.flagValue = mainHost.getString(R.string.failed);
			}

			ToastUtils.showCenterToast(this.mainHost.getApplicationContext(),
					mainHost.flagValue);
			break;
		}
	}
}
