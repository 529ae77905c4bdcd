/*
 * Dialog button listener for SubSetting3 whose click runs no code of its own.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting3NoOpClickListener implements DialogInterface.OnClickListener {
	final SubSetting3 setting;

	SubSetting3NoOpClickListener(SubSetting3 setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}
