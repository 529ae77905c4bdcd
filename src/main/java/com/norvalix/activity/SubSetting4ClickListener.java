/*
 * Click listener that makes each tap on its view call queryVolume on the owning SubSetting4
 * screen.
 */
package com.norvalix.activity;

import android.view.View;

class SubSetting4ClickListener implements View.OnClickListener {
	final SubSetting4 setting;

	SubSetting4ClickListener(SubSetting4 setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View arg0) {
		setting.queryVolume();
	}
}
