/*
 * Edits five contact numbers of the current host and sends them either to a web service or by SMS
 * to the host itself. The record comes from loadHostInfo, which looks it up in store by the app's
 * productId, and fillFields shows its tel or SMS slots according to phoneCheck. On OK, the id2
 * radio button chooses between two paths: submitSettings posts the numbers as JSON and reports to
 * sendHandler, while sendSms saves them to store and queues one or two texts on smsSender.
 * onCreate builds the views before it queries the phone status, and the SMS receiver is registered
 * only between onResume and onPause.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.telrotor.sms.SmsTask;
import com.telrotor.sms.SmsTaskQueue;
import com.telrotor.sms.TaskStartListener;
import com.telrotor.sms.TaskStopListener;
import com.telrotor.status.DeviceStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Settings screen with five text fields whose meaning depends on phoneCheck. When it is checked
 * the fields map to the host's phone numbers (TelNumber1 to TelNumber5 of DeviceStatus); otherwise
 * they map to its SMS numbers (SmsNumber1 to SmsNumber5). The start and stop listeners let the
 * progress dialog follow the SMS queue.
 */
@SuppressLint("HandlerLeak")
public class SubSetting8 extends Activity implements View.OnClickListener,
	TaskStartListener, TaskStopListener{
	SubSetting8SmsReceiver smsReceiver=null;//短信接收器
	TextView titleView;
	EditText phoneNum1;//电话1
	EditText phoneNum2;//电话2
	EditText phoneNum3;//电话3
	EditText phoneNum4;//电话4
	EditText phoneNum5;
	CheckBox phoneCheck;//通话方式
	CheckBox gsmCheck;//短信方式
	ImageButton okButton;//修改按钮
	Button backButton;
	SmsTaskQueue smsSender;//短信发送队列
	ProgressDialog progressDialog;//进度条
	/**
	 * Receives the reply of every HttpHelper request made here, both from submitSettings and from
	 * the two status queries.
	 */
	Handler sendHandler=new SubSetting8MessageHandler(this);

	
	
	/**
	 * phoneList, sendList, telText and smsText are rebuilt on each submitSettings call, and
	 * phoneCheck decides which list and which text that call fills.
	 */
	private List phoneList;
	private List sendList;
	private String telText;
	private String smsText;
	Handler resultHandler=new SubSetting8UpdateHandler(this);
	boolean sendPending=false;
	boolean checkPending=false;
	/**
	 * Attached to progressDialog in initViews, so it has to exist before initViews runs, which the
	 * field initializer ensures.
	 */
	private DialogInterface.OnKeyListener keyListener=new SubSetting8BackKeyListener(this);
	
	/**
	 * Set by submitSettings to the host it just edited, before the request is posted.
	 */
	DeviceStatus hostInfo;//DeviceStatus设置
	HostDao store;
	
	/**
	 * Unlike sendSms, empty fields are kept, so the list always holds five entries. The edited
	 * host is kept only in hostInfo and is not written to store here.
	 */
	private void submitSettings(DeviceStatus host){
		phoneList=new ArrayList();
		sendList=new ArrayList();
		String val1=phoneNum1.getText().toString().trim();
		String val2=phoneNum2.getText().toString().trim();
		String val3=phoneNum3.getText().toString().trim();
		String val4=phoneNum4.getText().toString().trim();
		String val5=phoneNum5.getText().toString().trim();
		if(phoneCheck.isChecked()){//电话服务器模式
			
			sendList.add(val1);
			sendList.add(val2);
			sendList.add(val3);
			sendList.add(val4);
			sendList.add(val5);
			//更新HostInfo信息
			host.setTelNumber1(val1);
			host.setTelNumber2(val2);
			host.setTelNumber3(val3);
			host.setTelNumber4(val4);
			host.setTelNumber5(val5);
			
			hostInfo=host;
			
			progressDialog.show();
			// Both modes build the same page JSON from the list with 0 and 4. Only the request
			// type passed to buildRequestParams differs: 3 for tel numbers and 4 for SMS numbers.
			telText=JsonParser.buildPageJson(
					"tel", sendList, 0,
					4);
			HttpHelper.postFormAsync(
					sendHandler,
					"https://alarm.service.example/api/check.aspx?",
					RequestParams.buildRequestParams(
							getApplicationContext(),telText,
							3));
			
		}else{//短信服务器
			phoneList.add(val1);
			phoneList.add(val2);
			phoneList.add(val3);
			phoneList.add(val4);
			phoneList.add(val5);
			
			host.setSmsNumber1(val1);
			host.setSmsNumber2(val2);
			host.setSmsNumber3(val3);
			host.setSmsNumber4(val4);
			host.setSmsNumber5(val5);
			
			smsText = JsonParser.buildPageJson(
					"tel", phoneList, 0,
					4);
			
			hostInfo=host;
			
			
			progressDialog.show();
			HttpHelper.postFormAsync(
					sendHandler,
							"https://alarm.service.example/api/check.aspx?",RequestParams.buildRequestParams(
									getApplicationContext(),smsText,4));
			
			
		}
	}

	/**
	 * Posts an empty payload with type 3, the type submitSettings uses for tel numbers, plus the
	 * extra code 2. onCreate calls it after initViews because progressDialog must exist by then.
	 */
	final void queryPhoneStatus(){
		progressDialog.show();
		HttpHelper.postFormAsyncWithCode(sendHandler, "https://alarm.service.example/api/check.aspx?",
					RequestParams.buildRequestParams(
						getApplicationContext(),"",3),
							2);
	}
	
	/**
	 * Same request as queryPhoneStatus, but with type 4, the type used for SMS numbers.
	 */
	final void queryGsmStatus(){
		progressDialog.show();
		HttpHelper.postFormAsyncWithCode(sendHandler, "https://alarm.service.example/api/check.aspx?",
					RequestParams.buildRequestParams(
						getApplicationContext(),"",4),
							2);
	}
	
	/**
	 * Listens for the app broadcast action and for the system SMS_RECEIVED action. A new receiver
	 * is made on each onResume and dropped in onPause.
	 */
	private void registerSmsReceiver(){
		IntentFilter intentFilter=new IntentFilter("com.ssg.broadcast.SMSreceiver");
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		smsReceiver=new SubSetting8SmsReceiver(this);
		this.registerReceiver(smsReceiver, intentFilter);
	}

	private void unregisterSmsReceiver(){
		// The null check and the reset make a second call a no-op, so unregisterReceiver is never
		// called twice for one receiver.
		if(smsReceiver!=null){
			this.unregisterReceiver(smsReceiver);
			smsReceiver=null;
		}
	}
	
	
	@Override
	public void onNextTask() {
		progressDialog.show();
	}
	
	
	/**
	 * Chooses the tel or SMS slots by phoneCheck and writes an empty string for each null slot, so
	 * a field never keeps text from the other mode.
	 */
	void fillFields(DeviceStatus host){
			if(phoneCheck.isChecked()){
				if(null!=host.getTelNumber1()){
					phoneNum1.setText(host.getTelNumber1());
				}else{
					phoneNum1.setText("");
				}
				
				if(null!=host.getTelNumber2()){
					phoneNum2.setText(host.getTelNumber2());
				}else{
					phoneNum2.setText("");
				}
				
				if(null!=host.getTelNumber3()){
					phoneNum3.setText(host.getTelNumber3());
				}else{
					phoneNum3.setText("");
				}
				
				if(null!=host.getTelNumber4()){
					phoneNum4.setText(host.getTelNumber4());
				}else{
					phoneNum4.setText("");
				}
				
				if(null!=host.getTelNumber5()){
					phoneNum5.setText(host.getTelNumber5());
				}else{
					phoneNum5.setText("");
				}
		    
			}else{
				if(null!=host.getSmsNumber1()){
					phoneNum1.setText(host.getSmsNumber1());
				}else{
					phoneNum1.setText("");
				}
				
				if(null!=host.getSmsNumber2()){
					phoneNum2.setText(host.getSmsNumber2());
				}else{
					phoneNum2.setText("");
				}
				
				if(null!=host.getSmsNumber3()){
					phoneNum3.setText(host.getSmsNumber3());
				}else{
					phoneNum3.setText("");
				}
				
				if(null!=host.getSmsNumber4()){
					phoneNum4.setText(host.getSmsNumber4());
				}else{
					phoneNum4.setText("");
				}
				
				if(null!=host.getSmsNumber5()){
					phoneNum5.setText(host.getSmsNumber5());
				}else{
					phoneNum5.setText("");
				}
			}
		
	}


	@Override
	public void onQueueEmpty() {
		progressDialog.dismiss();
	}

	
	/**
	 * Sends the settings by SMS to the host's number. If that value is null or
	 * shorter than 6 characters, a toast is shown and nothing is saved or sent. Otherwise the
	 * values are written to store before the messages are queued.
	 */
	@SuppressLint("NewApi")
	void sendSms(DeviceStatus host){
		String hostNumber=host.getHostNumber();
		List<String> validNums
					=new ArrayList<String>();
		if(null==hostNumber
				||hostNumber.length()<6){
			ToastUtils.showCenterToast(
					getApplicationContext(),
					getString(R.string.nophone));
			return;
		}
		
		String val1=phoneNum1.getText().toString().trim();
		String val2=phoneNum2.getText().toString().trim();
		String val3=phoneNum3.getText().toString().trim();
		String val4=phoneNum4.getText().toString().trim();
		String val5=phoneNum5.getText().toString().trim();
		
		
		if(!val1.equals("")){
			validNums.add(val1);	
		}
		
		if(!val2.equals("")){
			validNums.add(val2);	
		}
		
		if(!val3.equals("")){
			validNums.add(val3);	
		}
		
		if(!val4.equals("")){
			validNums.add(val4);	
		}
		
		if(!val5.equals("")){
			validNums.add(val5);	
		}
		
		
		
		SmsTask task_ssg = null;
		SmsTask task_sms=null;
		SmsTask task_tel=null;
		LinkedBlockingQueue<SmsTask> smsQueue=new LinkedBlockingQueue<SmsTask>();
		
		// The unchecked case fills the SMS slots and uses the Alt builders. The checked case
		// mirrors it with the tel slots and the plain builders.
		if(!this.phoneCheck.isChecked()){//短信服务器
			host.setSmsNumber1(val1);
			host.setSmsNumber2(val2);
			host.setSmsNumber3(val3);
			host.setSmsNumber4(val4);
			host.setSmsNumber5(val5);
			
			store.updateHost(host);
			
			String message=CommandBuilder.buildFiveFieldMessageAlt(this, val1, val2, val3, val4, val5);
			//超过65个字符时分成两条短信
			if(message.length()>65){
				// For example, a 70-character message becomes two texts to the same host number,
				// the first carrying val1 to val3 and the second val4 and val5, queued in that
				// order. At 65 characters or fewer, one text is sent.
				String text1=CommandBuilder.buildThreeFieldMessageAlt(this, val1, val2, val3);
				String text2=CommandBuilder.buildTwoFieldMessageAlt(this, val4, val5);
				task_tel=smsSender.createTask(host.getHostNumber(), text1);
				task_ssg=smsSender.createTask(host.getHostNumber(), text2);
				smsQueue.add(task_tel);
				smsQueue.add(task_ssg);
			}else{
				task_ssg = smsSender.createTask(host.getHostNumber(), message); 	
				smsQueue.add(task_ssg);
			}
		
			//添加到队列
			smsSender.setTaskQueue(smsQueue);
			smsSender.runNextTask();//开始发送短信
			System.out.println("------>task_sms已发送："+message);
		}else{//电话服务器
			host.setTelNumber1(val1);
			host.setTelNumber2(val2);
			host.setTelNumber3(val3);
			host.setTelNumber4(val4);
			host.setTelNumber5(val5);
			
			store.updateHost(host);
			
			String message = CommandBuilder.buildFiveFieldMessage(this, val1, val2, val3, val4, val5);
			// Same 65-character split as the SMS branch, here built with the plain builders.
			if(message.length()>65){
				String text1=CommandBuilder.buildThreeFieldMessage(this, val1, val2, val3);
				String text2=CommandBuilder.buildTwoFieldMessage(this, val4, val5);
				task_sms=smsSender.createTask(host.getHostNumber(), text1);
				task_ssg=smsSender.createTask(host.getHostNumber(), text2);
				smsQueue.add(task_sms);
				smsQueue.add(task_ssg);
			}else{
				task_tel = smsSender.createTask(host.getHostNumber(), message);
				smsQueue.add(task_tel);
			}
			//添加到队列
			smsSender.setTaskQueue(smsQueue);
			smsSender.runNextTask();//开始发送短信
			System.out.println("------>task_tel已发送:"+task_tel);
			
		}
		
		
	}

	

	/**
	 * Order matters: progressDialog, smsSender and store are created before the closing
	 * fillFields(loadHostInfo()), because loadHostInfo reads store.
	 */
	void initViews() {
		phoneCheck=(CheckBox) findViewById(R.id.Phone);
		gsmCheck=(CheckBox) findViewById(R.id.GSM);
		
		phoneCheck.setClickable(false);
		gsmCheck.setClickable(true);
		
		phoneCheck.setOnClickListener(new PhoneModeClickListener(this));
		gsmCheck.setOnClickListener(new GsmModeClickListener(this));
		
		
		phoneCheck.setOnCheckedChangeListener(new PhoneModeCheckedListener(this));
		gsmCheck.setOnCheckedChangeListener(new GsmModeCheckedListener(this));
		
		titleView=(TextView) findViewById(R.id.tv_title);
		phoneNum1=(EditText) findViewById(R.id.et_num1);
		phoneNum2=(EditText) findViewById(R.id.et_num2);
		phoneNum3=(EditText) findViewById(R.id.et_num3);
		phoneNum4=(EditText) findViewById(R.id.et_num4);
		phoneNum5=(EditText) findViewById(R.id.et_num5);
		
		okButton=(ImageButton) findViewById(R.id.btn_ok);
		backButton=(Button) findViewById(R.id.btn_back);
		
		okButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		phoneNum1.addTextChangedListener(new PhoneNum1Watcher(this));
		phoneNum2.addTextChangedListener(new PhoneNum2Watcher(this));
		phoneNum3.addTextChangedListener(new PhoneNum3Watcher(this));
		phoneNum4.addTextChangedListener(new PhoneNum4Watcher(this));
		phoneNum5.addTextChangedListener(new PhoneNum5Watcher(this));
		
		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(false);
		progressDialog.setOnKeyListener(keyListener);		
		progressDialog.setOnCancelListener(new SubSetting8CancelListener(this));
		
		smsSender=new SmsTaskQueue(getApplicationContext());
		smsSender.setStartListener(this);
		smsSender.setStopListener(this);
		store=new HostDao(this);//dao操作
		fillFields(loadHostInfo());		
	}	

	
	
	/**
	 * An empty productId is filled from the "host"/"hostid" preference and cached on the app
	 * object, so later calls skip the preference read. The host is then looked up in store by that
	 * id.
	 */
	DeviceStatus loadHostInfo(){
		MyApp app=(MyApp) getApplication();
		if(app.productId.equals("")){
			app.productId=PrefsHelper.getPref(getApplicationContext(), "host", "hostid");
		}
		return store.queryHostById(app.productId);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_ok:
			
			// The id2 radio button selects the server path, otherwise the numbers go out by SMS.
			// The host is reloaded from store on each click, so each edit starts from the saved
			// record.
			if(((RadioButton)findViewById(R.id.id2)).isChecked()){
				//通过服务器提交
				DeviceStatus host=loadHostInfo();
				submitSettings(host);
			}else{
				//通过短信发送
			   DeviceStatus host=loadHostInfo();
			   sendSms(host);
			}
			
			break;

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_setting8);
		initViews();//初始化界面
	
		findViewById(R.id.id2).setOnClickListener(
				new ModeToggleClickListener(this));
		
		queryPhoneStatus();
	}
	/**
	 * Only id 1 builds a dialog, and only while dialogMessage is not null. Any other case returns
	 * null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch (id) {
		case 1:
			if(null!=dialogMessage){
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				View view=LayoutInflater.from(this).inflate(R.layout.dialog_message, null);
				TextView tv=(TextView)view.findViewById(R.id.tv_message);
				tv.setText(dialogMessage);
				dialog=builder
						.setTitle(R.string.dialognotice)
						.setView(view)
						.setPositiveButton(R.string.ok,new SubSetting8FinishClickListener(this))
					    .setNegativeButton(R.string.Cancel, new SubSetting8NoOpClickListener(this))
				  	    .create();
			}
			break;

		}
		return dialog;
	}

	
	@Override
	protected void onDestroy() {
		// store and smsSender are both created in initViews, and the null checks cover a destroy
		// that happens before initViews has run.
		if(store!=null){
			store.close();
		}
		if(smsSender!=null){
			smsSender.clearTasks();
		}
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		// Paired with registerSmsReceiver in onResume, so SMS broadcasts reach this screen only
		// while it is in the foreground.
		unregisterSmsReceiver();
		super.onPause();
	}


	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			removeDialog(id);
			break;
		}
	}


	@Override
	protected void onResume() {
	    registerSmsReceiver();
		super.onResume();
	}




	

	
	
	/**
	 * Text for dialog 1. While it is null, onCreateDialog(1) builds nothing.
	 */
	String  dialogMessage=null;
}
