/*
 * Handler that turns a password-change result into UI feedback on its ChangePassword screen. Every
 * branch dismisses the progress dialog. What 0 shows a success toast and closes the screen, -1
 * shows the message text, and any other code shows a generic failure toast.
 */
package com.norvalix.activity.manager;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;

class ChangePasswordHandler extends Handler {
	final ChangePassword owner;

	ChangePasswordHandler(ChangePassword password) {
		this.owner = password;
	}


	public void handleMessage(Message message) {
		// obj is printed before the switch, so each message sent here must carry a non-null obj.
		System.out.println(message.obj.toString());
		switch (message.what) {
		case 0:
			owner.progressDialog.dismiss();
			ToastUtils.showCenterToast(owner.getApplicationContext(), owner
					.getResources().getString(R.string.modifiedsuccess));
			// Pauses this handler's thread for one second between the success toast and closing
			// the screen.
			SystemClock.sleep(1000);
			owner.finish();
			break;
		case -1:
			owner.progressDialog.dismiss();
			String string = message.obj.toString();
			ToastUtils.showCenterToast(owner.getApplicationContext(), string);
			break;
		default:
			owner.progressDialog.dismiss();
			ToastUtils.showCenterToast(owner.getApplicationContext(), owner
					.getResources().getString(R.string.failed));
			break;
		}
	}
}
