/*
 * On click, builds the request parameters from the ForgotPassword screen and, if they are not
 * null, shows the progress dialog and posts them asynchronously, with the reply going to the
 * activity's handler.
 */
package com.norvalix.activity.manager;

import android.view.View;

import com.telrotor.net.HttpHelper;

import java.util.List;

class RetrievePasswordListener implements android.view.View.OnClickListener {
	final ForgotPassword activity;

	RetrievePasswordListener(ForgotPassword forgotpassword) {
		super();
		activity=forgotpassword;
	}

	@Override
	public void onClick(View view) {
		List postParams = activity.buildRequestParams();
		if (postParams != null) {
			activity.progressDialog.show();
            HttpHelper.postFormAsync(activity.handler, "https://service.vendor.example/api/getpassword.aspx?", postParams);
		}
	}
}
