/*
 * Applies replies to SubSetting1's zone requests. With a payload, code 0 parses JSON whose "data"
 * field holds up to nine "sg_zonename" entries and copies each into the host record and its input
 * field. Without a payload, code 0 saves host status "0". Code 2 always does the same, -1 shows
 * the payload text, and any other code reads the payload as a numeric status.
 */
package com.norvalix.activity;

import android.os.Handler;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;
import com.telrotor.status.DeviceStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SubSetting1ZoneHandler extends Handler {
	private final SubSetting1 settings;

	SubSetting1ZoneHandler(final SubSetting1 settings) {
		this.settings = settings;
	}

	@Override
	public void handleMessage(final android.os.Message msg) {
		switch (msg.what) {
			case 0:
				this.settings.progressDialog.dismiss();
				if (msg.obj != null) {
					try {
						final String data = msg.obj.toString();
						final JSONObject jsonobject = new JSONObject(data);
						// "data" holds a JSON object encoded as a string, so it is parsed a second
						// time.
						final JSONObject data1 = new JSONObject(jsonobject.getString("data"));
						// The key is searched for in the whole text, so that name anywhere passes
						// this test. getJSONArray then throws if the value is not an array.
						if (data1.toString().contains("sg_zonename")) {
							final JSONArray zone = data1.getJSONArray("sg_zonename");
							// The freshly loaded record keeps the raw zone values, while each
							// field shows the value after SubSetting1.fromHex.
							final DeviceStatus record = this.settings.loadRecord();
							// Entry i goes to zone i+1. The break at index 8 ends the loop, so a
							// tenth entry is never read, and fewer than nine entries leave the
							// remaining zones untouched.
							for (int i = 0; i < zone.length(); i++) {
								final JSONObject rec = (JSONObject) zone.opt(i);
								if (i == 0) {
									final String value = rec.getString("zone");
									record.setZone1(value);
									this.settings.zone1Input
											.setText(SubSetting1.fromHex(value));
								} else if (i == 1) {
									final String value = rec.getString("zone");
									record.setZone2(value);
									this.settings.zone2Input
											.setText(SubSetting1.fromHex(value));
								} else if (i == 2) {
									final String value = rec.getString("zone");
									record.setZone3(value);
									this.settings.zone3Input
											.setText(SubSetting1.fromHex(value));
								} else if (i == 3) {
									final String value = rec.getString("zone");
									record.setZone4(value);
									this.settings.zone4Input
											.setText(SubSetting1.fromHex(value));
								} else if (i == 4) {
									final String value = rec.getString("zone");
									record.setZone5(value);
									this.settings.zone5Input
											.setText(SubSetting1.fromHex(value));
								} else if (i == 5) {
									final String value = rec.getString("zone");
									record.setZone6(value);
									this.settings.zone6Input
											.setText(SubSetting1.fromHex(value));
								} else if (i == 6) {
									final String value = rec.getString("zone");
									record.setZone7(value);
									this.settings.zone7Input
											.setText(SubSetting1.fromHex(value));
								} else if (i == 7) {
									final String value = rec.getString("zone");
									record.setZone8(value);
									this.settings.zone8Input
											.setText(SubSetting1.fromHex(value));
								} else if (i == 8) {
									final String value = rec.getString("zone");
									record.setZone9(value);
									this.settings.zone9Input
											.setText(SubSetting1.fromHex(value));
									break;
								}
							}
							// This save is reached only when every entry parsed. A missing "zone"
							// key throws, which leaves the earlier fields filled on screen but
							// saves nothing.
							this.settings.alarmDatabase.updateHost(record);
						}
					} catch (final JSONException e) {
						e.printStackTrace();
					}
					// Breaking here keeps a reply with a payload from also beeping and setting
					// status "0" below, whether or not parsing succeeded.
					break;
				}
				// Without a payload the save is taken as done
				MainHost.playBeep();
				ToastUtils.showCenterToast(this.settings.getApplicationContext(),
						this.settings.getResources().getString(R.string.success));
				this.settings.currentRecord.setHostStatus("0");
				this.settings.alarmDatabase.updateHost(this.settings.currentRecord);
				break;
			// Gives the same outcome as a code-0 reply without a payload: a beep, the success
			// message, and status "0" saved on currentRecord.
			case 2:
				MainHost.playBeep();
				this.settings.progressDialog.dismiss();
				ToastUtils.showCenterToast(this.settings.getApplicationContext(), this.settings
						.getResources().getString(R.string.success));
				this.settings.currentRecord.setHostStatus("0");
				this.settings.alarmDatabase.updateHost(this.settings.currentRecord);
				break;
			case -1:
				this.settings.progressDialog.dismiss();
				ToastUtils.showCenterToast(this.settings.getApplicationContext(),
						msg.obj.toString());
				break;
			// The payload must be a decimal number. 502, 503 and 500 each show a fixed message,
			// and 501 also reloads the host, sets its status to "1" and saves it. Any other number
			// only dismisses the dialog.
			default:
				if (this.settings.progressDialog != null
						&& this.settings.progressDialog.isShowing()) {
					this.settings.progressDialog.dismiss();
				}
				final String status = msg.obj.toString();
				if (Integer.valueOf(status).intValue() == 502) {
					ToastUtils.showCenterToast(this.settings.getApplicationContext(),
							this.settings.getResources().getString(R.string.productidisnull));
				} else if (Integer.valueOf(status).intValue() == 503) {
					ToastUtils.showCenterToast(this.settings.getApplicationContext(),
							this.settings.getResources().getString(R.string.areadyconnect));
				} else if (Integer.valueOf(status).intValue() == 500) {
					ToastUtils.showCenterToast(this.settings.getApplicationContext(),
							this.settings.getResources().getString(R.string.failed));
				} else if (Integer.valueOf(status).intValue() == 501) {
					final DeviceStatus record = this.settings.loadRecord();
					record.setHostStatus("1");
					this.settings.alarmDatabase.updateHost(record);
					ToastUtils.showCenterToast(this.settings.getApplicationContext(),
							this.settings.getResources().getString(R.string.offline));
					break;
				}
		}
	}
}
