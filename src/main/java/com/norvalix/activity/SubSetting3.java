/*
 * Lets the user pick a delay time and an exit time, each 0 to 300 seconds on a wheel, for the host
 * record chosen by the application's productId. It sends them either to the server over HTTP or as
 * one SMS to the host's number, depending on the id2 radio button. bindViews sets up the wheels
 * and the spinner, starts a server query through queryDelay, and then fills the wheels from the
 * stored record. The same requestHandler receives both that query's reply and the result of
 * sendDelay. The SMS receiver is live only between onResume and onPause, and dialog 1 shows the
 * text held in message.
 */
package com.norvalix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvalia.activity.R;
import com.telrotor.command.CommandBuilder;
import com.telrotor.hostdb.HostDao;
import com.telrotor.net.HttpHelper;
import com.telrotor.net.Logger;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.JsonParser;
import com.telrotor.protocol.RequestParams;
import com.telrotor.sms.SmsTaskQueue;
import com.telrotor.sms.TaskStartListener;
import com.telrotor.sms.TaskStopListener;
import com.telrotor.status.DeviceStatus;
import com.telrotor.wheel.widget.WheelView;
import com.telrotor.wheel.widget.adapters.NumericWheelAdapter;

import java.util.concurrent.LinkedBlockingQueue;

@SuppressLint("HandlerLeak")
public class SubSetting3 extends Activity implements View.OnClickListener, TaskStartListener, TaskStopListener {
    private Button backButton;
    ProgressDialog progressDialog;
    SmsTaskQueue smsSender;
    SubSetting3SmsReceiver smsReceiver = null;
    CommandBuilder formatter;
    HostDao recordStore;
    WheelView delayWheel;
    WheelView exitWheel;
    TextView delayLabel;
    TextView exitLabel;
    /**
     * Receives the replies to both queryDelay and sendDelay.
     */
    Handler requestHandler = new SubSetting3ResultHandler(this);
    private DialogInterface.OnKeyListener keyListener = new SubSetting3BackKeyListener(this);
	/**
	 * Text for dialog 1; while it is null, onCreateDialog returns null.
	 */
	String message = null;
	/**
	 * Set by sendDelay; that path changes the record in memory only and does not call
	 * recordStore.updateHost.
	 */
	DeviceStatus currentRecord;

    /**
     * Registered from onResume and removed in onPause, so incoming SMS and the custom broadcast
     * are heard only while the activity is in the foreground.
     */
    private void registerSmsReceiver() {
        IntentFilter filter = new IntentFilter("com.ssg.broadcast.SMSreceiver");
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new SubSetting3SmsReceiver(this);
        registerReceiver(smsReceiver, filter);
    }

    private void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    /**
     * Uses the singular Second string for 0 and 1 and the plural otherwise: formatDelay(1) gives
     * "1 " plus Second, and formatDelay(30) gives "30 " plus Seconds.
     */
    String formatDelay(int value) {
        if (value <= 1) {
            return new StringBuilder(String.valueOf(value)).append(" ").append(getString(R.string.Second)).toString();
        }
        return new StringBuilder(String.valueOf(value)).append(" ").append(getString(R.string.Seconds)).toString();
    }

    @Override
    public void onNextTask() {
        this.progressDialog.show();
    }

    void sendDelay(DeviceStatus record) {
    	MainHost.lastStatus = 3;
    	progressDialog.show();
    	// Both adapters start at 0, so the wheel's current index equals the number of seconds
    	// shown; index 45 is sent as "45".
    	int delaytime = delayWheel.getCurrentItem();
		int exittime = exitWheel.getCurrentItem();
		Logger.log(delaytime + "   " + exittime);
		record.setDelayTime(String.valueOf(delaytime));
		record.setExitTime(String.valueOf(exittime));
		currentRecord = record;
		// The two values go under fixed JSON keys in the same order as the key array; the outcome
		// of the post arrives on requestHandler.
		String json = JsonParser.buildJson(new String[]{"sg_delayentry", "sg_delayexit"},new String[]{String.valueOf(delaytime), String.valueOf(exittime)});
		HttpHelper.postFormAsync(requestHandler, "https://api.service.example/api/check.aspx?", RequestParams.buildRequestParams(this.getApplicationContext(), json, 7));
    }

    /**
     * Follows the same singular and plural rule as formatDelay, but is used for the exit label.
     */
    String formatExitDelay(int value) {
        if (value <= 1) {
            return new StringBuilder(String.valueOf(value)).append(" ").append(getString(R.string.Second)).toString();
        }
        return new StringBuilder(String.valueOf(value)).append(" ").append(getString(R.string.Seconds)).toString();
    }

    @Override
    public void onQueueEmpty() {
        progressDialog.dismiss();
    }

    void saveAndSend(DeviceStatus record) {
        // A null host number, or one shorter than 6 characters, is rejected with the nophone
        // toast, and nothing is stored or sent.
        if ((record.getHostNumber() != null) && (record.getHostNumber().length() >= 6)) {
            String tmp1 = String.valueOf(delayWheel.getCurrentItem());
            String tmp2 = String.valueOf(exitWheel.getCurrentItem());
            if (!tmp1.equals("") && !tmp2.equals("")) {
                StringBuffer sb = new StringBuffer();
                // Each setting becomes its own command string from the CommandBuilder, and the two
                // are joined with a newline into one SMS body.
                String s1 = formatter.buildDelayTimeCommand(this, tmp1);
                String s2 = formatter.buildExitTimeCommand(this, tmp2);
                sb.append(s1 + "\n");
                sb.append(s2);
                record.setDelayTime(tmp1);
                record.setExitTime(tmp2);
                // The times are stored before the SMS is queued, so the database holds them
                // whether or not the message goes out.
                recordStore.updateHost(record);
                Logger.log("延时和退出:" + sb.toString());
                // A new one-task queue replaces any queue smsSender held before, and runNextTask
                // starts that single message.
                LinkedBlockingQueue q = new LinkedBlockingQueue();
                q.add(smsSender.createTask(record.getHostNumber(), sb.toString()));
                smsSender.setTaskQueue(q);
                smsSender.runNextTask();
            }
        } else {
        	Context context = getApplicationContext();
        	ToastUtils.showCenterToast(context, getString(R.string.nophone));
        }
    }

