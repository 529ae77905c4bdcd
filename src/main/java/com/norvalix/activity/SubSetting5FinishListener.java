/*
 * Dialog button listener that closes the SubSetting5 screen by calling finish, whatever button
 * index it is given.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting5FinishListener implements DialogInterface.OnClickListener {
	final SubSetting5 setting;

	SubSetting5FinishListener(SubSetting5 setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		setting.finish();
	}
}
