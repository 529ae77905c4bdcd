/*
 * Receives result codes for the ShowHost screen; each branch first dismisses the progress dialog,
 * then acts on msg.what.
 */
package com.norvalix.activity.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;
import com.norvalix.activity.HostList;

class ShowHostHandler extends Handler {

	final ShowHost activity;

	ShowHostHandler(ShowHost showhost) {
		super();
		activity= showhost;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// Code 0 opens the HostList screen.
		case 0:
			activity.progressDialog.dismiss();
			Intent intent = new Intent(activity.getApplicationContext(), HostList.class);
			activity.startActivity(intent);
			break;
		// Code 50 writes the activity's hostInfo to its cache and then shows the success toast.
		case 50:
			activity.progressDialog.dismiss();
			activity.cache.updateHost(activity.hostInfo);
			ToastUtils.showCenterToast(activity.getApplicationContext(), activity.getResources().getString(R.string.success));

			break;
		// Code -1 expects error text in msg.obj; a null obj would throw here.
		case -1:
			activity.progressDialog.dismiss();
			ToastUtils.showCenterToast(activity.getApplicationContext(),msg.obj.toString());
			break;
			// Any other code shows the generic failure text.
			default:
				activity.progressDialog.dismiss();
				ToastUtils.showCenterToast(activity.getApplicationContext(), activity.getResources().getString(R.string.failed));
				break;

		}
	}


}
