/*
 * Applies network replies for the SubSetting5 screen, chosen by msg.what, to the screen and its
 * host store. An error closes the progress dialog and toasts the reply text. Success beeps, marks
 * currentHost with status "0" and saves it. A query reply takes "sg_usercode" from the JSON
 * "data", saves it as the password on a freshly loaded host and refills the password field. Any
 * other code closes the dialog if it is showing. It then toasts offline and saves status "1" when
 * the text contains "501", or toasts failed otherwise.
 */
package com.norvalix.activity;

import android.os.Handler;
import android.os.Message;

import com.evvalia.activity.R;
import com.telrotor.protocol.JsonParser;
import com.telrotor.status.DeviceStatus;
import com.telrotor.net.ToastUtils;

class SubSetting5Handler extends Handler {
	final SubSetting5 setting;

	SubSetting5Handler(SubSetting5 setting) {
		this.setting = setting;
	}

	@Override
	public void handleMessage(Message msg) {
		// An answer that comes after the screen was left would reload the host from its closed store.
		if (setting.isFinishing()) {
			return;
		}

		String str = null;
		String code = "";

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
			// currentHost must already be loaded by an earlier query; it is saved as it is, with
			// only the status changed.
			setting.currentHost.setHostStatus("0");
			
			setting.store.updateHost(setting.currentHost);
			break;

		case 1:
			if (setting.progressDialog != null) {
				setting.progressDialog.dismiss();
			}
			// 得到返回的结果
			str = msg.obj.toString();
			if (str == null) {
				break;
			}
			str = JsonParser.getJsonString(str, "data");
			code = JsonParser.getJsonString(str, "sg_usercode");

			// The host is reloaded before the password is set, so other stored fields are kept.
			setting.currentHost = setting.loadHost();
			setting.currentHost.setPassword(code);
			setting.store.updateHost(setting.currentHost);
			setting.fillPassword(setting.loadHost());
			break;

		default:

			if (setting.progressDialog != null && setting.progressDialog.isShowing()) {
				setting.progressDialog.dismiss();
			}

			if (msg.obj.toString() != null) {
				if (msg.obj.toString().contains("501")) {
					DeviceStatus record = setting.loadHost();
					record.setHostStatus("1");
					setting.store.updateHost(record);
					ToastUtils.showCenterToast(setting.getApplicationContext(), setting.getResources().getString(R.string.offline));
				} else {
					ToastUtils.showCenterToast(setting.getApplicationContext(), setting.getResources().getString(R.string.failed));
				}
			}
			break;
		}
	}
}
