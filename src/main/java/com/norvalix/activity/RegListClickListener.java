/*
 * On click, starts ReglistActivity from the login screen with an intent that carries no extras.
 */
package com.norvalix.activity;

import android.content.Intent;
import android.view.View;

class RegListClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;

	RegListClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.loginActivity.getApplicationContext(),
				ReglistActivity.class);
		this.loginActivity.startActivity(intent);
	}
}
