package com.norvalix.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SubSetting6KeyListener implements DialogInterface.OnKeyListener {
	final SubSetting6 setting;

	SubSetting6KeyListener(SubSetting6 setting) {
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
