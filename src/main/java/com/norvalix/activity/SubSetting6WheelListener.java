/*
 * Each change of the delay wheel writes formatDelay of the wheel's current item onto delayButton,
 * reading the wheel rather than the callback arguments.
 */
package com.norvalix.activity;

import com.telrotor.wheel.widget.OnWheelChangedListener;
import com.telrotor.wheel.widget.WheelView;

class SubSetting6WheelListener implements OnWheelChangedListener {
	final SubSetting6 setting;

	SubSetting6WheelListener(SubSetting6 setting) {
		this.setting = setting;
	}

	@Override
	public void onChanged(WheelView arg0, int arg1, int arg2) {
		setting.delayButton.setText(setting.formatDelay(setting.delayWheel.getCurrentItem()));
	}
}
