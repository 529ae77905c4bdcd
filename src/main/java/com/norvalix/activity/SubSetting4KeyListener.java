package com.norvalix.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SubSetting4KeyListener implements DialogInterface.OnKeyListener {
	final SubSetting4 setting;

	SubSetting4KeyListener(SubSetting4 setting) {
		this.setting = setting;
	}

	@Override
	public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
		if (arg1 == 4 && arg2.getAction() == 0) {
			setting.progressDialog.dismiss();
		}
		return false;
	}
}
