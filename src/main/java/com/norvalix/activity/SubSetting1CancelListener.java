/*
 * Cancel listener for a SubSetting1 dialog that does nothing, so cancelling only closes the dialog
 * and leaves the screen's state alone.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting1CancelListener implements DialogInterface.OnCancelListener {
	SubSetting1 settings;

	SubSetting1CancelListener(final SubSetting1 settings) {
		this.settings = settings;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
	}
}
