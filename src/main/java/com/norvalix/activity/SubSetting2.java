/*
 * Edits four rfid text values for the host record chosen by the application's productId. It then
 * sends them either to the server over HTTP or as one SMS to the host's number, depending on the
 * id2 radio button. initViews loads the stored record into the four fields. Each OK press reloads
 * the record and routes it to sendRecord or saveAndSend, while the select button sends a query
 * over the shared SocketClient. One ProgressDialog is shown when a request or SMS task starts and
 * is dismissed when the SMS queue runs empty. The SMS receiver is registered only between onResume
 * and onPause, and dialog 1 shows whatever text is held in message.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.language.LanguageManager;

import com.evvalia.activity.R;
import com.telrotor.command.CommandBuilder;
import com.telrotor.command.CommandBytes;
import com.telrotor.hostdb.HostDao;
import com.telrotor.net.HttpHelper;
import com.telrotor.net.Logger;
import com.telrotor.net.SocketClient;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.JsonParser;
import com.telrotor.protocol.RequestParams;
import com.telrotor.sms.SmsTask;
import com.telrotor.sms.SmsTaskQueue;
import com.telrotor.sms.TaskStartListener;
import com.telrotor.sms.TaskStopListener;
import com.telrotor.status.DeviceStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class SubSetting2 extends Activity implements View.OnClickListener, TaskStartListener, TaskStopListener {
    private Button backButton;
    private Button selectButton;
    private TextView titleView;
    EditText input1;
    EditText input2;
    EditText input3;
    EditText input4;
    ProgressDialog progressDialog;
    SmsTaskQueue smsSender;
    /**
     * Null while no receiver is registered: registerSmsReceiver sets it and unregisterSmsReceiver
     * clears it, so onPause unregisters at most once per registration.
     */
    SubSetting2SmsReceiver smsReceiver = null;
    CommandBuilder formatter;
    HostDao recordStore;
    /**
     * Rebuilt on every sendRecord call and holds the four trimmed values in field order, 1 to 4,
     * for the JSON body.
     */
    List inputValues;
    @SuppressLint("HandlerLeak")
    Handler requestHandler = new SubSetting2Handler(this);
    @SuppressLint("HandlerLeak")
    Handler sendHandler = new SubSetting2ResultHandler(this);
    private DialogInterface.OnKeyListener keyListener = new SubSetting2BackKeyListener(this);
    /**
     * Text for dialog 1; while it is null, onCreateDialog builds no dialog.
     */
    String message = null;
    /**
     * Holds the record that sendRecord last filled in; that path changes the record in memory only
     * and never calls recordStore.updateHost.
     */
    DeviceStatus currentRecord;

    /**
     * Listens for the custom broadcast action and for incoming SMS; onResume calls it, so the
     * receiver is live only while the activity is in the foreground.
     */
    private void registerSmsReceiver() {
        IntentFilter filter = new IntentFilter("com.ssg.broadcast.SMSreceiver");
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new SubSetting2SmsReceiver(this);
        registerReceiver(smsReceiver, filter);
    }

    private void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    @Override
    public void onNextTask() {
        this.progressDialog.show();
    }

    @SuppressLint("NewApi")
    void sendRecord(DeviceStatus record) {
        inputValues = new ArrayList();
        String tmp1 = input1.getText().toString().trim();
        String tmp2 = input2.getText().toString().trim();
        String tmp3 = input3.getText().toString().trim();
        String tmp4 = input4.getText().toString().trim();
        // The non-short-circuit | checks all four lengths. The result is true if any trimmed value
        // is longer than 20 characters, so a 21-character first field blocks the whole send and
        // only a toast appears.
        boolean tooLong = (tmp1.length() > 20) | (tmp2.length() > 20) | (tmp3.length() > 20) | (tmp4.length() > 20);
        if (tooLong) {
        	Context context = getApplicationContext();
			ToastUtils.showCenterToast(context, context.getString(R.string.comment));
        } else {
            progressDialog.show();
            // Only the in-memory record is changed here; unlike saveAndSend, nothing is written to
            // recordStore.
            record.setRfid1(tmp1);
            record.setRfid2(tmp2);
            record.setRfid3(tmp3);
            record.setRfid4(tmp4);
            inputValues.add(tmp1);
            inputValues.add(tmp2);
            inputValues.add(tmp3);
            inputValues.add(tmp4);
            currentRecord = record;
            // The result of the asynchronous post reaches sendHandler rather than being returned,
            // so the spinner shown above stays up until that handler acts.
            String json = JsonParser.buildPageJson("rfid", inputValues, 0, 3);
            HttpHelper.postFormAsync(sendHandler, "https://api.service.example/api/check.aspx?", RequestParams.buildRequestParams(this.getApplicationContext(), json, 6));
        }
    }

    @Override
    public void onQueueEmpty() {
        progressDialog.dismiss();
    }

    @SuppressLint("NewApi")
    void saveAndSend(DeviceStatus record) {
        // A null host number, or one shorter than 6 characters, is rejected with the nophone
        // toast, and nothing is saved or sent.
        if ((record.getHostNumber() != null) && (record.getHostNumber().length() >= 6)) {
            boolean tooLong;
            String tmp1 = input1.getText().toString().trim();
            String tmp2 = input2.getText().toString().trim();
            String tmp3 = input3.getText().toString().trim();
            String tmp4 = input4.getText().toString().trim();
            tooLong = (tmp1.length() > 20) | (tmp2.length() > 20) | (tmp3.length() > 20) | (tmp4.length() > 20);
            if (tooLong) {
                Toast.makeText(getApplicationContext(), R.string.comment, Toast.LENGTH_SHORT).show();
            } else {
                record.setRfid1(tmp1);
                record.setRfid2(tmp2);
                record.setRfid3(tmp3);
                record.setRfid4(tmp4);
                // The values are stored before the SMS is built, so the database holds them
                // whether or not the message goes out.
                recordStore.updateHost(record);
                // Language data is loaded before getRfidLabel is read, so the header line uses the
                // current language.
                LanguageManager.loadLanguage(this);
                StringBuffer sb = new StringBuffer();
                // The message body is the label line ending in CRLF, followed by one formatted
                // line per field in field order.
                sb.append(LanguageManager.getRfidLabel() + "\r\n");
                sb.append(formatter.formatLine1(tmp1));
                sb.append(formatter.formatLine2(tmp2));
                sb.append(formatter.formatLine3(tmp3));
                sb.append(formatter.formatLine4(tmp4));
                // A new one-task queue replaces whatever queue smsSender held, so only this
                // message is pending when runNextTask starts it.
                LinkedBlockingQueue q = new LinkedBlockingQueue();
                SmsTask task = smsSender.createTask(record.getHostNumber(), sb.toString());
                Logger.log("--->"+sb.toString());
                q.add(task);
                smsSender.setTaskQueue(q);
                smsSender.runNextTask();
            }
        } else {
        	Context context = getApplicationContext();
    		ToastUtils.showCenterToast(context, getString(R.string.nophone));
        }
    }

    void startSelect() {
    	MainHost.lastStatus = 2;
		this.progressDialog.show();
		// Sends the query bytes through the shared SocketClient instance; the reply comes to
		// requestHandler and is not returned here.
		SocketClient.getInstance(getApplicationContext()).sendAsync(CommandBytes.RFID_QUERY, 2, requestHandler);
    }

    /**
     * Only non-null stored values overwrite a field, so a null value leaves the field showing the
     * layout's initial text.
     */
    void fillFields(DeviceStatus r) {
        if (r.getRfid1() != null) {
            input1.setText(r.getRfid1());
        }
        if (r.getRfid2() != null) {
            input2.setText(r.getRfid2());
        }
        if (r.getRfid3() != null) {
            input3.setText(r.getRfid3());
        }
        if (r.getRfid4() != null) {
            input4.setText(r.getRfid4());
        }
    }

    /**
     * Order matters: the spinner, SMS queue, formatter and recordStore must exist before
     * fillFields(loadRecord()) runs, because loadRecord reads through recordStore.
     */
    void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        input1 = (EditText) findViewById(R.id.et_item1);
        input2 = (EditText) findViewById(R.id.et_item2);
        input3 = (EditText) findViewById(R.id.et_item3);
        input4 = (EditText) findViewById(R.id.et_item4);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        selectButton = (Button) findViewById(R.id.select);
        selectButton.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setIndeterminate(false);
        progressDialog.setOnKeyListener(keyListener);
        progressDialog.setOnCancelListener(new SubSetting2CancelListener(this));
        smsSender = new SmsTaskQueue(this.getApplicationContext());
        smsSender.setStartListener(this);
        smsSender.setStopListener(this);
        formatter = new CommandBuilder(this);
        recordStore = new HostDao(this);
        fillFields(loadRecord());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    DeviceStatus loadRecord() {
    	// Looks up the host by the productId held on the application object, and returns whatever
    	// queryHostById gives for it.
    	MyApp app = (MyApp) getApplication();
		return recordStore.queryHostById(app.productId);
	}

    /**
     * Each OK press reloads the record from recordStore, so the new values are applied on top of
     * what is stored at that moment.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                return;
            case R.id.btn_ok:
                // id2 checked: send through the server, otherwise by SMS
                RadioButton rb = (RadioButton) findViewById(R.id.id2);
                if (rb.isChecked()) {
                	sendRecord(loadRecord());
                } else {
                	saveAndSend(loadRecord());
                }
                return;
            case R.id.select:
                startSelect();
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_setting2);
        initViews();
    }

    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                // For id 1 with message still null, no dialog is built and null is returned; other
                // ids also return null.
                if (message != null) {
                    View xmlView = LayoutInflater.from(this).inflate(R.layout.dialog_message, null);
                    TextView msg = (TextView) xmlView.findViewById(R.id.tv_message);
                    msg.setText(message);
                    dialog = new AlertDialog.Builder(this).setTitle(R.string.dialognotice).setView(xmlView).setPositiveButton(R.string.ok, new SubSetting2FinishClickListener(this)).setNegativeButton(R.string.Cancel, new SubSetting2NoOpClickListener(this)).create();
                    break;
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
                // onCreateDialog again, so it picks up the current message instead of reusing the
                // first one.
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
