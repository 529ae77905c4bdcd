/*
 * A settings screen that reads the current host row from the local host database, shows its
 * language as a checked radio button, and on confirmation writes a new language to that row, to
 * the app's language setting and to preferences. It then sends the change to the host either as an
 * HTTP form post through messageHandler or as a single SMS task run by smsQueue. On creation it
 * also posts a query whose reply goes to the same handler. The SMS queue's start and stop
 * callbacks show and dismiss progressDialog, and an SMS broadcast receiver is registered only
 * between onResume and onPause.
 */
package com.norvalix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvalia.activity.R;
import com.telrotor.command.CommandBuilder;
import com.telrotor.command.LanguageCode;
import com.telrotor.command.LanguageIndex;
import com.telrotor.protocol.JsonParser;
import com.telrotor.protocol.PrefsHelper;
import com.telrotor.protocol.RequestParams;
import com.telrotor.hostdb.HostDao;
import com.telrotor.status.DeviceStatus;
import com.telrotor.sms.SmsTask;
import com.telrotor.sms.SmsTaskQueue;
import com.telrotor.sms.TaskStartListener;
import com.telrotor.sms.TaskStopListener;
import com.telrotor.net.HttpHelper;
import com.telrotor.net.ToastUtils;

import java.util.concurrent.LinkedBlockingQueue;

import app.language.LanguageManager;

