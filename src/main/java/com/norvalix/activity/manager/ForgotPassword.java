/*
 * Collects a username and email for password recovery. buildRequestParams validates them and
 * returns the form, and RetrievePasswordListener on the OK button can call it and use the shared
 * handler and dialog. initViews must run before setListeners, because it binds the buttons the
 * listeners attach to.
 */
package com.norvalix.activity.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("HandlerLeak")
public class ForgotPassword extends Activity {

	private EditText usernameInput;
	private EditText emailInput;
	private Button backButton;
	private ImageButton okButton;
	ProgressDialog progressDialog;
	Handler handler = new PasswordHandler(ForgotPassword.this);

	private void initViews() {
		usernameInput = (EditText) findViewById(R.id.username);
		emailInput = (EditText) findViewById(R.id.email);
		backButton = (Button) findViewById(R.id.btn_back);
		okButton = (ImageButton) findViewById(R.id.btn_ok);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setIndeterminate(false);
	}

	final List buildRequestParams() {
		List params = null;
		String username = usernameInput.getText().toString().trim();
		String email = emailInput.getText().toString().trim();
		if (username.length() < 6 || username.length() > 24) {
			ToastUtils.showCenterToast(ForgotPassword.this, getResources()
					.getString(R.string.usename_requst));
		} else if (email.length() == 0 || (!email.contains("@"))
				|| (!email.contains("."))) {
			ToastUtils.showCenterToast(ForgotPassword.this, getResources()
					.getString(R.string.email_error));
		} else {
			params = new ArrayList();
			params.add(new BasicNameValuePair("username", username));
			params.add(new BasicNameValuePair("email", email));
		}
		return params;
	}

	private void setListeners() {
		okButton.setOnClickListener(new RetrievePasswordListener(this));
		backButton.setOnClickListener(new ForgotPasswordCancelListener(this));
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.forgot);
		initViews();
		setListeners();
	}

}
