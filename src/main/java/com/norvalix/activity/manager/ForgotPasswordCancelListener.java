/*
 * Cancel button for ForgotPassword. A click finishes that activity, which returns to the screen
 * below it.
 */
package com.norvalix.activity.manager;

import android.view.View;

class ForgotPasswordCancelListener implements android.view.View.OnClickListener {
	final ForgotPassword activity;
	
	ForgotPasswordCancelListener(ForgotPassword forgotpassword) {
		super();
		activity=forgotpassword;

	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
