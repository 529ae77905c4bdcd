package com.norvalix.activity.manager;

import android.view.View;

class CancelClickListener2 implements android.view.View.OnClickListener {
	final ForgotPassword activity;
	
	CancelClickListener2(ForgotPassword forgotpassword) {
		super();
		activity=forgotpassword;

	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
