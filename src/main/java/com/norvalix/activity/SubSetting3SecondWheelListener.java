/*
 * Keeps the exit label in step with the exit wheel: each change reads exitWheel's current item
 * rather than the callback arguments, and shows the text formatExitDelay makes from it.
 */
package com.norvalix.activity;

import com.telrotor.wheel.widget.OnWheelChangedListener;
import com.telrotor.wheel.widget.WheelView;

class SubSetting3SecondWheelListener implements OnWheelChangedListener {
	final SubSetting3 setting;

	SubSetting3SecondWheelListener(SubSetting3 setting) {
		this.setting = setting;
	}

	@Override
	public void onChanged(WheelView arg0, int arg1, int arg2) {
		String str = setting.formatExitDelay(setting.exitWheel.getCurrentItem());
		setting.exitLabel.setText(str);
	}
}
