/*
 * Click listener that closes its UpdateMessage screen by calling finish, without sending any
 * request.
 */
package com.norvalix.activity.manager;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final UpdateMessage owner;

	CancelClickListener(UpdateMessage message) {
		this.owner = message;
	}

	@Override
	public void onClick(View v) {
		this.owner.finish();
	}

}
