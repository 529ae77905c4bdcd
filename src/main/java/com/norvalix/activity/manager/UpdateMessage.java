/*
 * Activity for editing the signed-in user's phone and e-mail. The user name, phone and e-mail are
 * prefilled from the usermessage preferences. The save button builds form parameters with
 * buildParams and posts them, and UpdateMessageHandler handles the reply and stores the new
 * values. buildParams is where input is checked: it accepts an empty e-mail, or one containing
 * both "@" and ".".
 */
package com.norvalix.activity.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UpdateMessage extends Activity implements
		View.OnClickListener {
	private ImageButton okButton;
	private Button backButton;
	private TextView usernameText;
	/**
	 * These fields are package-visible so UpdateMessageHandler can store their trimmed text after
	 * a successful save.
	 */
	EditText phoneEdit, emailEdit;

	ProgressDialog progressDialog;

	/**
	 * The handler receives the save reply posted by SaveClickListener.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new UpdateMessageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatemessage);

		initViews();
		bindListeners();
	}

	private void initViews() {
		usernameText = (TextView) findViewById(R.id.username);
		phoneEdit = (EditText) findViewById(R.id.phone);
		emailEdit = (EditText) findViewById(R.id.email);
		okButton = (ImageButton) findViewById(R.id.btn_ok);
		backButton = (Button) findViewById(R.id.btn_back);

		// The user name is shown in a TextView, not an editable field, yet buildParams sends it
		// back with the request.
		usernameText.setText(PrefsHelper.getPref(
				getApplicationContext(), "usermessage", "username"));
		phoneEdit.setText(PrefsHelper.getPref(getApplicationContext(),
				"usermessage", "phone"));
		emailEdit.setText(PrefsHelper.getPref(getApplicationContext(),
				"usermessage", "email"));

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setIndeterminate(false);
	}

	private void bindListeners() {

		okButton.setOnClickListener(new SaveClickListener(this));
		backButton.setOnClickListener(new CancelClickListener(this));
	}

	// Returns the request parameters, or null when the e-mail address is invalid
	final List buildParams() {
		// All three values are trimmed, so surrounding spaces are never sent.
		String username = usernameText.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String email = emailEdit.getText().toString().trim();
		if (email.length() == 0 || (email.contains("@") && email.contains("."))) {
			String key = PrefsHelper.getPref(
				getApplicationContext(), "usermessage", "key");
			String id = PrefsHelper.getPref(getApplicationContext(),
				"usermessage", "userid");
			List params = new ArrayList();
			params.add(new BasicNameValuePair("username", username));
			params.add(new BasicNameValuePair("userid", id));
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("key", key));
			return params; 
		} else {
			ToastUtils.showCenterToast(this, getResources().getString(R.string.email_error));
			return null;
		}
	}

	private void closeScreen() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls finish, and the key event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeScreen();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

	}
}
