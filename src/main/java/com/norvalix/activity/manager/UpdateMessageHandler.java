/*
 * Handler for UpdateMessage's profile-update reply. On what 0 it dismisses the dialog, shows a
 * success toast, saves the trimmed phone and e-mail from the edit fields into the usermessage
 * preferences, waits one second and closes the screen. On -1 it shows the message text, and any
 * other code shows a generic failure toast.
 */
package com.norvalix.activity.manager;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.PrefsHelper;

class UpdateMessageHandler extends Handler {
	final UpdateMessage owner;

	UpdateMessageHandler(UpdateMessage message) {
		this.owner = message;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			this.owner.progressDialog.dismiss();
			ToastUtils.showCenterToast(owner.getApplicationContext(), owner
					.getResources().getString(R.string.modifiedsuccess));
			// The stored values are read from the edit fields when the reply arrives, trimmed the
			// same way buildParams trimmed them.
			PrefsHelper.putPref(owner.getApplicationContext(),
					"usermessage",
					"phone", owner.phoneEdit.getText()
							.toString().trim());
			PrefsHelper.putPref(owner.getApplicationContext(),
					"usermessage",
					"email", owner.emailEdit.getText()
							.toString().trim());
			// Pauses this handler's thread for one second before closing the screen.
			SystemClock.sleep(1000);
			owner.finish();
			break;
		case -1:
			this.owner.progressDialog.dismiss();
			// A -1 reply must carry a non-null obj, since toString is called on it.
			String string = message.obj.toString();
			ToastUtils.showCenterToast(owner.getApplicationContext(), string);
			break;
		default:
			this.owner.progressDialog.dismiss();
			ToastUtils.showCenterToast(owner.getApplicationContext(), owner
					.getResources().getString(R.string.failed));
			break;
		}
	}
}
