package com.norvalix.activity;

import android.widget.EditText;

/**
 * Keeps SubSetting8's number field 3 to the characters a phone number has.
 */
class PhoneNum3Watcher extends PhoneNum1Watcher {
	PhoneNum3Watcher(SubSetting8 setting) {
		super(setting);
	}

	@Override
	EditText field() {
		return setting.phoneNum3;
	}
}
