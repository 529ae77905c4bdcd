package com.norvalix.activity;

import android.widget.EditText;

/**
 * Keeps SubSetting8's number field 5 to the characters a phone number has.
 */
class PhoneNum5Watcher extends PhoneNum1Watcher {
	PhoneNum5Watcher(SubSetting8 setting) {
		super(setting);
	}

	@Override
	EditText field() {
		return setting.phoneNum5;
	}
}
