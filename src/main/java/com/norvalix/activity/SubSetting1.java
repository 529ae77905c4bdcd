/*
 * Lets the user edit nine zone names for the selected host and send them either through the server
 * or by SMS. onCreate sets the layout and calls initViews. initViews wires the widgets, the SMS
 * task queue, the command builder and the database, then shows the stored names decoded from hex.
 * onCreate then calls checkStatus to fetch fresh data into checkHandler. On OK, the id2 radio
 * button picks the path: sendZones posts hex-encoded names as JSON, and sendZoneSms saves them and
 * queues SMS messages split by length. The SMS receiver lives from onResume to onPause, and
 * onDestroy closes the database and clears queued tasks.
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
import com.telrotor.protocol.PrefsHelper;
import com.telrotor.protocol.RequestParams;
import com.telrotor.sms.SmsTaskQueue;
import com.telrotor.sms.TaskStartListener;
import com.telrotor.sms.TaskStopListener;
import com.telrotor.status.DeviceStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 区域设置（Zones）。
 */
@SuppressLint("NewApi")
public class SubSetting1 extends Activity implements View.OnClickListener,TaskStartListener,TaskStopListener {
	// 返回键控制
	private DialogInterface.OnKeyListener keyListener=new SubSetting1BackKeyListener(this);
	/**
	 * 注册短信接收器
	 */
	private void registerSmsReceiver() {
		// The filter holds a custom broadcast action plus the system SMS-received action. Each
		// onResume creates and registers a fresh receiver.
		IntentFilter intentFilter = new IntentFilter("com.ssg.broadcast.SMSreceiver");
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		smsReceiver = new SubSetting1SmsReceiver(this);
		registerReceiver(smsReceiver, intentFilter);
	}

