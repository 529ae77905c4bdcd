/*
 * Keeps the delay label in step with the delay wheel: each change reads the wheel's current item
 * rather than the callback arguments, and shows the text formatDelay makes from it.
 */
package com.norvalix.activity;

import com.telrotor.wheel.widget.OnWheelChangedListener;
import com.telrotor.wheel.widget.WheelView;

class SubSetting3FirstWheelListener implements OnWheelChangedListener {
	final SubSetting3 setting;

	SubSetting3FirstWheelListener(SubSetting3 setting) {
		this.setting = setting;
	}

	@Override
	public void onChanged(WheelView arg0, int arg1, int arg2) {
		String str = setting.formatDelay(setting.delayWheel.getCurrentItem());
		setting.delayLabel.setText(str);
	}
}
