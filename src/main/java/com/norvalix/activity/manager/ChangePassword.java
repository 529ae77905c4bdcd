/*
 * Lets a signed-in user change their password. A click on the OK button runs buildRequestParams,
 * which checks the three fields and, if they pass, builds a form from stored user data and MD5
 * digests of both passwords. The form is posted asynchronously, with handler, a
 * ChangePasswordHandler bound to this activity, as the target. initViews must run before any
 * click, because it binds the fields and creates the spinner dialog shown before each post.
 */
package com.norvalix.activity.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evvalia.activity.R;
import com.telrotor.hostdb.HostDao;
import com.telrotor.net.HttpHelper;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.Md5Hasher;
import com.telrotor.protocol.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ChangePassword extends Activity implements View.OnClickListener {
	private Button backButton;
	private HostDao dataCache;
	private ImageButton okButton;
	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	ProgressDialog progressDialog;

	@SuppressLint("HandlerLeak")
	Handler handler = new ChangePasswordHandler(this);

	/**
	 * Returns null after showing a toast when a check fails, so the caller sends nothing. Checks
	 * run in order (old length, new length, match), so only the first failure is reported. Trimmed
	 * lengths 6 to 18 inclusive pass: a 5- or 19-character entry is rejected.
	 */
	private List buildRequestParams() {
		String newPassword;
		String confirmPassword;
		String oldPassword = oldPasswordInput.getText().toString().trim();
		newPassword = newPasswordInput.getText().toString().trim();
		confirmPassword = confirmPasswordInput.getText().toString().trim();
		if (oldPassword.length() < 6 || oldPassword.length() > 18) {
			ToastUtils.showCenterToast(ChangePassword.this, getResources()
					.getString(R.string.password_requst));
			return null;
		}
		if (newPassword.length() < 6 || newPassword.length() > 18) {
			ToastUtils.showCenterToast(getApplicationContext(), getResources()
					.getString(R.string.password_requst));
			return null;
		}
		// Both values were trimmed above, so trailing spaces in either field do not cause a
		// mismatch.
		if (!newPassword.equals(confirmPassword)) {
			ToastUtils.showCenterToast(getApplicationContext(), getResources()
					.getString(R.string.passwordnoequel));
			return null;
		}
		// The identity fields come from the usermessage preference group, not from the form.
		String key = PrefsHelper
				.getPref(getApplicationContext(), "usermessage", "key");
		String username = PrefsHelper.getPref(getApplicationContext(),
				"usermessage", "username");
		String userId = PrefsHelper.getPref(getApplicationContext(), "usermessage",
				"userid");
		List parameters = new ArrayList();
		parameters.add(new BasicNameValuePair("userid", userId));
		// Both passwords go out as Md5Hasher digests rather than as the typed text.
		parameters.add(new BasicNameValuePair("password", Md5Hasher
				.hash(oldPassword)));
		parameters.add(new BasicNameValuePair("newpassword", Md5Hasher
				.hash(newPassword)));
		parameters.add(new BasicNameValuePair("username", username));
		parameters.add(new BasicNameValuePair("key", key));
		return parameters;
	}

	void initViews() {
		oldPasswordInput = (EditText) findViewById(R.id.oldpassword);
		newPasswordInput = (EditText) findViewById(R.id.password);
		confirmPasswordInput = (EditText) findViewById(R.id.password2);
		backButton = (Button) findViewById(R.id.btn_back);
		dataCache = new HostDao(getApplicationContext());
		okButton = (ImageButton) findViewById(R.id.btn_ok);
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(false);
	}

	@Override
	public void onClick(View v) {
		List parameters;
		switch (v.getId()) {
		case R.id.btn_ok:
			parameters = buildRequestParams();
			// A null list means validation failed and a toast is already up, so neither the dialog
			// nor the request follows.
			if (parameters != null) {
				progressDialog.show();
				HttpHelper
						.postFormAsync(handler,
								"https://alarm.service.example/api/changepassword.aspx?",
								parameters);
			}
			break;
		case R.id.checkhistory:
			Intent intent = new Intent(getApplicationContext(), History.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.changepassword);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Closes the HostDao opened in initViews before the activity is torn down.
		if (dataCache != null) {
			dataCache.close();
		}
		super.onDestroy();
	}
}
