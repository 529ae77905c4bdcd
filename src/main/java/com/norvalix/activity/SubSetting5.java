/*
 * Lets the user set the alarm host's password in one of two ways. When radio button id2 is
 * checked, the password is posted as JSON through HttpHelper. Otherwise it is sent as an SMS
 * command to the host's phone number through an SmsTaskQueue. The host record is looked up in
 * HostDao by the product id kept on MyApp, and only the SMS path writes the new password back to
 * the record. At startup the activity posts a query with request code 1, and network replies go to
 * handler. The queue's callbacks and both requests share one progress dialog, and an SMS receiver
 * is registered only while the activity is in the foreground.
 */
package com.norvalix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalia.activity.R;
import com.telrotor.command.CommandBuilder;
import com.telrotor.hostdb.HostDao;
import com.telrotor.net.HttpHelper;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.JsonParser;
import com.telrotor.protocol.PrefsHelper;
import com.telrotor.protocol.RequestParams;
import com.telrotor.sms.SmsTaskQueue;
import com.telrotor.sms.TaskStartListener;
import com.telrotor.sms.TaskStopListener;
import com.telrotor.status.DeviceStatus;

import java.util.concurrent.LinkedBlockingQueue;

public class SubSetting5 extends Activity implements View.OnClickListener,
		TaskStartListener, TaskStopListener {
	private Button backButton;
	EditText passwordField;
	/**
	 * Text for dialog id 1; while it is null, onCreateDialog returns null for that id.
	 */
	String dialogMessage = null;
	/**
	 * Non-null only between onResume and onPause; unregisterSmsReceiver relies on the null so it
	 * never unregisters twice.
	 */
	SubSetting5SmsReceiver smsReceiver = null;
	HostDao store;
	ProgressDialog progressDialog;
	CommandBuilder requestBuilder;
	SmsTaskQueue sender;
	DeviceStatus currentHost;
	TextView titleView;
	Handler handler = new SubSetting5Handler(this);

	private DialogInterface.OnKeyListener keyListener = new SubSetting5KeyListener(
			this);

	/**
	 * Rejects a host number shorter than 6 characters, e.g. "12345", and a trimmed password
	 * outside 4 to 6 characters, e.g. "123" or "1234567". Each rejection shows a toast and leaves
	 * the record and queue untouched.
	 */
	private void sendPassword(DeviceStatus cur) {
		if (cur.getHostNumber() == null || cur.getHostNumber().length() < 6) {
			ToastUtils.showCenterToast(getApplicationContext(),
					getString(R.string.nophone));
			return;
		}
		Editable pwdable = passwordField.getText();
		String pwdString = pwdable.toString().trim();
		if (pwdString.length() < 4 | pwdString.length() > 6) {
			Toast.makeText(getApplicationContext(), R.string.rate,
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			// The password is written through HostDao before the SMS is queued, so the stored
			// record changes even if the send does not complete.
			cur.setPassword(pwdString);
			currentHost = cur;
			store.updateHost(currentHost);

			// The sender gets a new one-task queue; runNextTask starts it, and onNextTask and
			// onQueueEmpty show and hide the spinner around it.
			LinkedBlockingQueue tasks = new LinkedBlockingQueue();
			tasks.add(sender.createTask(cur.getHostNumber(),
					requestBuilder.buildPasswordCommand(this, pwdString)));
			sender.setTaskQueue(tasks);
			sender.runNextTask();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Radio button id2 selects the web path and any other state the SMS path; either way
			// the host record is reloaded on each click.
			if (((RadioButton) findViewById(R.id.id2)).isChecked()) {
				submitPassword(loadHost());
			} else {
				sendPassword(loadHost());
			}
			break;
		case R.id.btn_back:
			this.finish();
			break;
		}

	}

	// ======================SmsTask Start======================
	@Override
	public void onNextTask() {
		progressDialog.show();
	}

	void submitPassword(DeviceStatus cur) {
		MainHost.lastStatus = 3;
		// The spinner is shown before validation and dismissed on the rejected branch; on the
		// accepted branch it stays up after the post starts.
		progressDialog.show();
		String pwd = passwordField.getText().toString().trim();
		if (pwd.length() < 4 || pwd.length() > 6) {
			progressDialog.dismiss();
			ToastUtils.showCenterToast(getApplicationContext(),
					getApplicationContext().getString(R.string.rate));
		} else {
			// Unlike sendPassword, this only changes the in-memory record and currentHost; nothing
			// is written to HostDao here.
			cur.setPassword(pwd);
			currentHost = cur;
			// The password goes out as JSON under the key sg_usercode, wrapped by RequestParams
			// with the same 9 that queryPassword uses.
			String jsonString = JsonParser.buildJson(
					new String[] { "sg_usercode" }, new String[] { pwd });
			HttpHelper.postFormAsync(handler,
					"https://alarm.vendor.example/api/check.aspx?",
					RequestParams.buildRequestParams(getApplicationContext(),
							jsonString, 9));
		}
	}

	@Override
	public void onQueueEmpty() {
		progressDialog.dismiss();
	}

	/**
	 * Shows the stored password, or "1234" when the record has none.
	 */
	void fillPassword(DeviceStatus cur) {
		if (cur.getPassword() != null) {
			passwordField.setText(cur.getPassword());
		} else {
			passwordField.setText("1234");
		}
	}

	void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		passwordField = (EditText) findViewById(R.id.et_pwd);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		// One progress dialog serves both the SMS queue and the web requests; a touch outside does
		// not cancel it, and back-key and cancel events go to listeners given this activity.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setIndeterminate(false);
		progressDialog.setOnKeyListener(keyListener);
		progressDialog
				.setOnCancelListener(new SubSetting5CancelListener(this));
		sender = new SmsTaskQueue(getApplicationContext());
		sender.setStartListener(this);
		sender.setStopListener(this);
		requestBuilder = new CommandBuilder(this);
		store = new HostDao(this);
		findViewById(R.id.id2)
				.setOnClickListener(new SubSetting5ClickListener(this));
		// These run last because they need store, passwordField and progressDialog assigned above.
		fillPassword(loadHost());
		queryPassword();
	}

	/**
	 * Sends the same request type as submitPassword but with empty JSON and request code 1,
	 * showing the spinner while it runs; the reply reaches handler.
	 */
	void queryPassword() {
		progressDialog.show();
		HttpHelper.postFormAsyncWithCode(handler,
				"https://alarm.vendor.example/api/check.aspx?",
				RequestParams.buildRequestParams(getApplicationContext(), "", 9),
				1);
	}

	@Override
	protected void onResume() {
		registerSmsReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterSmsReceiver();
		super.onPause();
	}

	private void registerSmsReceiver() {
		// Listens for both a custom broadcast action and the system SMS-received action.
		IntentFilter filter = new IntentFilter("com.ssg.broadcast.SMSreceiver");
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		smsReceiver = new SubSetting5SmsReceiver(this);
		registerReceiver(smsReceiver, filter);
	}

	private void unregisterSmsReceiver() {
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}

	/**
	 * An empty MyApp.productId is filled from the "hostid" preference in "host" and kept on the
	 * application object for later calls, then the record with that id is read from HostDao.
	 */
	DeviceStatus loadHost() {
		MyApp app = ((MyApp) getApplication());
		if (app.productId.equals("")) {
			app.productId = PrefsHelper.getPref(getApplicationContext(),
					"host", "hostid");
		}
		DeviceStatus ds = store.queryHostById(app.productId);
		return ds;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_setting5);
		initViews();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case 1:
			if (dialogMessage != null) {
				View contentView = LayoutInflater.from(this).inflate(
						R.layout.dialog_message, null);
				((TextView) contentView.findViewById(R.id.tv_message))
						.setText(dialogMessage);
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.dialognotice)
						.setView(contentView)
						.setPositiveButton(R.string.ok,
								new SubSetting5FinishListener(this))
						.setNegativeButton(R.string.Cancel,
								new SubSetting5NoOpClickListener(this)).create();
			}
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			// removeDialog discards the managed instance for id 1, so the next request for it goes
			// through onCreateDialog again and picks up the current dialogMessage.
			removeDialog(id);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the database and clears pending SMS tasks; the null checks cover fields that
		// initViews did not assign.
		if (store != null)
			store.close();
		if (sender != null)
			sender.clearTasks();
		super.onDestroy();
	}
}
