/*
 * Click listener that makes each tap on its view call queryPassword on the owning SubSetting5
 * screen.
 */
package com.norvalix.activity;

import android.view.View;

class SubSetting5ClickListener implements View.OnClickListener {
	final SubSetting5 setting;

	SubSetting5ClickListener(SubSetting5 setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View arg0) {
		setting.queryPassword();
	}
}
