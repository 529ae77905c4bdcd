/*
 * Sets the host's ring volume (the Mute or High entry) and its ring time (1 to 9 minutes) on two
 * wheels, for the record chosen by the application's productId. It sends them either to the server
 * over HTTP or as one SMS to the host's number, depending on the id2 radio button. bindViews fills
 * the wheels from the stored record and then queries the server through queryVolume. The volume
 * wheel's index is the stored volume, while the ring time is the wheel index plus one.
 * requestHandler receives both that query's reply and the result of sendVolume, and dialog 1 shows
 * the text held in message.
 */
package com.norvalix.activity;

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
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.JsonParser;
import com.telrotor.protocol.PrefsHelper;
import com.telrotor.protocol.RequestParams;
import com.telrotor.sms.SmsTaskQueue;
import com.telrotor.sms.TaskStartListener;
import com.telrotor.sms.TaskStopListener;
import com.telrotor.status.DeviceStatus;
import com.telrotor.wheel.widget.WheelView;
import com.telrotor.wheel.widget.adapters.ArrayWheelAdapter;
import com.telrotor.wheel.widget.adapters.NumericWheelAdapter;

import java.util.concurrent.LinkedBlockingQueue;

public class SubSetting4 extends Activity implements View.OnClickListener, TaskStartListener, TaskStopListener {
    private Button backButton;
    ProgressDialog progressDialog;
    SmsTaskQueue smsSender;
    /**
     * Null while no receiver is registered; onResume sets it and onPause clears it.
     */
    SubSetting4SmsReceiver smsReceiver = null;
    CommandBuilder formatter;
    HostDao recordStore;
    TextView volumeLabel;
    TextView timeLabel;

    TextView ringLevelLabel;
    TextView ringTimeLabel;
    WheelView volumeWheel;
    WheelView ringTimeWheel;
    DeviceStatus currentRecord;
    /**
     * Receives the replies to both queryVolume and sendVolume.
     */
    Handler requestHandler = new SubSetting4Handler(this);
	private DialogInterface.OnKeyListener keyListener = new SubSetting4KeyListener(this);
	/**
	 * Text for dialog 1; while it is null, onCreateDialog returns null.
	 */
	String message = null;
	TextView titleView;

    /**
     * Listens for the custom broadcast action and for incoming SMS while the activity sits between
     * onResume and onPause.
     */
    private void registerSmsReceiver() {
        IntentFilter filter = new IntentFilter("com.ssg.broadcast.SMSreceiver");
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new SubSetting4SmsReceiver(this);
        registerReceiver(smsReceiver, filter);
    }

    private void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    /**
     * Matches the volume wheel's two entries: 0 gives the Mute string, 1 gives the High string,
     * and any other value gives an empty label.
     */
    String levelName(int value) {
        switch (value) {
            case 0:
                return getString(R.string.Mute);
            case 1:
                return getString(R.string.High);
            default:
                return "";
        }
    }

    @Override
    public void onNextTask() {
        this.progressDialog.show();
    }

    void sendVolume(DeviceStatus record) {
    	progressDialog.show();
    	String volume = String.valueOf(volumeWheel.getCurrentItem());
		// The wheel shows 1 to 9 but reports a 0-based index, so index 4 is sent as "5".
		String ringTime = String.valueOf(ringTimeWheel.getCurrentItem() + 1);
		record.setVolume(volume);
		record.setRingTime(ringTime);
		currentRecord = record;
		// Both values go under fixed JSON keys in key-array order; the outcome arrives on
		// requestHandler.
		String json = JsonParser.buildJson(new String[]{"sg_svle","sg_sinretime"},new String[]{volume, ringTime});
		HttpHelper.postFormAsync(requestHandler, "https://api.service.example/api/check.aspx?", RequestParams.buildRequestParams(this.getApplicationContext(), json, 8));
    }

    /**
     * Takes a wheel index rather than minutes: index 0 gives "1 " plus Minute, and index 4 gives
     * "5 " plus Minutes.
     */
    String minuteLabel(int index) {
        if (index < 1) {
            return new StringBuilder(String.valueOf(index + 1)).append(" ").append(getString(R.string.Minute)).toString();
        }
        return new StringBuilder(String.valueOf((index + 1))).append(" ").append(getString(R.string.Minutes)).toString();
    }

    @Override
    public void onQueueEmpty() {
    	progressDialog.dismiss();
    }

