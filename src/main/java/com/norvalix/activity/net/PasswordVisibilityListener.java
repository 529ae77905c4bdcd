package com.norvalix.activity.net;

import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final NetworkConnect activity;

	PasswordVisibilityListener(NetworkConnect activity) {
		this.activity = activity;
	}

	/**
	 * 129 is a text password input, which masks characters. 144 is the visible-password variation.
	 */
	public void onCheckedChanged(CompoundButton compoundButton, boolean isFlag) {
		if (isFlag) {
			this.activity.passwordEdit.setInputType(144);
		} else {
			this.activity.passwordEdit.setInputType(129);
		}
	}
}
