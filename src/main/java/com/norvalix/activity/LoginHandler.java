/*
 * Handles the login request's reply on the login screen. On success it processes the response,
 * saves or clears the remembered credentials according to the checkbox, then opens HostList and
 * cleans up the login screen. The other message types dismiss the progress dialog and show a
 * centred toast.
 */
package com.norvalix.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evvalia.activity.R;
import com.telrotor.protocol.PrefsHelper;
import com.telrotor.net.ToastUtils;

class LoginHandler extends Handler {
	final LoginActivity loginActivity;

	LoginHandler(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.loginActivity.progressDialog.dismiss();
			// A success message with no payload only closes the dialog, and the user stays on the
			// login screen.
			if (msg.obj != null) {
				this.loginActivity.handleLoginResponse(msg.obj.toString());
				// When checked, flag "1" and the trimmed account and password are stored.
				// Otherwise flag "0" is stored and only the password is cleared, so the account
				// name remains.
				if (this.loginActivity.rememberBox.isChecked()) {
					PrefsHelper.putPref(this.loginActivity.activity, "flags",
							"flag", "1");
					PrefsHelper.putPref(this.loginActivity.activity,
							"persion_account", "account",
							this.loginActivity.usernameInput.getText()
									.toString().trim());
					PrefsHelper.putPref(this.loginActivity.activity,
							"persion_account", "password",
							this.loginActivity.passwordInput.getText()
									.toString().trim());
				} else {
					PrefsHelper.putPref(this.loginActivity.activity, "flags",
							"flag", "0");
					PrefsHelper.putPref(this.loginActivity.activity,
							"persion_account", "password", "");
				}

				Intent intent = new Intent(
						this.loginActivity.getApplicationContext(),
						HostList.class);
				// isload true is passed to HostList with the intent.
				intent.putExtra("isload", true);
				this.loginActivity.startActivity(intent);
				this.loginActivity.cleanup();
			}
			break;
		case -1:
			this.loginActivity.progressDialog.dismiss();
			ToastUtils.showCenterToast(
					this.loginActivity.getApplicationContext(),
					msg.obj.toString());
			break;
		// Any other message type shows the generic login-failed string instead of the payload.
		default:
			this.loginActivity.progressDialog.dismiss();
			ToastUtils.showCenterToast(
					this.loginActivity.getApplicationContext(),
					this.loginActivity.getResources().getString(
							R.string.loginfaild));
			break;
		}
	}
}
