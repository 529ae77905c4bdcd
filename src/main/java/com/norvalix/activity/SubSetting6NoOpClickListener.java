/*
 * Dialog button listener for SubSetting6 whose click runs no code of its own.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting6NoOpClickListener implements DialogInterface.OnClickListener {
	final SubSetting6 setting;

	SubSetting6NoOpClickListener(SubSetting6 setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}
