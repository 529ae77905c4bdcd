/*
 * Handles a click on a row's add control by having the adapter's CodeManager open its edit dialog.
 */
package com.norvalix.activity.manager;

import android.view.View;

class AddClickListener implements android.view.View.OnClickListener {
	final CodeAdapter adapter;

	AddClickListener(CodeAdapter codeadapter) {
		super();
		adapter = codeadapter;
	}

	@Override
	public void onClick(View view) {
		adapter. manager.showEditDialog();
	}
}
