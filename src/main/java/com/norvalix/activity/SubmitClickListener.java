/*
 * Sends the registration form by building the parameters from ReglistActivity. When they are not
 * null, it shows the progress dialog and posts them asynchronously, and the reply goes to the
 * activity's handler.
 */
package com.norvalix.activity;

import android.view.View;

import com.telrotor.net.HttpHelper;

import java.util.List;

class SubmitClickListener implements View.OnClickListener {
	ReglistActivity activity;

	SubmitClickListener(final ReglistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final List requestData = activity.buildRegisterParams();
		// A null list sends nothing and leaves the dialog hidden.
		if (requestData != null) {
			activity.progressDialog.show();
			HttpHelper.postFormAsync(activity.handler,
					"https://alarm.provider.example/api/add.aspx?", requestData);
		}
	}
}
