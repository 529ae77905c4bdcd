/*
 * Dialog button listener that closes the SubSetting3 screen by calling finish, whatever button
 * index it is given.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting3FinishListener implements DialogInterface.OnClickListener {
	final SubSetting3 setting;

	SubSetting3FinishListener(SubSetting3 setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		setting.finish();
	}
}
