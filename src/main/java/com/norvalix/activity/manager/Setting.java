/*
 * Settings screen that opens the change-password, update-message and about screens and holds
 * ringtone and vibration checkboxes, whose first states come from the setting preference group.
 * Tapping either row flips its checkbox, and the check listeners attached in setListeners react to
 * each change. initViews must run before setListeners so every view exists.
 */
package com.norvalix.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.evvalia.activity.R;
import com.telrotor.protocol.PrefsHelper;

public class Setting extends Activity implements View.OnClickListener {
	private Button backButton;
	private Button updateMessageButton;
	private Button changePasswordButton;
	private CheckBox vibrationCheck;
	private CheckBox ringtoneCheck;
	private RelativeLayout vibrationLayout;
	private RelativeLayout ringtoneLayout;
	private Button aboutButton;

	private void initViews() {
		backButton = (Button) findViewById(R.id.back);
		changePasswordButton = (Button) findViewById(R.id.changepassword);
		updateMessageButton = (Button) findViewById(R.id.updatemessage);
		ringtoneLayout = (RelativeLayout) findViewById(R.id.Ringtone);
		vibrationLayout = (RelativeLayout) findViewById(R.id.Vibration);
		ringtoneCheck = (CheckBox) findViewById(R.id.ck_Ringtone);
		vibrationCheck = (CheckBox) findViewById(R.id.ck_Vibration);
		aboutButton = (Button) findViewById(R.id.about);
		// These keys seed the checkboxes before setListeners attaches the change listeners, so
		// loading them does not fire those listeners.
		ringtoneCheck.setChecked(PrefsHelper.getBoolPrefOrTrue(
				getApplicationContext(), "setting", "ringstone"));
		vibrationCheck.setChecked(PrefsHelper.getBoolPrefOrTrue(
				getApplicationContext(), "setting", "vibration"));

	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		changePasswordButton.setOnClickListener(this);
		vibrationLayout.setOnClickListener(this);
		ringtoneLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		updateMessageButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		ringtoneCheck.setOnCheckedChangeListener(new RingtoneCheckListener(
				Setting.this));
		vibrationCheck.setOnCheckedChangeListener(new VibrationCheckListener(
				Setting.this));
	}

	@Override
	public void onClick(View v) {
		// The incoming intent is reused for each launch, so any extras it carries pass on to the
		// started screen.
		Intent intent = getIntent();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.changepassword:
			intent.setClass(getApplicationContext(), ChangePassword.class);
			startActivity(intent);
			break;
		case R.id.updatemessage:
			intent.setClass(getApplicationContext(), UpdateMessage.class);
			startActivity(intent);
			break;
		case R.id.Ringtone:
			// setChecked fires the checkbox's change listener whenever the state flips, just as
			// tapping the box does.
			ringtoneCheck.setChecked(!ringtoneCheck.isChecked());
			break;
		case R.id.Vibration:
			vibrationCheck.setChecked(!vibrationCheck.isChecked());
			break;
		case R.id.about:
			intent.setClass(getApplicationContext(), About.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initViews();
		setListeners();
	}
}
