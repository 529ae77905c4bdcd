/*
 * Forwards a click on a row's delete control to the CodeManager, passing the list position
 * captured when the listener was created.
 */
package com.norvalix.activity.manager;

import android.view.View;

class DeleteClickListener implements android.view.View.OnClickListener {

	private final int position;
	final CodeAdapter adapter;
	DeleteClickListener(CodeAdapter codeadapter, int i) {
		super();
		adapter=codeadapter;
		position = i;
	}

	@Override
	public void onClick(View view) {
		adapter. manager.deleteItem(position);
	}

}
