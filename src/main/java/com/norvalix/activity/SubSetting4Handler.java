/*
 * Applies network replies for the SubSetting4 screen, chosen by msg.what, to the screen and its
 * record store. An error closes the progress dialog and toasts the reply text. Success beeps,
 * marks currentRecord with status "0" and saves it. A query reply copies the ring time and volume
 * from the JSON into a freshly loaded record, saves it and refills the fields. Any other code
 * closes the dialog if it is showing. It then toasts offline and saves status "1" when the text
 * contains "501", or toasts failed otherwise.
 */
package com.norvalix.activity;

import android.os.Handler;
import android.os.Message;

import com.evvalia.activity.R;
import com.telrotor.protocol.JsonParser;
import com.telrotor.status.DeviceStatus;
import com.telrotor.net.ToastUtils;

class SubSetting4Handler extends Handler {
	final SubSetting4 setting;

	SubSetting4Handler(SubSetting4 setting) {
		this.setting = setting;
	}

	@Override
	public void handleMessage(Message msg) {
		// An answer that comes after the screen was left would reload the host from its closed store.
		if (setting.isFinishing()) {
			return;
		}
		String str = null;

		switch (msg.what) {
		case -1:
			setting.progressDialog.dismiss();
			// 请求出错时，提示返回的错误信息
			ToastUtils.showCenterToast(setting.getApplicationContext(), msg.obj.toString());
			break;

		case 0:
			MainHost.playBeep();
			setting.progressDialog.dismiss();
			ToastUtils.showCenterToast(setting.getApplicationContext(), setting.getResources().getString(R.string.success));
			// currentRecord must already be loaded by an earlier query; it is saved as it is, with
			// only the status changed.
			setting.currentRecord.setHostStatus("0");
			setting.recordStore.updateHost(setting.currentRecord);
			break;

		case 1:
			setting.progressDialog.dismiss();
			// 得到返回的结果
			str = msg.obj.toString();
			if (str == null) {
				break;
			}
			// 从返回的数据中取出所需要的数据（响铃时间和音量）
			str = JsonParser.getJsonString(str, "data");

			String ringTime = JsonParser.getJsonString(str, "sg_sinretime");
			String volume = JsonParser.getJsonString(str, "sg_svle");
			// The record is reloaded before the two fields are set, so other stored fields are
			// kept, and fillFields reads it back again after the save.
			setting.currentRecord = setting.loadRecord();
			setting.currentRecord.setVolume(volume);
			setting.currentRecord.setRingTime(ringTime);
			setting.recordStore.updateHost(setting.currentRecord);

			setting.fillFields(setting.loadRecord());

			break;

		default:

			if (setting.progressDialog != null && setting.progressDialog.isShowing()) {
				setting.progressDialog.dismiss();
			}

			if (msg.obj.toString() != null) {
				if (msg.obj.toString().contains("501")) {
					DeviceStatus record = setting.loadRecord();
					record.setHostStatus("1");
					setting.recordStore.updateHost(record);
					ToastUtils.showCenterToast(setting.getApplicationContext(), setting.getResources().getString(R.string.offline));
				} else {
					ToastUtils.showCenterToast(setting.getApplicationContext(), setting.getResources().getString(R.string.failed));
				}
			}
			break;
		}
	}
}
