/*
 * Item click listener for the CodeManager list. It keeps a reference to its manager, but
 * onItemClick takes no action on any click.
 */
package com.norvalix.activity.manager;

import android.view.View;
import android.widget.AdapterView;

class CodeItemClickListener implements AdapterView.OnItemClickListener {
	final CodeManager owner;

	CodeItemClickListener(CodeManager manager) {
		this.owner = manager;
	}

	public void onItemClick(AdapterView parent, View arg1, int position,
			long arg3) {
	}
}
