package com.norvalix.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.telrotor.protocol.PrefsHelper;

/**
 * The remembered password belongs to the remembered account: once the user name no longer
 * matches that account, the password field is emptied.
 */
class UsernameWatcher implements TextWatcher {
	final LoginActivity activity;

	UsernameWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String account = PrefsHelper.getPref(activity, "persion_account", "account");
		String password = PrefsHelper.getPref(activity, "persion_account", "password");
		if (password.length() > 0 && !s.toString().trim().equals(account)
				&& activity.passwordInput.getText().toString().equals(password)) {
			activity.passwordInput.setText("");
		}
	}
}
