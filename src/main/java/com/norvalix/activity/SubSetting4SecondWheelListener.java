/*
 * Keeps the ring time label in step with the ring time wheel: each change reads ringTimeWheel's
 * current item rather than the callback arguments, and shows the text minuteLabel makes from it.
 */
package com.norvalix.activity;

import com.telrotor.wheel.widget.OnWheelChangedListener;
import com.telrotor.wheel.widget.WheelView;

class SubSetting4SecondWheelListener implements OnWheelChangedListener {
	final SubSetting4 setting;

	SubSetting4SecondWheelListener(SubSetting4 setting) {
		this.setting = setting;
	}

	@Override
	public void onChanged(WheelView arg0, int arg1, int arg2) {
		String str = setting.minuteLabel(setting.ringTimeWheel.getCurrentItem());
		setting.ringTimeLabel.setText(str);
	}
}
