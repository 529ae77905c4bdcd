/*
 * Click handler for the add button on CodeManager. It opens the edit dialog only while fewer than
 * five codes are listed, and otherwise shows a centered codetoomuch toast.
 */
package com.norvalix.activity.manager;

import android.view.View;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;

class AddCodeClickListener implements View.OnClickListener {
	final CodeManager owner;

	AddCodeClickListener(CodeManager manager) {
		this.owner = manager;
	}

	public void onClick(View arg0) {

		// With four entries the dialog opens; with five or more only the toast appears.
		if (this.owner.codeList.size() < 5) {
			this.owner.showEditDialog();
		} else {
			ToastUtils.showCenterToast(owner.getApplicationContext(), owner
					.getResources().getString(R.string.codetoomuch));
		}
	}
}
