/*
 * Handles the result messages posted back to the ForgotPassword screen: each branch dismisses the
 * progress dialog, then shows a centered toast chosen by msg.what.
 */
package com.norvalix.activity.manager;

import android.os.Handler;
import android.os.Message;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;

class PasswordHandler extends Handler {

	final ForgotPassword activity;

	PasswordHandler(ForgotPassword forgotpassword) {
		super();
		activity=forgotpassword;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// Code 0 is success; the success toast shows only when a payload object came with the
		// message.
		case 0:
			activity.progressDialog.dismiss();
		    if(msg.obj!=null)
			ToastUtils.showCenterToast(activity.getApplicationContext(), activity.getString(R.string.success));
			break;
		// Code -1 carries its text in msg.obj, which is shown as is, so msg.obj must not be null
		// here.
		case -1:
			activity.progressDialog.dismiss();
			ToastUtils.showCenterToast(activity.getApplicationContext(), msg.obj.toString());
			break;
		// Any other code shows the generic failure text.
		default:
			activity.progressDialog.dismiss();
			ToastUtils.showCenterToast(activity.getApplicationContext(), activity.getResources().getString(R.string.failed));
			break;

		}
	}


}
