/*
 * Dialog button listener that closes the whole SubSetting1 screen, not just the dialog, when its
 * button is pressed.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting1FinishClickListener implements DialogInterface.OnClickListener {
	SubSetting1 settings;

	SubSetting1FinishClickListener(final SubSetting1 settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		settings.finish();
	}
}
