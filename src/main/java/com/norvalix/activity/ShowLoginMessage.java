/*
 * Dialog-style screen that shows the offline message. Its OK button resets the preference
 * LoginActivity checks on create and start, then returns to login.
 */
package com.norvalix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvalia.activity.R;
import com.telrotor.protocol.PrefsHelper;

@SuppressLint("HandlerLeak")
public class ShowLoginMessage extends Activity implements View.OnClickListener{
	
	TextView messageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.showlogindialog);
		initViews();
		
	}
	void initViews(){
		findViewById(R.id.btn_ok).setOnClickListener(this);
		messageView = (TextView) findViewById(R.id.tvmessage);
		messageView.setText(getResources().getString(R.string.onffine));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Writes "0" to flags/flag. Then LoginActivity is opened with FLAG_ACTIVITY_CLEAR_TOP,
			// which clears activities above an existing LoginActivity in the task, and this screen
			// finishes.
			PrefsHelper.putPref(this,"flags","flag", "0");
			Intent intent = new Intent(this,LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		}
		
	}
}
