/*
 * Switches the password field between masked and plain text as the checkbox changes.
 */
package com.norvalix.activity.net;

import android.text.InputType;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final NetworkConnect activity;

	PasswordVisibilityListener(NetworkConnect activity) {
		this.activity = activity;
	}

	/**
	 * A text password input masks the characters; the visible-password variation shows them.
	 */
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (isChecked) {
			// Only the variation flag is set here, without TYPE_CLASS_TEXT, while the masked
			// branch combines both flags.
			this.activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			this.activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
