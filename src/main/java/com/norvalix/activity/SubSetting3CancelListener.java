/*
 * Cancel listener for a SubSetting3 dialog; cancelling runs no code and leaves the screen as it
 * is.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting3CancelListener implements DialogInterface.OnCancelListener {
	final SubSetting3 setting;

	SubSetting3CancelListener(SubSetting3 setting) {
		this.setting = setting;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
	}
}
