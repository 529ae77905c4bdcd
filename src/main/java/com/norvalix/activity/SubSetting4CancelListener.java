/*
 * Cancel listener for a SubSetting4 dialog; cancelling runs no code and leaves the screen as it
 * is.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting4CancelListener implements DialogInterface.OnCancelListener {
	final SubSetting4 setting;

	SubSetting4CancelListener(SubSetting4 setting) {
		this.setting = setting;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
	}
}
