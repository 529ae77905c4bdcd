/*
 * Pressing back on the progress dialog dismisses it; returning false leaves the key event
 * unconsumed, so the dialog's own back handling still runs.
 */
package com.norvalix.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SubSetting6KeyListener implements DialogInterface.OnKeyListener {
	final SubSetting6 setting;

	SubSetting6KeyListener(SubSetting6 setting) {
		this.setting = setting;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			setting.progressDialog.dismiss();
		}
		return false;
	}
}
