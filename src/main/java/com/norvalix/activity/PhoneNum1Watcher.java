package com.norvalix.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps SubSetting8's first number field to the characters a phone number has: digits and a
 * leading "+". Its twins watch the other four fields.
 */
class PhoneNum1Watcher implements TextWatcher {
	final SubSetting8 setting;

	PhoneNum1Watcher(SubSetting8 setting) {
		this.setting = setting;
	}

	EditText field() {
		return setting.phoneNum1;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String number = s.toString();
		String kept = number.replaceAll("(?!^\\+)[^0-9]", "");
		if (!kept.equals(number)) {
			field().setText(kept);
			field().setSelection(kept.length());
		}
	}
}
