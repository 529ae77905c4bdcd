/*
 * Login screen that checks the typed username and password, builds the form fields for a login
 * request, and copies the server's reply into preferences and the HostDao device table. onCreate
 * sets the layout, finds the views and attaches click listeners held in separate listener classes.
 * If the flags/flag preference is set, onCreate opens HostList right away. Each onStart ticks the
 * remember box under that same preference and refills both fields from the saved account.
 * buildLoginParams returns null after a toast when input fails its checks, so callers must test
 * for null. handleLoginResponse is where the database is opened, and onDestroy closes it.
 */
package com.norvalix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalia.activity.R;
import com.telrotor.hostdb.HostDao;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.JsonParser;
import com.telrotor.protocol.Md5Hasher;
import com.telrotor.protocol.PrefsHelper;
import com.telrotor.status.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity{

		private String savedAccount;//用于存储用户名的变量
		private String savedPassword;//用于存储密码的变量
		/**
		 * Self reference used as the Context for the address preference writes in
		 * handleLoginResponse.
		 */
		LoginActivity activity = this;
		Handler handler = new LoginHandler(this);
		/**
		 * Created only in handleLoginResponse, so it stays null until a login reply is processed;
		 * onDestroy checks for null before closing.
		 */
		HostDao database;
		SharedPreferences preferences;
		ProgressDialog progressDialog;
		EditText usernameInput,passwordInput;
		CheckBox rememberBox;
		private Button loginButton,registerButton;
		private TextView forgetPasswordView;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			//设置布局
			super.onCreate(savedInstanceState);
			setContentView(R.layout.login);
			initViews();
			bindListeners();
			// HostList is started on top of this screen with isload false; this activity is not
			// finished here.
			if(PrefsHelper.getFlag(this, "flags", "flag")) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, HostList.class);
				intent.putExtra("isload", false);
				startActivity(intent);
				System.gc();
			}
		}
		
		@Override
		protected void onDestroy()
		{
			super.onDestroy();
			if (database!=null) {
				database.close();
			}	
		}
		 
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// After finish, System.exit(0) ends the whole process, so the back key leaves no other
			// activity of the app alive.
			if (keyCode == KeyEvent.KEYCODE_BACK) {	
				finish();
				System.gc();
				System.exit(0);
				cleanup();
			}
			return super.onKeyDown(keyCode, event);
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onStart() {
			super.onStart();
			// onStart runs every time the screen becomes visible, so the fields are reloaded from
			// preferences each time and any typed text is replaced.
			if(PrefsHelper.getFlag(this, "flags", "flag")) //如果有保存用户名密码
			{
				rememberBox.setChecked(true);//复选框打勾
			}
			loadSavedAccount();//将保存的用户名密码赋值
		}

		private void initViews() {
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			//构件寻找
			usernameInput = (EditText) findViewById(R.id.username);
	        passwordInput = (EditText) findViewById(R.id.password);
	        forgetPasswordView = (TextView) findViewById(R.id.register_tv_forgetpassword);
	        forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	        rememberBox = (CheckBox) findViewById(R.id.register_bt_treaty);
	        loginButton = (Button) findViewById(R.id.login);
	        registerButton = (Button) findViewById(R.id.reglist);
	        
	        // One spinner dialog is built here and reused; touches outside it do not dismiss it.
	        progressDialog = new ProgressDialog(this);
	        progressDialog.setCanceledOnTouchOutside(false);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getString(R.string.wait));
			progressDialog.setIndeterminate(false);
			usernameInput.addTextChangedListener(new UsernameWatcher(this));
		}
		
		final void cleanup()
		{
			
		}

		private void bindListeners() {
			loginButton.setOnClickListener(new LoginClickListener(this));
			registerButton.setOnClickListener(new RegListClickListener(this));
			forgetPasswordView.setOnClickListener(new ForgotPasswordClickListener(this));
		}
		
		/**
		 * Trims both fields, then requires a username of 6 to 24 characters and a password of 6 to
		 * 18, returning appkey, username and hashed password in that order. Example: username
		 * "abc" has 3 characters, so only the username toast appears and null is returned, even if
		 * the password is also too short.
		 */
		final List buildLoginParams() {	
			
			List<NameValuePair> params = null;
			String name = usernameInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			// The username is checked first, so at most one toast is shown per call.
			if (name.length() >= 6 && name.length() <= 24) {
				if (password.length() >= 6 && password.length() <= 18) {
					params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("appkey",
							"YOUR_APP_KEY"));
					params.add(new BasicNameValuePair("username", name));
					// Hashing comes after the length check, so the 6 to 18 rule applies to the
					// plain password.
					password = Md5Hasher.hash(password);
					params.add(new BasicNameValuePair("password", password));
					
				} else {
					ToastUtils.showCenterToast(LoginActivity.this, getResources()
							.getString(R.string.password_requst));

				}
			} else {
				ToastUtils.showCenterToast(LoginActivity.this, getResources()
						.getString(R.string.usename_requst));
			}			
			
			return params;
		}

		//将保存的用户名密码赋值
		private void loadSavedAccount() {
			savedAccount = PrefsHelper.getPref(this,"persion_account","account");
			savedPassword = PrefsHelper.getPref(this,"persion_account","password");
			
			this.usernameInput.setText(savedAccount);//赋值给用户名
			this.passwordInput.setText(savedPassword);//赋值给密码
		}
		
		void handleLoginResponse(String result) {
			try {
				// The server address from MyApp's statics is saved before parsing, so it stays
				// stored even when the reply is not valid JSON.
				PrefsHelper.putPref(activity, "address", "ip", MyApp.serverIp);
				PrefsHelper.putPref(activity, "address", "port", MyApp.serverPort+"");
				JSONObject jsonObject = new JSONObject(result);
				String userId = JsonParser.optJsonString(jsonObject, "userid");
				PrefsHelper.putPref(getApplicationContext(), "usermessage", "key", JsonParser.optJsonString(jsonObject, "key"));			
				PrefsHelper.putPref(getApplicationContext(), "usermessage", "username", JsonParser.optJsonString(jsonObject, "username"));
				PrefsHelper.putPref(getApplicationContext(), "usermessage", "userid", userId);
				PrefsHelper.putPref(getApplicationContext(), "usermessage", "phone", JsonParser.optJsonString(jsonObject, "phone"));
				PrefsHelper.putPref(getApplicationContext(), "usermessage", "email", JsonParser.optJsonString(jsonObject, "email"));
				// Stored hosts for this user id are deleted before the reply's devices are
				// written. Each device is then looked up by its productid: a match is updated in
				// place, and a device with no match is inserted as a new DeviceStatus.
				database = new HostDao(getApplicationContext());
				database.deleteAllHosts(userId);
				// An empty-string data value means no devices. A missing data key, or a non-empty
				// value that is not an array, throws JSONException, which is caught below.
				if(!jsonObject.get("data").equals("")){
					JSONArray deviceArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < deviceArray.length(); i++) {
						JSONObject deviceObject = (JSONObject) deviceArray.opt(i);
						DeviceStatus host = database.queryHostByNumber(deviceObject.getString("productid"));
						if(host!=null){
							host = JsonParser.parseDeviceInfo(deviceObject, host,userId);
							System.out.println(host.getHostName());
							database.updateHost(host);
						}else{
							host = JsonParser.parseDeviceInfo(deviceObject, new DeviceStatus(),userId);
							database.addHost(host);
						}	
					}
				}				
			} catch (JSONException e) {
				// Parsing errors are only printed; user fields and rows written before the failure
				// stay saved.
				e.printStackTrace();
			}
			return;
		}
}
