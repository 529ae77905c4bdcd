/*
 * Keeps the ring level label in step with the volume wheel: each change reads volumeWheel's
 * current item rather than the callback arguments, and shows the text levelName gives for it.
 */
package com.norvalix.activity;

import com.telrotor.wheel.widget.OnWheelChangedListener;
import com.telrotor.wheel.widget.WheelView;

class SubSetting4FirstWheelListener implements OnWheelChangedListener {
	final SubSetting4 setting;

	SubSetting4FirstWheelListener(SubSetting4 setting) {
		this.setting = setting;
	}

	@Override
	public void onChanged(WheelView arg0, int arg1, int arg2) {
		String str = setting.levelName(setting.volumeWheel.getCurrentItem());
		setting.ringLevelLabel.setText(str);
	}
}
