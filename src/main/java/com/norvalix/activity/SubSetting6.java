/*
 * Sets the host's AloneDelay in seconds, picked on a wheel from 0 to 300, and sends it to the host
 * by SMS. At startup the saved value is read from the HostDao record and shown on both the wheel
 * and a button label. On confirm, the wheel's value is saved to the record and queued as a single
 * SMS task. The SmsTaskQueue calls back to show and dismiss a shared progress dialog, and an SMS
 * receiver is registered only while the activity is in the foreground.
 */
package com.norvalix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvalia.activity.R;
import com.telrotor.command.CommandBuilder;
import com.telrotor.hostdb.HostDao;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.PrefsHelper;
import com.telrotor.sms.SmsTaskQueue;
import com.telrotor.sms.TaskStartListener;
import com.telrotor.sms.TaskStopListener;
import com.telrotor.status.DeviceStatus;
import com.telrotor.wheel.widget.WheelView;
import com.telrotor.wheel.widget.adapters.NumericWheelAdapter;

import java.util.concurrent.LinkedBlockingQueue;

public class SubSetting6 extends Activity implements View.OnClickListener,
		TaskStartListener, TaskStopListener {
	private Button backButton;
	WheelView delayWheel;
	Button delayButton;

	TextView titleView;
	/**
	 * Non-null only between onResume and onPause, which keeps unregisterSmsReceiver from
	 * unregistering twice.
	 */
	SubSetting6SmsReceiver smsReceiver = null;
	HostDao store;
	ProgressDialog progressDialog;
	CommandBuilder requestBuilder;
	SmsTaskQueue sender;
	String dialogMessage = null;

	private DialogInterface.OnKeyListener keyListener = new SubSetting6KeyListener(
			this);

	/**
	 * Rejects a host number shorter than 6 characters with a toast. Otherwise the wheel index
	 * becomes the delay text, e.g. index 45 gives "45", which is stored on the record through
	 * HostDao and then sent as a one-task SMS queue.
	 */
	private void sendDelay(DeviceStatus cur) {

		if (cur.getHostNumber() == null || cur.getHostNumber().length() < 6) {
			ToastUtils.showCenterToast(getApplicationContext(),
					getString(R.string.nophone));
			return;
		}
		String delay = String.valueOf(delayWheel.getCurrentItem());
		if (!delay.equals("")) {
			cur.setAloneDelay(delay);
			store.updateHost(cur);
			LinkedBlockingQueue tasks = new LinkedBlockingQueue();
			tasks.add(sender.createTask(cur.getHostNumber(),
					requestBuilder.getAloneDelayCommand(delay)));
			sender.setTaskQueue(tasks);
			sender.runNextTask();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			sendDelay(loadHost());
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

	/**
	 * Restores the saved delay on the button and the wheel; with none saved, only the button shows
	 * 0. Integer.parseInt throws if the stored text is not a decimal integer.
	 */
	void showDelay(DeviceStatus cur) {
		if (cur.getAloneDelay() != null) {
			int delay = Integer.parseInt(cur.getAloneDelay());
			delayButton.setText(formatDelay(delay));
			delayWheel.setCurrentItem(delay);
		} else {
			delayButton.setText(formatDelay(0));
		}
	}

	/**
	 * The plural string is used only above 1, so 0 and 1 take the singular: 5 gives "5 " plus
	 * Seconds, 1 gives "1 " plus Second.
	 */
	String formatDelay(int delay) {
		if (delay > 1) {
			return delay + " " + getString(R.string.Seconds);
		} else {
			return delay + " " + getString(R.string.Second);
		}
	}

	void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		delayButton = (Button) findViewById(R.id.btn_alonedelay);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		delayWheel = (WheelView) findViewById(R.id.wv_alonydelay);
		// Wheel positions map one to one onto seconds 0 through 300, which is why sendDelay and
		// showDelay use the item index directly as the delay.
		delayWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 300));

		delayWheel.addChangingListener(new SubSetting6WheelListener(this));

		// One spinner, not cancellable by touching outside, with back-key and cancel events passed
		// to listeners given this activity.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setIndeterminate(false);
		progressDialog.setOnKeyListener(keyListener);
		progressDialog
				.setOnCancelListener(new SubSetting6CancelListener(this));
		sender = new SmsTaskQueue(getApplicationContext());
		sender.setStartListener(this);
		sender.setStopListener(this);
		requestBuilder = new CommandBuilder(this);
		store = new HostDao(this);
		// Runs last because it needs store, delayButton and delayWheel assigned above.
		showDelay(loadHost());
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
		IntentFilter filter = new IntentFilter("com.ssg.broadcast.SMSreceiver");
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		smsReceiver = new SubSetting6SmsReceiver(this);
		registerReceiver(smsReceiver, filter);
	}

	private void unregisterSmsReceiver() {
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}

	/**
	 * An empty MyApp.productId is filled from the "hostid" preference in "host" and kept for later
	 * calls, then that host's record is read from HostDao.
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
		setContentView(R.layout.activity_sub_setting6);
		initViews();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case 1:
			// With no message set, no dialog is built and null is returned for id 1.
			if (dialogMessage != null) {
				View contentView = LayoutInflater.from(this).inflate(
						R.layout.dialog_message, null);
				((TextView) contentView.findViewById(R.id.tv_message))
						.setText(dialogMessage);
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.dialognotice)
						.setView(contentView)
						.setPositiveButton(R.string.ok,
								new SubSetting6FinishListener(this))
						.setNegativeButton(R.string.Cancel,
								new SubSetting6NoOpClickListener(this)).create();
			}
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			// Discards the managed instance so the next request for id 1 rebuilds it from the
			// current dialogMessage.
			removeDialog(id);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the database and drops pending SMS tasks; the null checks cover fields that
		// initViews did not assign.
		if (store != null)
			store.close();
		if (sender != null)
			sender.clearTasks();
		super.onDestroy();
	}

	@Override
	public void onQueueEmpty() {
		progressDialog.dismiss();
	}
}
