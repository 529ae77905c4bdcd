/*
 * Cancel listener for a SubSetting5 dialog; cancelling runs no code and leaves the screen as it
 * is.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting5CancelListener implements DialogInterface.OnCancelListener {
	final SubSetting5 setting;

	SubSetting5CancelListener(SubSetting5 setting) {
		this.setting = setting;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
	}
}
