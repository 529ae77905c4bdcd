package com.norvalix.activity;

import android.widget.EditText;

/**
 * Keeps SubSetting8's number field 2 to the characters a phone number has.
 */
class PhoneNum2Watcher extends PhoneNum1Watcher {
	PhoneNum2Watcher(SubSetting8 setting) {
		super(setting);
	}

	@Override
	EditText field() {
		return setting.phoneNum2;
	}
}
