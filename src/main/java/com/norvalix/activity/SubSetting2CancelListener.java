/*
 * Cancel listener for a SubSetting2 dialog that does nothing, so cancelling only closes the dialog
 * and leaves the screen's state alone.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting2CancelListener implements DialogInterface.OnCancelListener {
	SubSetting2 settings;

	SubSetting2CancelListener(final SubSetting2 settings) {
		this.settings = settings;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
	}
}
