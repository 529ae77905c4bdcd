/*
 * Click listener that makes each tap on its view call queryDelay on the owning SubSetting3 screen.
 */
package com.norvalix.activity;

import android.view.View;

class SubSetting3ClickListener implements View.OnClickListener {
	final SubSetting3 setting;

	SubSetting3ClickListener(SubSetting3 setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View arg0) {
		setting.queryDelay();
	}
}
