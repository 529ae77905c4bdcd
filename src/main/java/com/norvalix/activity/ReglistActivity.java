/*
 * Registration screen. initViews finds five input fields, the submit button and a wait dialog, and
 * bindListeners attaches the submit and back listeners. buildRegisterParams checks the input and
 * returns the form list, or null after one toast. AccountHandler receives this activity. The back
 * key and the back button both end the screen.
 */
package com.norvalix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.Md5Hasher;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("HandlerLeak")
public class ReglistActivity extends Activity
{

	EditText usernameInput;
	private EditText passwordInput;
	private EditText password2Input;
	private EditText phoneInput;
	private EditText emailInput;
	private ImageButton submitButton;
	
	ReglistActivity activity = this;
	/**
	 * Handler given this activity; its message handling lives in AccountHandler.
	 */
	Handler handler = new AccountHandler(this);
	ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 设置布局
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reglist);
		initViews();
		bindListeners();
		
	}


	private void initViews()
	{
		usernameInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		password2Input = (EditText) findViewById(R.id.password2);
		phoneInput = (EditText) findViewById(R.id.phone);
		emailInput = (EditText) findViewById(R.id.email);		
		submitButton = (ImageButton) findViewById(R.id.submit);
		progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setIndeterminate(false);
	}

	private void bindListeners()
	{
		submitButton.setOnClickListener(new SubmitClickListener(this));
		findViewById(R.id.btn_back).setOnClickListener(new CloseClickListener(this));
	}
	
	
	
	
	/**
	 * Uses the same username (6 to 24) and password (6 to 18) limits as login. The repeated
	 * password must match, and the email must be non-empty and contain both "@" and "."; the phone
	 * is not checked. Example: email "user@host" has no ".", so the email toast shows and null is
	 * returned. On success the list holds appkey, username, hashed password, phone and email.
	 */
	final List buildRegisterParams() {	
		
		List<NameValuePair> params = null;
		String name = usernameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String password2 = password2Input.getText().toString().trim();
		String phone = phoneInput.getText().toString().trim();
		String email = emailInput.getText().toString().trim();
		if (name.length() >= 6 && name.length() <= 24) {
			if (password.length() >= 6 && password.length() <= 18) {
				// Both passwords are compared after trimming, so trailing spaces do not cause a
				// mismatch.
				if (!password.equals(password2)) {
					ToastUtils
							.showCenterToast(
									getApplicationContext(),
									getResources().getString(R.string.passwordnoequel));		
				} else if(email.length()==0||!email.contains("@")||!email.contains(".")){
					ToastUtils
					.showCenterToast(
							this,
							getResources().getString(R.string.email_error));
				}else {	
					params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
					params.add(new BasicNameValuePair("username", name));
					// Hashing comes after the match and length checks, which therefore apply to
					// the plain text.
					password = Md5Hasher.hash(password);
					params.add(new BasicNameValuePair("password", password));
					params.add(new BasicNameValuePair("phone", phone));
					params.add(new BasicNameValuePair("email", email));
				}
			} else {
				ToastUtils.showCenterToast(this, getResources()
						.getString(R.string.password_requst));

			}
		} else {
			ToastUtils.showCenterToast(this, getResources()
					.getString(R.string.usename_requst));
		}
		return params;
	}

	
	private void closeActivity()	
	{
		finish();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes here and is still passed to the default handling, whose result is
		// returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			closeActivity();	
		}
		return super.onKeyDown(keyCode, event);
	}
}
