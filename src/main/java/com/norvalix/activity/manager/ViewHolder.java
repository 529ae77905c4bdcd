/*
 * Holds the four text views of one code list row, so a reused row needs no further view lookups.
 */
package com.norvalix.activity.manager;

import android.widget.TextView;

class ViewHolder {

	TextView userNameView;

	TextView codeView;

	TextView deleteView;

	TextView addView;
	final CodeManager manager;

	ViewHolder(CodeManager codemanager) {
		super();
		manager=codemanager;
	}
}
