/*
 * Reports the result of a request on ShowSoSMessage. Code 0 shows success and closes the screen,
 * -1 shows the payload text, and any other code shows a generic failure.
 */
package com.norvalix.activity;

import android.os.Handler;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;

class SosResultHandler extends Handler {
	ShowSoSMessage activity;

	SosResultHandler(final ShowSoSMessage activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final android.os.Message msg) {
		// The dialog is dismissed before the switch, so every code clears it, including unknown
		// ones.
		activity.progressDialog.dismiss();
		switch (msg.what) {
			case 0:
				ToastUtils.showCenterToast(activity.getApplicationContext(), activity
						.getResources().getString(R.string.success));
				activity.finish();
				break;
			case -1:
				ToastUtils.showCenterToast(activity.getApplicationContext(), msg.obj.toString());
				break;
			default:
				ToastUtils.showCenterToast(activity.getApplicationContext(), activity
						.getResources().getString(R.string.failed));
				break;
		}
	}
}