	/**
	 * 取消注册短信接收器
	 */
	private void unregisterSmsReceiver() {
		// The null check lets onPause run safely even if registration never happened. Nulling the
		// field prevents a second unregister.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}
	
	private SubSetting1SmsReceiver smsReceiver=null;
	// 返回按钮
	private Button backButton;
	// 标题
	private TextView titleView;
	// zone数组
	EditText zone1Input,zone2Input,zone3Input,
	zone4Input,zone5Input,
	zone6Input,zone7Input,zone8Input,zone9Input;
	// zone指令格式
	private CommandBuilder zoneFormatter;
	// 数据库
	HostDao alarmDatabase;
	// 短信队列
	SmsTaskQueue smsSender;
	// 等待对话框
	ProgressDialog progressDialog;
	// 消息队列
	private Handler sendHandler=new SubSetting1Handler(this);
	// 返回到达
	Handler checkHandler=new SubSetting1ZoneHandler(this);
	// 当前记录
	DeviceStatus currentRecord;
	// 当前提示信息
	String alertText=null;
	
	/**
	 * 初始化views
	 */
	private void initViews() {
		
		// 获取输入文本
		zone1Input=(EditText)findViewById(R.id.et_zone1);
		zone2Input=(EditText)findViewById(R.id.et_zone2);
		zone3Input=(EditText)findViewById(R.id.et_zone3);
		zone4Input=(EditText)findViewById(R.id.et_zone4);
		zone5Input=(EditText)findViewById(R.id.et_zone5);
		zone6Input=(EditText)findViewById(R.id.et_zone6);
		zone7Input=(EditText)findViewById(R.id.et_zone7);
		zone8Input=(EditText)findViewById(R.id.et_zone8);
		zone9Input=(EditText)findViewById(R.id.et_zone9);
		
		// 设置标题
		titleView=(TextView)findViewById(R.id.tv_title);
		
		// 设置和返回按钮
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.select).setOnClickListener(this);
		backButton=(Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		// 设置进度条 
		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setIndeterminate(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// 设置缺省的按键事件侦听器
		progressDialog.setOnKeyListener(keyListener);
		// 取消事件侦听
		progressDialog.setOnCancelListener(new SubSetting1CancelListener(this));
		
		// 初始化短信队列
		smsSender=new SmsTaskQueue(getApplicationContext());
		// The activity receives task callbacks: onNextTask shows the wait dialog and onQueueEmpty
		// dismisses it. The database must exist before showZones(loadRecord()), because loadRecord
		// queries alarmDatabase.
		smsSender.setStartListener(this);
		smsSender.setStopListener(this);
		
		// 格式化zone输入
		zoneFormatter=new CommandBuilder(getApplicationContext());
		// 数据库
		alarmDatabase=new HostDao(getApplicationContext());
		// 显示记录
		showZones(loadRecord());
		
		findViewById(R.id.id2).setOnClickListener(new SubSetting1SaveClickListener(this));
		// The screen stays on as long as this window is visible.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}
	
	/**
	 * 请求最新数据
	 */
	final void checkStatus(DeviceStatus productRecord){
		// The dialog is shown before the asynchronous post, which sends an empty payload with
		// request code 5. The reply arrives on checkHandler.
		progressDialog.show();
		// 远程
		HttpHelper.postFormAsync(	checkHandler, 
						"https://alarm.vendor.example/api/check.aspx?", 
						RequestParams.buildRequestParams(getApplicationContext(),"", 5));
	}
	
	/**
	 * 发送选择命令，等待回应
	 */
	private void sendSelectCommand() {
		// MainHost.lastStatus is static state shared with MainHost, and it is set to 2 before the
		// send is queued.
		MainHost.lastStatus=2;
		progressDialog.show();
		// The command goes out asynchronously with code 2, and the reply is delivered to
		// sendHandler.
		SocketClient.getInstance(getApplicationContext()).sendAsync(CommandBytes.digit9, 2, sendHandler);
	}
	
	/**
	 * 显示区域数组
	 */
	void showZones(DeviceStatus productRecord){
		// A null zone leaves its field unchanged. Each stored value is decoded with fromHex, for
		// example "00410062" becomes "Ab".
		if(productRecord.getZone1()!=null){
			zone1Input.setText(SubSetting1.fromHex(productRecord.getZone1()));
		}
		if(productRecord.getZone2()!=null){
			zone2Input.setText(SubSetting1.fromHex(productRecord.getZone2()));
		}
		if(productRecord.getZone3()!=null){
			zone3Input.setText(SubSetting1.fromHex(productRecord.getZone3()));
		}
		if(productRecord.getZone4()!=null){
			zone4Input.setText(SubSetting1.fromHex(productRecord.getZone4()));
		}
		if(productRecord.getZone5()!=null){
			zone5Input.setText(SubSetting1.fromHex(productRecord.getZone5()));
		}
		if(productRecord.getZone6()!=null){
			zone6Input.setText(SubSetting1.fromHex(productRecord.getZone6()));
		}
		if(productRecord.getZone7()!=null){
			zone7Input.setText(SubSetting1.fromHex(productRecord.getZone7()));
		}
		if(productRecord.getZone8()!=null){
			zone8Input.setText(SubSetting1.fromHex(productRecord.getZone8()));
		}
		if(productRecord.getZone9()!=null){
			zone9Input.setText(SubSetting1.fromHex(productRecord.getZone9()));
		}
	}
	
	/**
	 * 字符转十六进制（每个字符4位）
	 */
	public static String toHex(String StrIn){
		// Each char becomes its hex code left-padded to four digits. For "Ab", 'A' gives "41",
		// padded to "0041", and 'b' gives "0062", so the result is "00410062". An empty input
		// returns "".
		StringBuffer StrB =new StringBuffer();
		for (int i=0;i<StrIn.length();i++){
			String sRet=Integer.toHexString(StrIn.charAt(i));
			// sRet's length is fixed inside this loop, so exactly 4 minus that many zeros are
			// added.
			for(int j=0;j<4-sRet.length();j++){
				StrB.append("0");
			}
			StrB.append(sRet);
	    }
		return StrB.toString();
	}

	/**
	 * 十六进制转字符，长度不是4的倍数时原样返回
	 */
	public static String fromHex(String sContent) {
		// Input whose length is not a multiple of four is returned as is. For example, "abc" comes
		// back unchanged, and "" passes the check and returns "".
		if (sContent.length() % 4 != 0)
			return sContent;
		StringBuffer sB = new StringBuffer();
		int sMax = sContent.length() / 4;
		for (int i = 0; i < sMax; i++) {
			String sTamp = sContent.substring(4 * i, 4 * i + 4);
			try {
				// Each four-character group is parsed as one char. A group that is not hex, such
				// as "Door", is appended verbatim. A four-letter name made only of hex digits,
				// such as "beef", is decoded as a single char.
				char sChar = (char) Integer.parseInt(sTamp, 16);
				sB.append(sChar);
			} catch (NumberFormatException nfe) {
				sB.append(sTamp);
			}
		}
		String sOutum = sB.toString();
		return sOutum;
	}
	/**
	 * Holds the nine hex strings in zone order, and is rebuilt on each sendZones call.
	 */
	List zoneValues;
	/**
	 * 把zone发到后台
	 */
	private void sendZones(DeviceStatus productRecord){
		zoneValues=new ArrayList();
		String str1=zone1Input.getText().toString().trim();
		String str2=zone2Input.getText().toString().trim();
		String str3=zone3Input.getText().toString().trim();
		String str4=zone4Input.getText().toString().trim();
		String str5=zone5Input.getText().toString().trim();
		String str6=zone6Input.getText().toString().trim();
		String str7=zone7Input.getText().toString().trim();
		String str8=zone8Input.getText().toString().trim();
		String str9=zone9Input.getText().toString().trim();
		
		// Each trimmed name may have at most 25 chars. If any name is longer, only a toast appears
		// and nothing is changed or sent.
		boolean flag1=str1.length()>25;
		boolean flag2=str2.length()>25;
		boolean flag3=str3.length()>25;
		boolean flag4=str4.length()>25;
		boolean flag5=str5.length()>25;
		boolean flag6=str6.length()>25;
		boolean flag7=str7.length()>25;
		boolean flag8=str8.length()>25;
		boolean flag9=str9.length()>25;
		
		if(flag1|flag2|flag3|flag4|flag5|flag6|flag7|flag8|flag9){
			Toast.makeText(getApplicationContext(), R.string.zonenotice, Toast.LENGTH_SHORT).show();
		}else{
			if(str1.trim().isEmpty()&&str2.trim().isEmpty()&&str3.trim().isEmpty()&&str4.trim().isEmpty()&&
					str5.trim().isEmpty()&&str6.trim().isEmpty()&&str7.trim().isEmpty()&&str8.trim().isEmpty()&&str9.trim().isEmpty()){
			}else{
			}
			// The record's zones are changed in memory only. Unlike sendZoneSms, this path does
			// not write them to alarmDatabase.
			currentRecord=productRecord;
			LanguageManager.loadLanguage(this);
										
					
			// Empty fields encode to "", so all nine positions are still filled.
			String strto1=toHex(str1);
			String strto2=toHex(str2);
			String strto3=toHex(str3);
			String strto4=toHex(str4);
			String strto5=toHex(str5);
			String strto6=toHex(str6);
			String strto7=toHex(str7);
			String strto8=toHex(str8);
			String strto9=toHex(str9);
			
			productRecord.setZone1(strto1);
			productRecord.setZone2(strto2);
			productRecord.setZone3(strto3);
			productRecord.setZone4(strto4);
			productRecord.setZone5(strto5);
			productRecord.setZone6(strto6);
			productRecord.setZone7(strto7);
			productRecord.setZone8(strto8);
			productRecord.setZone9(strto9);
			
			zoneValues.add(strto1);
			zoneValues.add(strto2);
			zoneValues.add(strto3);
			zoneValues.add(strto4);
			zoneValues.add(strto5);
			zoneValues.add(strto6);
			zoneValues.add(strto7);
			zoneValues.add(strto8);
			zoneValues.add(strto9);
			
			// The dialog is shown before the asynchronous post. The JSON page goes out with
			// request code 5 and an extra argument of 2, and the reply lands on checkHandler.
			progressDialog.show();
			String jsonData=JsonParser.buildPageJson("zone", zoneValues, 0, 8);
			HttpHelper.postFormAsyncWithCode(	checkHandler, 
					"https://alarm.vendor.example/api/check.aspx?", 
					RequestParams.buildRequestParams(getApplicationContext(),jsonData, 5),
					2);
			
		}
		
	}
	/**
	 * 任务开始时显示等待框
	 */
	@Override
	public void onNextTask() {
		// Called as each queued SMS task starts.
		progressDialog.show();
	}	
	
	/**
	 * 根据记录生成发送指令
	 */
	@SuppressLint("NewApi")
	void sendZoneSms(DeviceStatus productRecord) {
		// A host number that is null or shorter than six chars stops everything with a centered
		// toast, and no fields are saved.
		if(productRecord.getHostNumber()==null||productRecord.getHostNumber().length()<6){
			ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.nophone));
		}else{
			String str1=zone1Input.getText().toString().trim();
			String str2=zone2Input.getText().toString().trim();
			String str3=zone3Input.getText().toString().trim();
			String str4=zone4Input.getText().toString().trim();
			String str5=zone5Input.getText().toString().trim();
			String str6=zone6Input.getText().toString().trim();
			String str7=zone7Input.getText().toString().trim();
			String str8=zone8Input.getText().toString().trim();
			String str9=zone9Input.getText().toString().trim();
			
			boolean flag1=str1.length()>25;
			boolean flag2=str2.length()>25;
			boolean flag3=str3.length()>25;
			boolean flag4=str4.length()>25;
			boolean flag5=str5.length()>25;
			boolean flag6=str6.length()>25;
			boolean flag7=str7.length()>25;
			boolean flag8=str8.length()>25;
			boolean flag9=str9.length()>25;
			
			if(flag1|flag2|flag3|flag4|flag5|flag6|flag7|flag8|flag9){
				Toast.makeText(getApplicationContext(), R.string.zonenotice, Toast.LENGTH_SHORT).show();
			}else{
				// The names are encoded and saved to the database before any SMS is queued.
				productRecord.setZone1(toHex(str1));
				productRecord.setZone2(toHex(str2));
				productRecord.setZone3(toHex(str3));
				productRecord.setZone4(toHex(str4));
				productRecord.setZone5(toHex(str5));
				productRecord.setZone6(toHex(str6));
				productRecord.setZone7(toHex(str7));
				productRecord.setZone8(toHex(str8));
				productRecord.setZone9(toHex(str9));
				// 保存记录
				alarmDatabase.updateHost(productRecord);
				// Each call builds a new queue. setTaskQueue hands the whole queue to the sender,
				// and runNextTask starts the first message.
				LinkedBlockingQueue queue2send = new LinkedBlockingQueue();
				if(str1.trim().isEmpty()&&str2.trim().isEmpty()&&str3.trim().isEmpty()&&str4.trim().isEmpty()&&
						str5.trim().isEmpty()&&str6.trim().isEmpty()&&str7.trim().isEmpty()&&str8.trim().isEmpty()&&str9.trim().isEmpty()){
					// When all nine names are empty, a single SMS with body "9" is sent.
					queue2send.add(smsSender.createTask(productRecord.getHostNumber(), "9"));
					smsSender.setTaskQueue(queue2send);
					smsSender.runNextTask();
				}else{
					LanguageManager.loadLanguage(this);
					// Each message starts with the zones label. Every non-empty zone adds a
					// newline and its command line from zoneFormatter.
					StringBuffer sBuffer=new StringBuffer();
					sBuffer.append(LanguageManager.getZonesLabel());
					if(!str1.trim().isEmpty()){
						sBuffer.append("\n"+zoneFormatter.getZone1Command(str1));
					}
					if(!str2.trim().isEmpty()){
						sBuffer.append("\n"+zoneFormatter.getZone2Command(str2));
					}
					if(!str3.trim().isEmpty()){
						// Zones 1 and 2 never cause a split. Before zones 3 to 9, the current
						// buffer is queued and restarted with the label if its length plus the raw
						// name reaches the limit. For zone 3 the limit is over 65, and for zones 4
						// to 9 it is 65 or more. For example, a 50-char buffer plus a 15-char name
						// totals 65, which stays for zone 3 but splits for zone 4. The newline and
						// command text are not counted.
						int length=(sBuffer.toString()+str3).length();
						if(length>65){
							Logger.log("名字1:");
							Logger.log(sBuffer.toString());
							queue2send.add(smsSender.createTask(productRecord.getHostNumber(), sBuffer.toString()));
							sBuffer=new StringBuffer();
							sBuffer.append(LanguageManager.getZonesLabel());
						}
						sBuffer.append("\n"+zoneFormatter.getZone3Command(str3));
					}
					if(!str4.trim().isEmpty()){
						int length=(sBuffer.toString()+str4).length();
						if(length>=65){
							Logger.log("名字2:");
							Logger.log(sBuffer.toString());
							queue2send.add(smsSender.createTask(productRecord.getHostNumber(), sBuffer.toString()));
							sBuffer=new StringBuffer();
							sBuffer.append(LanguageManager.getZonesLabel());
						}
						sBuffer.append("\n"+zoneFormatter.getZone4Command(str4));
					}
					if(!str5.trim().isEmpty()){
						int length=(sBuffer.toString()+str5).length();
						if(length>=65){
							Logger.log("名字3:");
							Logger.log(sBuffer.toString());
							queue2send.add(smsSender.createTask(productRecord.getHostNumber(), sBuffer.toString()));
							sBuffer=new StringBuffer();
							sBuffer.append(LanguageManager.getZonesLabel());
						}
						sBuffer.append("\n"+zoneFormatter.getZone5Command(str5));
					}
					if(!str6.trim().isEmpty()){
						int length=(sBuffer.toString()+str6).length();
						if(length>=65){
							Logger.log("名字4:");
							Logger.log(sBuffer.toString());
							queue2send.add(smsSender.createTask(productRecord.getHostNumber(), sBuffer.toString()));
							sBuffer=new StringBuffer();
							sBuffer.append(LanguageManager.getZonesLabel());
						}
						sBuffer.append("\n"+zoneFormatter.getZone6Command(str6));
					}
					if(!str7.trim().isEmpty()){
						int length=(sBuffer.toString()+str7).length();
						if(length>=65){
							Logger.log("名字5:");
							Logger.log(sBuffer.toString());
							queue2send.add(smsSender.createTask(productRecord.getHostNumber(), sBuffer.toString()));
							sBuffer=new StringBuffer();
							sBuffer.append(LanguageManager.getZonesLabel());
						}
						sBuffer.append("\n"+zoneFormatter.getZone7Command(str7));
					}
					if(!str8.trim().isEmpty()){
						int length=(sBuffer.toString()+str8).length();
						if(length>=65){
							Logger.log("名字6:");
							Logger.log(sBuffer.toString());
							queue2send.add(smsSender.createTask(productRecord.getHostNumber(), sBuffer.toString()));
							sBuffer=new StringBuffer();
							sBuffer.append(LanguageManager.getZonesLabel());
						}
						sBuffer.append("\n"+zoneFormatter.getZone8Command(str8));
					}
					if(!str9.trim().isEmpty()){
						int length=(sBuffer.toString()+str9).length();
						if(length>=65){
							Logger.log("名字7:");
							Logger.log(sBuffer.toString());
							queue2send.add(smsSender.createTask(productRecord.getHostNumber(), sBuffer.toString()));
							sBuffer=new StringBuffer();
							sBuffer.append(LanguageManager.getZonesLabel());
						}
						sBuffer.append("\n"+zoneFormatter.getZone9Command(str9));
					}
					
					Logger.log("名字:");
					Logger.log(sBuffer.toString());
					// The last buffer is always queued, so this branch sends at least one message.
					queue2send.add(smsSender.createTask(productRecord.getHostNumber(), sBuffer.toString()));
					smsSender.setTaskQueue(queue2send);
					smsSender.runNextTask();
				}
			}
		}
		
	}
	
	@Override
	public void onQueueEmpty() {
		// Called once the sender has no tasks left.
		progressDialog.dismiss();
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_ok:
			// With id2 checked the names go through the server, otherwise by SMS. Either way a
			// fresh record is loaded.
			if(((RadioButton)findViewById(R.id.id2)).isChecked()){
				sendZones(loadRecord());
			}else{
				sendZoneSms(loadRecord());
			}
			break;
		case R.id.select:
			sendSelectCommand();
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_setting1);
		initViews();
		// 开始加载最新数据
		checkStatus(loadRecord());
	}

