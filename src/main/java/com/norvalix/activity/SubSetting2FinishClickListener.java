/*
 * Dialog button listener that closes the whole SubSetting2 screen, not just the dialog, when its
 * button is pressed.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting2FinishClickListener implements DialogInterface.OnClickListener {
	SubSetting2 settings;

	SubSetting2FinishClickListener(final SubSetting2 settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		settings.finish();
	}
}
