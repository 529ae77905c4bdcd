/*
 * On click, builds the login form parameters, shows the progress dialog and posts the form
 * asynchronously; the reply goes to the login activity's handler.
 */
package com.norvalix.activity;

import android.view.View;

import com.telrotor.net.HttpHelper;

import java.util.List;

class LoginClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;

	LoginClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		List params = this.loginActivity.buildLoginParams();
		// A null parameter list means the login is not attempted and no dialog appears.
		if (params != null) {
			this.loginActivity.progressDialog.show();
			HttpHelper.postFormAsync(this.loginActivity.handler,
					"https://alarm.example/api/login.aspx?", params);
		}
	}
}