// Lets the user choose the host's language, sent either by SMS or over HTTP.
public class SubSetting7 extends Activity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener, TaskStartListener,
		TaskStopListener {

	TextView titleView;
	Button backButton;
	RadioGroup languageGroup;
	/**
	 * The thirteen language buttons are bound in initViews; each one maps to one LanguageCode for
	 * matching and sending, and to one LanguageIndex for storage.
	 */
	private RadioButton englishButton;
	/**
	 * Stays null except between onResume and onPause, which lets unregisterSmsReceiver tell
	 * whether there is anything to remove.
	 */
	SubSetting7SmsReceiver smsReceiver = null;
	private RadioButton frenchButton;
	private RadioButton russianButton;
	private RadioButton danishButton;
	private RadioButton dutchButton;
	private RadioButton italianButton;
	private RadioButton swedishButton;
	private RadioButton germanButton;
	private RadioButton spanishButton;
	private RadioButton finnishButton;
	private RadioButton norwegianButton;
	private RadioButton portugueseButton;
	private RadioButton polishButton;

	/**
	 * Shown at the start of the HTTP path and by onNextTask in the SMS path, and dismissed by
	 * onQueueEmpty once the SMS queue has no tasks left.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Opened in initViews and closed in onDestroy; every read and write of the host row in this
	 * screen goes through it.
	 */
	HostDao hostDao;
	

	/**
	 * Receives the results of both HTTP posts made by this screen, the initial query and the
	 * language change.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new SubSetting7MessageHandler(this);
	/**
	 * Attached to progressDialog so that key presses while the spinner is visible are handled here
	 * rather than by the default dialog behaviour.
	 */
	private DialogInterface.OnKeyListener keyListener = new SubSetting7BackKeyListener(this);

	/**
	 * Text for dialog 1; onCreateDialog builds nothing for that id while this is null.
	 */
	String dialogMessage = null;
	
	/**
	 * Set only on the HTTP path, just before the post, so the device whose language was sent is
	 * still available when the reply arrives.
	 */
	DeviceStatus currentDevice;

	/**
	 * Binds views and builds the helpers, then checks the button that matches the stored language.
	 * hostDao has to be created before loadDevice runs, because loadDevice queries it.
	 */
	void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		languageGroup = (RadioGroup) findViewById(R.id.grouplanguage);

		englishButton = (RadioButton) findViewById(R.id.rdb1);
		frenchButton = (RadioButton) findViewById(R.id.rdb2);
		russianButton = (RadioButton) findViewById(R.id.rdb3);
		danishButton = (RadioButton) findViewById(R.id.rdb4);
		dutchButton = (RadioButton) findViewById(R.id.rdb5);
		italianButton = (RadioButton) findViewById(R.id.rdb6);
		swedishButton = (RadioButton) findViewById(R.id.rdb7);
		germanButton = (RadioButton) findViewById(R.id.rdb8);
		spanishButton = (RadioButton) findViewById(R.id.rdb9);
		finnishButton = (RadioButton) findViewById(R.id.rdb10);
		norwegianButton = (RadioButton) findViewById(R.id.rdb11);
		portugueseButton = (RadioButton) findViewById(R.id.rdb12);
		polishButton = (RadioButton) findViewById(R.id.rdb13);

		findViewById(R.id.btn_ok).setOnClickListener(this);

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setIndeterminate(false);
		progressDialog.setOnKeyListener(keyListener);
		progressDialog.setOnCancelListener(new SubSetting7CancelListener(this));
		// The queue reports to this activity through onNextTask and onQueueEmpty; both listeners
		// are set here, before any task can be queued.
		smsQueue = new SmsTaskQueue(getApplicationContext());
		smsQueue.setStartListener(this);
		smsQueue.setStopListener(this);

		hostDao = new HostDao(this);
		DeviceStatus device = loadDevice();
		selectLanguageButton(device);
	}
	
	/**
	 * Looks the host row up by the application's product id. If that id is an empty string, it is
	 * first filled from the "host"/"hostid" preference. The id must not be null, since equals is
	 * called on it.
	 */
	DeviceStatus loadDevice() {
		MyApp application = (MyApp) getApplication();
		if (application.productId.equals("")) {
			application.productId = PrefsHelper.getPref(
					getApplicationContext(), "host", "hostid");
		}
		DeviceStatus device = hostDao.queryHostById(application.productId);
		return device;
	}
	
	/**
	 * Only checks a button and never unchecks one, so it relies on being called once, right after
	 * the views are bound.
	 */
	void selectLanguageButton(DeviceStatus device) {
		// The language field holds the host's language code. One- and two-digit values are
		// left-padded to four digits before matching, so "7" becomes "0007" and "12" becomes
		// "0012". Longer values are compared as they are. A null value or an unmatched code leaves
		// every button unchecked.
		if(device.getLanguage() != null) {		
			String language = device.getLanguage();
			// Pad short codes to four digits
			if (language.length() == 1) {
				language = "000" + language;
			}else if (language.length() == 2) {
				language = "00" + language;
			}
			System.out.println(language);
			if (language.equals(LanguageCode.English.toString())) {
				englishButton.setChecked(true);
			}else if (language.equals(LanguageCode.Francais.toString())) {
				frenchButton.setChecked(true);
			}else if (language.equals(LanguageCode.Russian.toString())) {
				russianButton.setChecked(true);
			}else if (language.equals(LanguageCode.Danish.toString())) {
				danishButton.setChecked(true);
			}else if (language.equals(LanguageCode.Nederlands.toString())) {
				dutchButton.setChecked(true);
			}else if (language.equals(LanguageCode.Italiano.toString())) {
				italianButton.setChecked(true);
			}else if (language.equals(LanguageCode.Swedish.toString())) {
				swedishButton.setChecked(true);
			}else if (language.equals(LanguageCode.German.toString())) {
				germanButton.setChecked(true);
			}else if (language.equals(LanguageCode.Spanish.toString())) {
				spanishButton.setChecked(true);
			}else if (language.equals(LanguageCode.Finnish.toString())) {
				finnishButton.setChecked(true);
			}else if (language.equals(LanguageCode.Norwegian.toString())) {
				norwegianButton.setChecked(true);
			}else if (language.equals(LanguageCode.Portuguese.toString())) {
				portugueseButton.setChecked(true);
			}else if (language.equals(LanguageCode.Polish.toString())) {
				polishButton.setChecked(true);
			}			
		}
				
	}
	
	/**
	 * Every check is a separate if rather than an else-if, so if more than one button reported
	 * checked, the last matching block would decide the stored values. When no button is checked,
	 * the row and LanguageManager are left as they were, yet the post still goes out with the
	 * row's existing language.
	 */
	void applyLanguageByHttp(DeviceStatus device) {
		
		// The spinner is shown before any work starts; this method never dismisses it.
		progressDialog.show();
		
		if (englishButton.isChecked()) {
			LanguageManager.setLanguage(0);
			device.setLanguage(LanguageIndex.English.toString());
			hostDao.updateHost(device);
		}
		if (frenchButton.isChecked()) {
			LanguageManager.setLanguage(1);
			device.setLanguage(LanguageIndex.Francais.toString());
			hostDao.updateHost(device);
		}
		if (russianButton.isChecked()) {
			LanguageManager.setLanguage(2);
			device.setLanguage(LanguageIndex.Russian.toString());
			hostDao.updateHost(device);
		}
		if (danishButton.isChecked()) {
			LanguageManager.setLanguage(3);
			device.setLanguage(LanguageIndex.Danish.toString());
			hostDao.updateHost(device);
		}
		if (dutchButton.isChecked()) {
			LanguageManager.setLanguage(4);
			device.setLanguage(LanguageIndex.Nederlands.toString());
			hostDao.updateHost(device);
		}
		if (italianButton.isChecked()) {
			LanguageManager.setLanguage(5);
			device.setLanguage(LanguageIndex.Italiano.toString());
			hostDao.updateHost(device);
		}
		if (spanishButton.isChecked()) {
			LanguageManager.setLanguage(8);
			device.setLanguage(LanguageIndex.Spanish.toString());
			hostDao.updateHost(device);
		}
		if (germanButton.isChecked()) {
			LanguageManager.setLanguage(7);
			device.setLanguage(LanguageIndex.German.toString());
			hostDao.updateHost(device);
		}

		if (swedishButton.isChecked()) {
			LanguageManager.setLanguage(6);
			device.setLanguage(LanguageIndex.Swedish.toString());
			hostDao.updateHost(device);
		}
		if (finnishButton.isChecked()) {
			LanguageManager.setLanguage(9);
			device.setLanguage(LanguageIndex.Finnish.toString());
			hostDao.updateHost(device);
		}
		if (norwegianButton.isChecked()) {
			LanguageManager.setLanguage(10);
			device.setLanguage(LanguageIndex.Norwegian.toString());
			hostDao.updateHost(device);
		}
		if (portugueseButton.isChecked()) {
			LanguageManager.setLanguage(0);
			device.setLanguage(LanguageIndex.Portuguese.toString());
			hostDao.updateHost(device);
		}
		if (polishButton.isChecked()) {
			LanguageManager.setLanguage(0);
			device.setLanguage(LanguageIndex.Polish.toString());
			hostDao.updateHost(device);
		}
		// Stores the app-side language number as text. For example, German sets LanguageManager to
		// 7, so "languagetype" becomes "7".
		PrefsHelper.putPref(SubSetting7.this, "Language_Lable","languagetype",new StringBuilder(String.valueOf(LanguageManager.getLanguage())).toString());
		// Reloads the app's language right away, so the new choice takes effect without waiting
		// for the host to reply.
		LanguageManager.loadLanguage(SubSetting7.this);
		
		
		currentDevice = device;
		// The request body carries a single field, sg_language, holding the LanguageIndex string
		// that was just written to the row.
		String json = JsonParser.buildJson(
				new String[] { "sg_language" },
				new String[] { device.getLanguage() });

		// The request is sent asynchronously, and its outcome arrives through messageHandler
		// rather than as a return value.
		HttpHelper.postFormAsync(
				messageHandler,
				"https://alarm.service.example/api/check.aspx?",
				RequestParams.buildRequestParams(getApplicationContext(), json,
						10));
		
	}

	/**
	 * Unlike the HTTP path, the row and app language are updated before any SMS is sent, so they
	 * change even if the message is never delivered. Each checked block overwrites smsTask, so at
	 * most one task is queued.
	 */
	void sendLanguageSms(DeviceStatus device) {

		// The host number is used as the destination number. A null value or one shorter than six
		// characters stops the method before any host row or language setting is touched.
		if (device.getHostNumber() == null || device.getHostNumber().length() < 6) {
			ToastUtils.showCenterToast(
					getApplicationContext(), getString(R.string.nophone));
			return;
		}
		
		// A fresh queue is made on each call and handed to smsQueue, so a previous confirmation's
		// tasks are not carried into this one.
		LinkedBlockingQueue smsTaskQueue = new LinkedBlockingQueue();
		SmsTask smsTask = null;
		if (englishButton.isChecked()) {
			device.setLanguage(LanguageIndex.English.toString());			
			hostDao.updateHost(device);			
			LanguageManager.setLanguage(0);
			smsTask = smsQueue.createTask(device.getHostNumber(),
					CommandBuilder.formatLanguage(LanguageCode.English));
		}
		if (frenchButton.isChecked()) {
			LanguageManager.setLanguage(1);
			device.setLanguage(LanguageCode.Francais.toString());			
			hostDao.updateHost(device);
			smsTask = smsQueue.createTask(device.getHostNumber(),
					CommandBuilder.formatLanguage(LanguageCode.Francais));
		}
		if (russianButton.isChecked()) {
			LanguageManager.setLanguage(2);
			device.setLanguage(LanguageIndex.Russian.toString());			
			hostDao.updateHost(device);
			smsTask = smsQueue.createTask(device.getHostNumber(),
					CommandBuilder.formatLanguage(LanguageCode.Russian));
			
		}
		if (danishButton.isChecked()) {
			LanguageManager.setLanguage(3);
			device.setLanguage(LanguageIndex.Danish.toString());
			hostDao.updateHost(device);
			smsTask = smsQueue.createTask(device.getHostNumber(),
					CommandBuilder.formatLanguage(LanguageCode.Danish));
		}
		if (dutchButton.isChecked()) {
			LanguageManager.setLanguage(4);
			device.setLanguage(LanguageIndex.Nederlands.toString());			
			hostDao.updateHost(device);
			smsTask = smsQueue.createTask(device.getHostNumber(),
					CommandBuilder.formatLanguage(LanguageCode.Nederlands));
		}
		if (italianButton.isChecked()) {
			LanguageManager.setLanguage(5);
			device.setLanguage(LanguageIndex.Italiano.toString());			
			hostDao.updateHost(device);
			smsTask = smsQueue.createTask(device.getHostNumber(),
					CommandBuilder.formatLanguage(LanguageCode.Italiano));
		}
		if (spanishButton.isChecked()) {
			LanguageManager.setLanguage(8);
			device.setLanguage(LanguageIndex.Spanish.toString());			
			hostDao.updateHost(device);
			smsTask = smsQueue.createTask(device.getHostNumber(),
					CommandBuilder.formatLanguage(LanguageCode.Spanish));
		}
		if (germanButton.isChecked()) {
			LanguageManager.setLanguage(7);
			device.setLanguage(LanguageIndex.German.toString());
			hostDao.updateHost(device);
			smsTask = smsQueue.createTask(device.getHostNumber(),
					CommandBuilder.formatLanguage(LanguageCode.German));
		}

		if (swedishButton.isChecked()) {
			LanguageManager.setLanguage(6);
			device.setLanguage(LanguageIndex.Swedish.toString());			
			hostDao.updateHost(device);
			smsTask = smsQueue.createTask(device.getHostNumber(),
					CommandBuilder.formatLanguage(LanguageCode.Swedish));
		}
		if (finnishButton.isChecked()) {
			LanguageManager.setLanguage(9);
			device.setLanguage(LanguageIndex.Finnish.toString());			
			hostDao.updateHost(device);
			smsTask = smsQueue.createTask(device.getHostNumber(),
					CommandBuilder.formatLanguage(LanguageCode.Finnish));
		}
		if (norwegianButton.isChecked()) {
			LanguageManager.setLanguage(10);
			device.setLanguage(LanguageIndex.Norwegian.toString());			
			hostDao.updateHost(device);
			smsTask = smsQueue.createTask(device.getHostNumber(),
					CommandBuilder.formatLanguage(LanguageCode.Norwegian));
		}
		if (portugueseButton.isChecked()) {
			LanguageManager.setLanguage(0);
			device.setLanguage(LanguageIndex.Portuguese.toString());			
			hostDao.updateHost(device);
			smsTask = smsQueue.createTask(device.getHostNumber(),
					CommandBuilder.formatLanguage(LanguageCode.Portuguese));
		}
		if (polishButton.isChecked()) {
			LanguageManager.setLanguage(0);
			device.setLanguage(LanguageIndex.Polish.toString());			
			hostDao.updateHost(device);
			smsTask = smsQueue.createTask(device.getHostNumber(),
					CommandBuilder.formatLanguage(LanguageCode.Polish));
		}
		
		// This runs even when no button is checked. In that case it writes back the current
		// LanguageManager value and sends no SMS.
		PrefsHelper.putPref(SubSetting7.this, "Language_Lable","languagetype",new StringBuilder(String.valueOf(LanguageManager.getLanguage())).toString());
		LanguageManager.loadLanguage(SubSetting7.this);
		// smsTask stays null when no button is checked, and then nothing is queued and the spinner
		// is never shown.
		if (smsTask != null) {
			smsTaskQueue.add(smsTask);
			smsQueue.setTaskQueue(smsTaskQueue);
			// Starting the queue leads to onNextTask, which shows the spinner; when the queue
			// drains, onQueueEmpty dismisses it.
			smsQueue.runNextTask();
		}
	}

	/**
	 * Called once from onCreate. It posts with an empty JSON body and passes 1 as an extra
	 * argument, which applyLanguageByHttp does not pass.
	 */
	void queryLanguage() {
		HttpHelper.postFormAsyncWithCode(
				messageHandler,
				"https://alarm.service.example/api/check.aspx?",
				RequestParams.buildRequestParams(getApplicationContext(), "",
						10),
				1);
	}

	/**
	 * Listens both for the system SMS_RECEIVED broadcast and for the app's own SMS broadcast
	 * action, so replies reach SubSetting7SmsReceiver while this screen is in front.
	 */
	private void registerSmsReceiver() {
		IntentFilter filter;
		filter = new IntentFilter("com.ssg.broadcast.SMSreceiver");
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		smsReceiver = new SubSetting7SmsReceiver(this);
		registerReceiver(smsReceiver, filter);
	}

	/**
	 * Returns early when no receiver is registered, so calling it twice in a row does nothing the
	 * second time.
	 */
	private void unregisterSmsReceiver() {
		if (smsReceiver == null)
			return;

		this.unregisterReceiver(smsReceiver);
		smsReceiver = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_setting7);
		// initViews has to finish before queryLanguage, because the reply goes to messageHandler
		// and the views and hostDao must already exist.
		initViews();
		queryLanguage();
	}
	
	/**
	 * Created in initViews; onDestroy checks it for null, because it may be reached before
	 * initViews has run.
	 */
	SmsTaskQueue smsQueue;	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// Returns null when no message is set, in which case no dialog is shown for id 1.
			if (dialogMessage != null) {
				LayoutInflater inflater = LayoutInflater.from(this);
				View messageView = inflater.inflate(R.layout.dialog_message,
						null);
				TextView messageTextView = (TextView) messageView
						.findViewById(R.id.tv_message);
				messageTextView.setText(dialogMessage);
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.dialognotice)
						.setView(messageView)
						.setPositiveButton(R.string.ok,
								new SubSetting7FinishClickListener(this))
						.setNegativeButton(R.string.Cancel,
								new SubSetting7NoOpClickListener(this)).create();
			}
			break;
		}
		return dialog;
	}

	/**
	 * Removing dialog 1 here drops the cached instance, so the next request for it calls
	 * onCreateDialog again and picks up the current dialogMessage.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			removeDialog(id);
			break;
		}
	}

	/**
	 * The receiver is removed before the superclass call, so no SMS broadcast is delivered to this
	 * screen while it is paused.
	 */
	@Override
	protected void onPause() {
		unregisterSmsReceiver();
		super.onPause();
	}

	/**
	 * Paired with onPause, so exactly one receiver is registered at a time.
	 */
	@Override
	protected void onResume() {
		registerSmsReceiver();
		super.onResume();
	}

	/**
	 * Closes the database helper and drops any pending SMS tasks, so none start after the screen
	 * is gone.
	 */
	@Override
	protected void onDestroy() {
		if (hostDao != null) {
			hostDao.close();
		}
		if(smsQueue!=null)
		{
			smsQueue.clearTasks();
		}
		super.onDestroy();
	}
	/**
	 * Called by smsQueue when it has no more tasks; this ends the spinner started by onNextTask.
	 */
	@Override
	public void onQueueEmpty() {
		progressDialog.dismiss();		
	}

	/**
	 * Called by smsQueue as it starts each task; showing an already visible dialog keeps it open.
	 */
	@Override
	public void onNextTask() {
		progressDialog.show();		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The host row is reloaded on every click instead of being cached, so each send starts
			// from what is stored at that moment.
			DeviceStatus device = loadDevice();	
			// The button with id id2 selects the HTTP path; in every other case the language is
			// sent by SMS.
			RadioButton rb2 = (RadioButton) this.findViewById(R.id.id2);
			if (rb2.isChecked()) {
				applyLanguageByHttp(device);
			} else {
				sendLanguageSms(device);
			}
			break;

		case R.id.btn_back:
			finish();
			break;

		}
	}

	/**
	 * The selection is read from the buttons only when OK is pressed, so changing the checked
	 * language does nothing by itself.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

}