    void saveAndSend(DeviceStatus record) {
        // A null host number, or one shorter than 6 characters, is rejected with the nophone
        // toast, and nothing is stored or sent.
        if ((record.getHostNumber() != null) && (record.getHostNumber().length() >= 6)) {
            String tmp1 = String.valueOf(volumeWheel.getCurrentItem());
            String tmp2 = String.valueOf(ringTimeWheel.getCurrentItem() + 1);
            if (!tmp2.equals("")) {
            	record.setVolume(tmp1);
				record.setRingTime(tmp2);
            	// The values are stored before the SMS is built, so the database holds them
            	// whether or not the message goes out.
            	recordStore.updateHost(record);
                StringBuffer sb = new StringBuffer();
                // Each setting becomes its own command string, and the two are joined with a
                // newline into one SMS body.
                String s1 = formatter.buildVolumeCommand(this, tmp1);
                String s2 = formatter.buildRingTimeCommand(this, tmp2);
                sb.append(s1 + "\n");
                sb.append(s2);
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

    void queryVolume() {
    	// Shows the spinner and posts an empty body with the extra argument 1, which sendVolume
    	// does not pass; the reply goes to requestHandler.
    	progressDialog.show();
        HttpHelper.postFormAsyncWithCode(requestHandler, "https://api.service.example/api/check.aspx?", RequestParams.buildRequestParams(getApplicationContext(), "", 8), 1);
    }

    void fillFields(DeviceStatus r) {
		if (r.getVolume() != null) {
			// The stored volume is used directly as the wheel index, so only 0 or 1 names an
			// entry; a non-numeric string makes parseInt throw NumberFormatException.
			int volumel = Integer.parseInt(r.getVolume());
			ringLevelLabel.setText(levelName(volumel));
			volumeWheel.setCurrentItem(volumel);
		} else {
			// With no stored volume, index 1 (High) is the default.
			ringLevelLabel.setText(levelName(1));
			volumeWheel.setCurrentItem(1);
		}
		if (r.getRingTime() != null) {
			int time = Integer.parseInt(r.getRingTime());
			// The stored ring time is in minutes, so one is subtracted to get the wheel index: a
			// stored "5" selects index 4.
			ringTimeLabel.setText(minuteLabel(time - 1));
			ringTimeWheel.setCurrentItem(time - 1);

		} else {
			// With no stored ring time, index 4 is selected, which shows 5 minutes.
			ringTimeLabel.setText(minuteLabel(4));
			ringTimeWheel.setCurrentItem(4);
		}
    }

    /**
     * fillFields runs before queryVolume, and both need the wheels, the spinner and recordStore
     * created above, so they must stay after those lines.
     */
    void bindViews() {
    	this.titleView = (TextView) findViewById(R.id.tv_title);

		this.volumeLabel = (TextView) findViewById(R.id.volume);
		this.timeLabel = (TextView) findViewById(R.id.time);
		
        findViewById(R.id.btn_ok).setOnClickListener(this);
        this.backButton = (Button) findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this);
        this.ringLevelLabel = (TextView) findViewById(R.id.tv_ringlevel);
		this.ringTimeLabel = (TextView) findViewById(R.id.tv_ringtime);
		this.volumeWheel = (WheelView) findViewById(R.id.wv_vlounm);
		this.ringTimeWheel = (WheelView) findViewById(R.id.wv_ringtime);

		// The array order fixes the volume values: index 0 is Mute and index 1 is High, which
		// levelName and the stored volume rely on.
		String ringtones[] = new String[] { getString(R.string.Mute), getString(R.string.High) };
		this.volumeWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, ringtones));
		this.volumeWheel.addChangingListener(new SubSetting4FirstWheelListener(this));
		// The adapter runs from 1 to 9, so index i displays i + 1.
		this.ringTimeWheel.setViewAdapter(new NumericWheelAdapter(this, 1, 9));
		this.ringTimeWheel.addChangingListener(new SubSetting4SecondWheelListener(this));
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMessage(getString(R.string.wait));
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setOnKeyListener(this.keyListener);
        this.progressDialog.setOnCancelListener(new SubSetting4CancelListener(this));
        this.smsSender = new SmsTaskQueue(this.getApplicationContext());
        this.smsSender.setStartListener(this);
        this.smsSender.setStopListener(this);
        this.formatter = new CommandBuilder(this);
        this.recordStore = new HostDao(this);
        fillFields(loadRecord());
        findViewById(R.id.id2).setOnClickListener(new SubSetting4ClickListener(this));
        queryVolume();
    }

    DeviceStatus loadRecord() {
    	MyApp app = (MyApp) getApplication();
    	// fall back to the host id kept in the preferences
    	if (app.productId.equals("")) {
    		// The id read from preferences is written back to the application object, so later
    		// loadRecord calls use it directly.
    		app.productId = PrefsHelper.getPref(getApplicationContext(), "host", "hostid");
    	}
		return recordStore.queryHostById(app.productId);
	}


    public void onClick(View v) {
        // Each OK press reloads the record before the wheel values are applied to it.
        switch (v.getId()) {
            case R.id.btn_back:
            	finish();
                return;
            case R.id.btn_ok:
                // id2 checked: send through the server, otherwise by SMS
            	RadioButton rb = (RadioButton) findViewById(R.id.id2);
                if (rb.isChecked()) {
                	sendVolume(loadRecord());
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
        setContentView(R.layout.activity_sub_setting4);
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
						.setPositiveButton(R.string.ok, new SubSetting4FinishListener(this))
						.setNegativeButton(R.string.Cancel,
								new SubSetting4NoOpClickListener(this)).create();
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
