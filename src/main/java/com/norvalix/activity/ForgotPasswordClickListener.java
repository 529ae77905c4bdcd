/*
 * On click, opens the ForgotPassword screen from the login screen, building the intent against the
 * application context.
 */
package com.norvalix.activity;

import android.content.Intent;
import android.view.View;

import com.norvalix.activity.manager.ForgotPassword;

class ForgotPasswordClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;

	ForgotPasswordClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		Intent regintent = new Intent(
				this.loginActivity.getApplicationContext(),
				ForgotPassword.class);
		this.loginActivity.startActivity(regintent);
	}
}
