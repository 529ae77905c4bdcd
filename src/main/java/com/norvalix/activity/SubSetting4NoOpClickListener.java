/*
 * Dialog button listener for SubSetting4 whose click runs no code of its own.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting4NoOpClickListener implements DialogInterface.OnClickListener {
	final SubSetting4 setting;

	SubSetting4NoOpClickListener(SubSetting4 setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}
