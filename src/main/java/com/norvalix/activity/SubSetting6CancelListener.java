/*
 * Cancel listener for a SubSetting6 dialog; cancelling runs no code and leaves the screen as it
 * is.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting6CancelListener implements DialogInterface.OnCancelListener {
	final SubSetting6 setting;

	SubSetting6CancelListener(SubSetting6 setting) {
		this.setting = setting;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
	}
}
