/*
 * Save listener for UpdateMessage. It shows the progress dialog and posts the edited profile as a
 * form request, and UpdateMessageHandler receives the reply.
 */
package com.norvalix.activity.manager;

import android.view.View;

import com.telrotor.net.HttpHelper;

import java.util.List;

class SaveClickListener implements View.OnClickListener {
	final UpdateMessage owner;

	SaveClickListener(UpdateMessage message) {
		this.owner = message;
	}

	public void onClick(View arg0) {
		this.owner.progressDialog.show();
		final List params = this.owner.buildParams();
		// buildParams returns null for an invalid e-mail after showing its own toast, and then no
		// request is sent.
		if (null != params) {
			HttpHelper
					.postFormAsync(
							this.owner.handler,
							"https://api.service.example/api/changeinfo.aspx?",
							params);
		}
	}

}