    /**
     * Order matters: progressDialog must exist before queryDelay shows it, and recordStore must
     * exist before fillFields(loadRecord()) reads through it.
     */
    void bindViews() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        this.backButton = (Button) findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this);
        this.delayLabel = (TextView) findViewById(R.id.tv_delaytime);
        this.exitLabel = (TextView) findViewById(R.id.tv_exit);
        this.delayWheel = (WheelView) findViewById(R.id.wv_delaytime);
        // Both wheels span 0 to 300, so stored times must fall in that range to match an item when
        // fillFields selects them.
        this.delayWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 300));
        this.delayWheel.addChangingListener(new SubSetting3FirstWheelListener(this));
        this.exitWheel = (WheelView) findViewById(R.id.wv_exit);
        this.exitWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 300));
		this.exitWheel.addChangingListener(new SubSetting3SecondWheelListener(this));
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage(getString(R.string.wait));
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setOnKeyListener(this.keyListener);
        this.progressDialog.setOnCancelListener(new SubSetting3CancelListener(this));
        this.smsSender = new SmsTaskQueue(this.getApplicationContext());
        this.smsSender.setStartListener(this);
        this.smsSender.setStopListener(this);
        this.formatter = new CommandBuilder(this);
        this.recordStore = new HostDao(this);
        findViewById(R.id.id2).setOnClickListener(new SubSetting3ClickListener(this));
        // The server query is only started here, and the stored record then fills the wheels
        // without waiting for its reply.
        queryDelay();
        fillFields(loadRecord());
    }

    void fillFields(DeviceStatus r) {
        if (r.getDelayTime() != null) {
            // Stored times must be decimal integer strings; anything else makes Integer.parseInt
            // throw NumberFormatException.
            int cur = Integer.parseInt(r.getDelayTime());
            this.delayLabel.setText(formatDelay(cur));
            this.delayWheel.setCurrentItem(cur);
        } else {
            // With no stored delay time, both the label and the wheel fall back to 0 seconds.
            this.delayLabel.setText(formatDelay(0));
            this.delayWheel.setCurrentItem(0);
        }
        if (r.getExitTime() != null) {
            int curExit = Integer.parseInt(r.getExitTime());
            this.exitLabel.setText(formatExitDelay(curExit));
            this.exitWheel.setCurrentItem(curExit);
            // The early return skips the default exit lines below, which run only when no exit
            // time is stored.
            return;
        }
        this.exitLabel.setText(formatExitDelay(0));
        this.exitWheel.setCurrentItem(0);
    }

    void queryDelay() {
        this.progressDialog.show();
        // Posts an empty JSON body with the extra argument 1, which sendDelay does not pass; the
        // reply lands on requestHandler.
        HttpHelper.postFormAsyncWithCode(requestHandler, "https://api.service.example/api/check.aspx?", RequestParams.buildRequestParams(this.getApplicationContext(), "", 7), 1);
    }

    DeviceStatus loadRecord() {
    	// Looks up the host by the productId held on the application object.
    	MyApp app = (MyApp) getApplication();
		return recordStore.queryHostById(app.productId);
	}

    public void onClick(View v) {
        // Each OK press reloads the record from recordStore before the wheel values are applied to
        // it.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                return;
            case R.id.btn_ok:
                // id2 checked: send through the server, otherwise by SMS
                RadioButton rb = (RadioButton) findViewById(R.id.id2);
                if (rb.isChecked()) {
                	sendDelay(loadRecord());
                } else {
                	saveAndSend(loadRecord());
                }
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_setting3);
        bindViews();
    }

    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        switch (id) {
        case 1:
			// For id 1 with message still null, no dialog is built and null is returned.
			if (message != null) {
				View xmlView = LayoutInflater.from(this).inflate(
						R.layout.dialog_message, null);
				TextView msg = (TextView) xmlView
						.findViewById(R.id.tv_message);
				msg.setText(message);
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.dialognotice)
						.setView(xmlView)
						.setPositiveButton(R.string.ok, new SubSetting3FinishListener(this))
						.setNegativeButton(R.string.Cancel,
								new SubSetting3NoOpClickListener(this)).create();
			}
			break;
		}
        return dialog;
    }

    /**
     * Closes the DAO and clears the SMS queue's pending tasks before the activity is torn down.
     */
    protected void onDestroy() {
        if (this.recordStore != null) {
            this.recordStore.close();
        }
        if (this.smsSender != null) {
            this.smsSender.clearTasks();
        }
        super.onDestroy();
    }

    protected void onPause() {
        unregisterSmsReceiver();
        super.onPause();
    }

    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 1:
                // Removing the managed dialog makes the next request for dialog 1 run
                // onCreateDialog again, so it shows the current message.
                removeDialog(id);
                return;
            default:
                return;
        }
    }

    protected void onResume() {
        registerSmsReceiver();
        super.onResume();
    }
}
