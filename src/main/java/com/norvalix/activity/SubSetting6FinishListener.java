/*
 * Dialog button listener that closes the SubSetting6 screen by calling finish, whatever button
 * index it is given.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting6FinishListener implements DialogInterface.OnClickListener {
	final SubSetting6 setting;

	SubSetting6FinishListener(SubSetting6 setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		setting.finish();
	}
}
