/*
 * Confirm listener for the code edit dialog. If a free code exists, the typed text is sent as the
 * user name for the first free code. Otherwise the text is stored as the user name and a new code
 * is requested. The popup closes in both cases.
 */
package com.norvalix.activity.manager;

import android.view.View;
import android.widget.EditText;

class CodeInputConfirmListener implements View.OnClickListener {
	private final EditText input;
	final CodeManager owner;

	CodeInputConfirmListener(CodeManager manager, EditText text) {
		this.owner = manager;
		this.input = text;
	}

	public void onClick(View arg0) {

		String string = this.input.getText().toString();
		// items holds the free codes that CodeManagerHandler builds, and only its first entry is
		// used.
		if (this.owner.items.size() != 0) {
			this.owner.code = ((String) this.owner.items.get(0));
			this.owner.authorizeWithCode(this.owner.code, string);
		} else {
			this.owner.username = string;
			this.owner.requestNewCode();
		}
		this.owner.editPopup.dismiss();
	}
}
