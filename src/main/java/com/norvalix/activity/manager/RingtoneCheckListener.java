/*
 * Saves the checkbox state as the boolean "ringstone" preference in the "setting" store on each
 * change, so the choice persists.
 */
package com.norvalix.activity.manager;

import android.widget.CompoundButton;

import com.telrotor.protocol.PrefsHelper;

class RingtoneCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	final Setting activity;
	RingtoneCheckListener(Setting setting) {
		super();
		activity=setting;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean flag) {
		PrefsHelper.putBoolPref(activity.getApplicationContext(),"setting", "ringstone", flag);
	}
}
