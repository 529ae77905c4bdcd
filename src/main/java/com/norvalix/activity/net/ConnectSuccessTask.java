/*
 * Reports success with a centred toast and then finishes the activity. When the activity's type is
 * 0, it first starts HostAdd with the activity's own intent, whose extras carry over.
 */
package com.norvalix.activity.net;

import android.content.Intent;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;
import com.norvalix.activity.HostAdd;

class ConnectSuccessTask implements Runnable {
	final NetworkConnect activity;

	ConnectSuccessTask(NetworkConnect activity) {
		this.activity = activity;
	}

	public void run() {
		ToastUtils.showCenterToast(activity.getApplicationContext(),
				activity.getString(R.string.success));

		if (activity.type == 0) {
			Intent intent = activity.getIntent();
			intent.setClass(activity.getApplicationContext(), HostAdd.class);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
