/*
 * Cancel listener for the CodeManager edit popup. It only dismisses editPopup and changes no other
 * state on the manager.
 */
package com.norvalix.activity.manager;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	final CodeManager owner;

	DialogCancelListener(CodeManager manager) {
		this.owner = manager;
	}

	public void onClick(View arg0) {
		this.owner.editPopup.dismiss();
	}
}
