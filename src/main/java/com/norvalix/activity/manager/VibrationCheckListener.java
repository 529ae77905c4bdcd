/*
 * Persists each change of the checkbox as the boolean "vibration" preference in the "setting"
 * store, using the Setting activity's application context.
 */
package com.norvalix.activity.manager;

import android.widget.CompoundButton;

import com.telrotor.protocol.PrefsHelper;

class VibrationCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final Setting activity;

    VibrationCheckListener(Setting setting) {
        super();
        activity=setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean flag) {
        PrefsHelper.putBoolPref(activity.getApplicationContext(),"setting", "vibration", flag);
    }
}
