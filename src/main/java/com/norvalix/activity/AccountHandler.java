/*
 * Turns the outcome of the registration request into feedback on ReglistActivity, and every branch
 * first dismisses its progress dialog. Code 0 is success, -1 carries a message shown as is, and
 * any other code carries a status string that is mapped to one of three fixed messages.
 */
package com.norvalix.activity;

import android.os.Handler;
import android.os.SystemClock;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.PrefsHelper;

class AccountHandler extends Handler {
	ReglistActivity activity;

	AccountHandler(final ReglistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final android.os.Message message) {
		switch (message.what) {
			case 0:
				activity.progressDialog.dismiss();
				ToastUtils.showCenterToast(activity.getApplicationContext(), activity
						.getResources().getString(R.string.account_success));
				// On success the trimmed user name is stored under the "persion_account" group,
				// and the password entry in the same group is overwritten with an empty string.
				PrefsHelper.putPref(activity.activity, "persion_account", "account", activity.usernameInput.getText().toString().trim());
				PrefsHelper.putPref(activity.activity, "persion_account", "password", "");
				// Blocks the calling thread for 1000 ms before the activity finishes.
				SystemClock.sleep(1000);
				activity.finish();
				break;
			case -1:
				activity.progressDialog.dismiss();
				ToastUtils.showCenterToast(activity.getApplicationContext(),
						message.obj.toString());
				break;
			default:
				activity.progressDialog.dismiss();
				// A null payload only dismisses the dialog. Exactly "102" counts as success, and
				// any text containing "103", such as "103" or "E103", shows the user-name message.
				// Anything else, such as "104", shows the e-mail message.
				if (message.obj != null) {
					final String value = message.obj.toString();
					if (value.equals("102")) {
						ToastUtils.showCenterToast(activity.getApplicationContext(), activity
								.getResources().getString(R.string.account_success));
					} else if (value.contains("103")) {
						ToastUtils.showCenterToast(activity.getApplicationContext(), activity
								.getResources().getString(R.string.username_exit));
					} else {
						ToastUtils.showCenterToast(activity.getApplicationContext(), activity
								.getResources().getString(R.string.email_exit));
					}
				}
				break;
		}
	}
}
