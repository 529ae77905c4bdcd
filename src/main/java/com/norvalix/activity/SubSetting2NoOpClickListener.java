/*
 * Dialog button listener with no action, so pressing the button only lets the dialog close as
 * standard dialog buttons do.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting2NoOpClickListener implements DialogInterface.OnClickListener {
	SubSetting2 settings;

	SubSetting2NoOpClickListener(final SubSetting2 settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
