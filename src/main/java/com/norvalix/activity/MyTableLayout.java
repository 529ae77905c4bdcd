/*
 * Activity that only shows the activity_my_table_layout layout and has no behaviour of its own.
 */
package com.norvalix.activity;

import android.app.Activity;
import android.os.Bundle;

import com.evvalia.activity.R;

public class MyTableLayout extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_table_layout);
	}
}