	// 加载记录
	DeviceStatus loadRecord(){
		MyApp app=((MyApp)getApplication());
		// app.productId must be non-null. When it is empty, it is filled from the "host"
		// preferences under "hostid" and cached on the application for later calls.
		if(app.productId.equals("")){
			app.productId = PrefsHelper.getPref(getApplicationContext(), "host", "hostid");
		}
		return alarmDatabase.queryHostById(app.productId);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id){
		case 1:
			// When alertText is null, nothing is built and null is returned.
			if(alertText!=null){
			// 构造视图
			View view=LayoutInflater.from(this).inflate(R.layout.dialog_message, null);
			((TextView)view.findViewById(R.id.tv_message)).setText(alertText);
				return new AlertDialog.Builder(this)
				.setTitle(R.string.dialognotice)
				.setView(view)
				.setPositiveButton(R.string.ok, new SubSetting1FinishClickListener(this))
				.setNegativeButton(R.string.Cancel, new SubSetting1NoOpClickListener(this))
				.create();
			}
			break;
		default:
			break;
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		if(alarmDatabase!=null){
			alarmDatabase.close();
		}
		if(smsSender!=null){
			// Clears pending SMS tasks, so no queued message is started for a destroyed activity.
			smsSender.clearTasks();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// 取消注册短信接收器
		unregisterSmsReceiver();
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			// Removing dialog 1 from the managed cache makes the next showDialog(1) call
			// onCreateDialog again, picking up the current alertText.
			removeDialog(id);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		
		// 注册短信接收器
		registerSmsReceiver();
		super.onResume();
	}

	
}
