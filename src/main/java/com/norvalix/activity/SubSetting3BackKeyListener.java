/*
 * Dismisses SubSetting3's progress dialog when Back is pressed while that dialog has focus.
 */
package com.norvalix.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SubSetting3BackKeyListener implements DialogInterface.OnKeyListener {
	SubSetting3 settings;

	SubSetting3BackKeyListener(final SubSetting3 settings) {
		this.settings = settings;
	}

	@Override
	public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		// Only the key-down event acts, so one press dismisses once. Returning false lets the
		// dialog handle the key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			settings.progressDialog.dismiss();
		}
		return false;
	}
}
