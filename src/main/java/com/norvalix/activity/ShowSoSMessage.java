/*
 * Shows an alarm message delivered in the launching intent and lets the user send a control
 * request back to the server for that message's product. onCreate sets the layout first, then
 * initData. initData builds the wait dialog, wires the two buttons, opens the host database,
 * creates the shared static player and reads the intent's extras. If the score extra is "1",
 * initData starts the alert sound. When the activity is reused, onNewIntent replaces the text and
 * product id. The OK button posts the request asynchronously, and the reply goes to
 * SosResultHandler through checkHandler.
 */
package com.norvalix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.evvalia.activity.R;
import com.telrotor.hostdb.HostDao;
import com.telrotor.net.AlertPlayer;
import com.telrotor.net.HttpHelper;
import com.telrotor.net.Logger;
import com.telrotor.protocol.RequestParams;
import com.telrotor.status.DeviceStatus;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 来自SoS alarm的提醒页面。
 */
@SuppressLint("HandlerLeak")
public class ShowSoSMessage extends Activity implements View.OnClickListener{
	public boolean alarmOn=false;
	// 播放器
	public static AlertPlayer sosNotifier;
	// 数据库
	HostDao alarmDatabase;
	// 显示消息
	TextView messageView;
	// 当前记录
	DeviceStatus productRecord;
	// 等待对话框
	ProgressDialog progressDialog;
	// 当前消息
	private String currentMessage="SOS";
	// 产品编号
	String productId = "";
	// 传送过来的意图
	Intent intent;
	// 请求结果处理
	Handler checkHandler=new SosResultHandler(this);
	/**
	 * 初始化数据
	 */
	void initData(){
		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		
		messageView=(TextView)findViewById(R.id.tvmessage);
		alarmDatabase=new HostDao(getApplicationContext());
		sosNotifier=new AlertPlayer(this);
		
		// 初始化消息要从启动的意图获取
		intent=getIntent();
		// The launching intent must carry productid, msg and score extras. The alert starts only
		// when score is exactly "1".
		Bundle bundle=intent.getExtras();
		productId = bundle.getString("productid");
		System.out.println("productid="+productId);
		System.out.println("score="+bundle.getString("score"));
		productRecord=alarmDatabase.queryHostByNumber(productId);
		messageView.setText(bundle.getString("msg"));
		Logger.log("initData="+bundle.getString("msg"));
		if(bundle.getString("score").equals("1")){
			alarmOn=true;
			// This plays currentMessage, which is still "SOS" at this point, not the msg extra
			// shown in messageView.
			sosNotifier.play(currentMessage);
		}
	}
	
	/**
	 * 向服务器发送控制请求
	 */
	void requestDisarm(){
		// buildRequestParams is called with the sg_ctrl payload and code 2. The returned list must
		// hold at least two entries, because entry 1 is replaced below.
		List params = RequestParams.buildRequestParams(getApplicationContext(),"{\"sg_ctrl\":\"0\"}", 2);
		// the SOS message's own host; the host MainHost controls stays as it is
		params.set(1, new BasicNameValuePair("productid", productId));
		HttpHelper.postFormAsync(checkHandler, "https://alarm.vendor.example/api/check.aspx?", params);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_ok:
			// The dialog is cancelable, so the user can dismiss the wait while the asynchronous
			// post is still running.
			progressDialog.show();
			requestDisarm();
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showsosdialog);
		initData();
	}

	@Override
	protected void onDestroy() {
		if(alarmDatabase!=null){
			alarmDatabase.close();
		}
		// sosNotifier is static, and each onCreate assigns a new instance, so the player released
		// here is the one this activity created.
		sosNotifier.release();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String newMessage=intent.getExtras().getString("msg");
		// Replacing productId here means a later OK press targets the newest message's product,
		// not the one from the first launch.
		productId=intent.getExtras().getString("productid");
		Logger.log("onNewIntent="+newMessage);
		messageView.setText(newMessage);
		
		/* 当报警消息没有变化时不再更新 */
		if(!newMessage.equals(currentMessage)){
			currentMessage=newMessage;
			// For example, a second intent whose msg is again "SOS" leaves the player untouched,
			// while any other text replaces its message.
			sosNotifier.setMessage(currentMessage);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
