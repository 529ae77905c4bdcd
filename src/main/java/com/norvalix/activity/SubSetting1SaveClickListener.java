/*
 * On click, loads SubSetting1's current host record and passes it to checkStatus, which carries
 * out the save.
 */
package com.norvalix.activity;

import android.view.View;

class SubSetting1SaveClickListener implements View.OnClickListener {
	SubSetting1 settings;

	SubSetting1SaveClickListener(final SubSetting1 settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(final View v) {
		settings.checkStatus(settings.loadRecord());

	}
}
