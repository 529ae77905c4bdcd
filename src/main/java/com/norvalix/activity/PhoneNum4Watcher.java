package com.norvalix.activity;

import android.widget.EditText;

/**
 * Keeps SubSetting8's number field 4 to the characters a phone number has.
 */
class PhoneNum4Watcher extends PhoneNum1Watcher {
	PhoneNum4Watcher(SubSetting8 setting) {
		super(setting);
	}

	@Override
	EditText field() {
		return setting.phoneNum4;
	}
}
