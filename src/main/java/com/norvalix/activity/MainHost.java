/*
 * Per-device control screen with two swipeable tabs, HTTP arm/disarm/stay/status requests, SMS
 * commands with send and delivery receivers, and alarm playback started by intent extras. onCreate
 * must run initViews before initServices, because initServices reads the HostDao that initViews
 * opens and starts the socket receiver and the first status check. Replies to HTTP requests go to
 * refreshHandler, and MyApp's notifyRefresh posts to commandHandler, which initViews registers.
 * The selected product id is shared through the MyApp instance and preferences. The static players
 * and hasSentFlag are shared across instances and reset in onDestroy. SMS receivers are registered
 * in onResume and removed in onPause.
 */
package com.norvalix.activity;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.evvalia.activity.R;
import com.telrotor.broadcast.Mywork;
import com.telrotor.broadcast.SmsReceiver;
import com.telrotor.command.CommandBuilder;
import com.telrotor.hostdb.HostDao;
import com.telrotor.net.AlarmEventDecoder;
import com.telrotor.net.AlertPlayer;
import com.telrotor.net.BeepPlayer;
import com.telrotor.net.HttpHelper;
import com.telrotor.net.ResultCallback;
import com.telrotor.net.SocketClient;
import com.telrotor.net.SocketReceiver;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.PrefsHelper;
import com.telrotor.protocol.RequestParams;
import com.telrotor.status.DeviceStatus;

public class MainHost extends FragmentActivity implements View.OnClickListener,ResultCallback{
		String alarmTag = "S3Alarm";
		/**
		 * Stays -1 until a command is chosen. Arm sets 1, stay 2, disarm 3, and refresh or the
		 * query button 4, both in the HTTP senders and in onResult.
		 */
		int currentCommand = -1;
		/**
		 * Static so playBeep can be called without an instance; created in initServices and
		 * released in onDestroy.
		 */
		static BeepPlayer beepPlayer;
		
	    public static AlertPlayer alarmControl;
	    
	    public static int lastStatus = -1;

	    public static final byte[] deviceIdBytes = { 0, 0, 0, 1 };
	    /**
	     * False means the next alarm intent starts playback; true means playback is running, so
	     * only its message is replaced. Cleared on Disarm and in onDestroy.
	     */
	    public static boolean hasSentFlag = false;
	    PopupWindow popup;//弹出选择框
	    SocketReceiver helper;//socket接受数据处理类
		private SmsReceiver smsReceiver =null;
	    ProgressDialog progressDialog;
	    HostDao database;
	    private BroadcastReceiver sentReceiver;
	    private BroadcastReceiver deliverReceiver;
		/**
		 * These action strings are used both for the PendingIntents in sendSms and for the filters
		 * in registerSendReceivers; they must match for send and delivery results to arrive.
		 */
		private String sentMessageReceiverAction = "SMS_SENT";
		private String deliverReceiverAction = "SMS_DELIVERED";
	    @SuppressLint("HandlerLeak")
		Handler refreshHandler = new MainHostHandler(this);
		int counter = 0;
	    /**
	     * One tab is created for each class, and the same tag goes to both the tab host and the
	     * pager adapter.
	     */
	    private final Class[] tabsClass = { TabActivity1.class,TabActivity2.class}; // 所有的选项卡的类的定义
	    @SuppressLint("HandlerLeak")
	    private Handler commandHandler = new CommandHandler(this);
			
		/**
		 * With no extras nothing happens. A flag extra is decoded and played or shown. Extras
		 * without a flag only show an "SOS" toast.
		 */
		private void handleIntent(Intent intent) {
	     	Bundle bunlde = intent.getExtras();
			if (bunlde != null) {
				String notification = bunlde.getString("flag");
				if (notification != null) {
					// The first alarm calls play; later ones while hasSentFlag is true only update
					// the message shown.
					flagValue = AlarmEventDecoder.decodeAlarmEvent(notification);
					 if (hasSentFlag)
	                     alarmControl.setMessage(flagValue);
	                 else
	                     alarmControl.play(flagValue);
	                 hasSentFlag = true;
				} else {
					ToastUtils.showCenterToast(getApplicationContext(), "SOS");
				}

			}
	    }
		/**
		 * Focusable popup centred over the pager, so initViews must have set pager first. Its two
		 * buttons hand the host to OrderConfirmListener and this activity to RetryClickListener.
		 */
		@SuppressWarnings("deprecation")
		private void showPopup(DeviceStatus host) {
			
            View popupMenu = LayoutInflater.from(getApplicationContext()).inflate(R.layout.wifi_or_sms, null);
            Button back = (Button) popupMenu.findViewById(R.id.btn_back);
            Button ok = (Button) popupMenu.findViewById(R.id.btn_ok);//重发
         
            back.setOnClickListener(new OrderConfirmListener(MainHost.this,host));
            ok.setOnClickListener(new RetryClickListener(MainHost.this));
            popupMenu.setOnKeyListener(new BackKeyListener(this));
            popup = new PopupWindow(popupMenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			popup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
			popup.showAtLocation(pager, Gravity.CENTER, 0, 0);
        }
		
		/**
		 * A number shorter than 6 characters only shows a toast. Otherwise the wait dialog is
		 * shown and the text is sent with sent and delivered PendingIntents, whose broadcasts
		 * reach the receivers registered in onResume.
		 */
		final void sendSms(String number, String content) {
			if (number.length() < 6)
				ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.nophone));
			else {
				progressDialog.setMessage(getString(R.string.wait));
				progressDialog.show();
				Intent sentMessage = new Intent(sentMessageReceiverAction);
	    		PendingIntent sPI = PendingIntent.getBroadcast(this, 0, sentMessage, 0);
	    		Intent deliverMessage = new Intent(deliverReceiverAction);
	    		PendingIntent dPI = PendingIntent.getBroadcast(this, 0, deliverMessage, 0);
		     	SmsManager smsManager = SmsManager.getDefault();
		     	// IllegalArgumentException and NullPointerException from the send are swallowed
		     	// without a message.
		     	try {
		     		smsManager.sendTextMessage(number, null, content,sPI, dPI);
				} catch (IllegalArgumentException e) {
				} catch (NullPointerException e) {
				}
			}
		}
	    public static void playBeep() {
			if (beepPlayer != null) {
				beepPlayer.playBeep();
			}
		}
	    private ViewPager pager;//页面滑动控件
	    private TabPagerAdapter tabAdapter;//页卡适配器
	    private FragmentTabHost tabHost;
	    ImageView rightArrow;
	    private ImageView leftArrow;
	    /**
	     * tabHost.setup must run before addTab. Each tab is added to the FragmentTabHost and,
	     * through a fresh spec with the same tag, to the TabPagerAdapter that drives the pager.
	     */
	    private void  initViews(){
			//获取界面布局控件
			findViewById(R.id.btn_query).setOnClickListener(this);
			leftArrow =(ImageView) findViewById(R.id.iv_moveleft);
	        leftArrow.setOnClickListener(this);
	        rightArrow =(ImageView) findViewById(R.id.iv_moveright);
	        rightArrow.setOnClickListener(this);
	        progressDialog = new ProgressDialog(this);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(getString(R.string.wait));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.setOnKeyListener(keyListener);
			progressDialog.setOnCancelListener(new DialogCancelListener(this));
			tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
			tabHost.setup(this, getSupportFragmentManager());
	        pager = (ViewPager)findViewById(R.id.pager);
			tabAdapter = new TabPagerAdapter(this, this, tabHost, pager);
			
			//给Tabs添加相应地标签
			for (int i = 0; i < tabsClass.length; i++) {
				TabHost.TabSpec tabSpec = tabHost.newTabSpec(i+"");
				tabSpec.setIndicator(i+"");
				tabHost.addTab(tabSpec, tabsClass[i],null);
				tabAdapter.addTab(tabHost.newTabSpec(i+"").setIndicator(i+""),tabsClass[i],null);
			}
			tabHost.setCurrentTab(0);
			
			// Opened here because initServices, onNewIntent and getCurrentProduct all query it.
			database = new HostDao(this);
			//把处理器交给应用，用于接收刷新通知
			((MyApp) getApplication()).setHandler(commandHandler);
		}
	    
	    /**
	     * Plays the alarm sounds, stops the Mywork service with isrun false and connects the
	     * socket receiver. A launch with the run action carries a productid, which is saved to
	     * MyApp and to host/productid. The alarm extras are then handled, and the status is
	     * fetched only when that host has no stored arm state; any other launch always fetches the
	     * status.
	     */
	    private void initServices(){
			alarmControl = new AlertPlayer(this);
			beepPlayer = new BeepPlayer(this);
			//停止接受信息短信的服务
			Intent intent = new Intent(this,Mywork.class);
			intent.putExtra("isrun", false);
			stopService(intent);
			helper = new SocketReceiver(getApplicationContext());
			helper.connect();
			Intent newIntent = getIntent();
			//启动判断
			if(newIntent.getAction()!=null&&newIntent.getAction().equals("android.net.conn.run.action")){
				MyApp application = (MyApp) getApplication();
				application.productId = newIntent.getExtras().getString("productid");
				PrefsHelper.putPref(getApplicationContext(), "host", "productid", application.productId);
				handleIntent(newIntent);
				DeviceStatus host = database.queryHostByNumber(application.productId);
				if(host.getArmState()==null){
					checkStatus();
				}			
			}else{
				checkStatus();
			}
		}

		/**
		 * Shows the dialog only if it is not already showing, then posts a type 1 request with an
		 * empty payload; the reply goes to refreshHandler.
		 */
		@SuppressLint("NewApi")
		final void checkStatus() {
			
			if (progressDialog != null && !progressDialog.isShowing())
				progressDialog.show();
			HttpHelper.postFormAsync(refreshHandler,"https://alarm.service.example/api/check.aspx?",RequestParams.buildRequestParams(getApplicationContext(), "",1));
		}
		/**
		 * When the MyApp product id is the empty string, it is reloaded from the host/hostid
		 * preference before the lookup by id.
		 */
		DeviceStatus getCurrentProduct() {
			MyApp application = (MyApp) getApplication();
			if(application.productId.equals("")){
				application.productId = PrefsHelper.getPref(getApplicationContext(), "host", "hostid");
			}
			return database.queryHostById(application.productId);
		}
		/** 布防*/
		void sendArmCommand(){
			// The sg_ctrl values do not equal currentCommand: arm sends "1" with code 11, disarm
			// sends "0" with code 10 and stay sends "2" with code 12, all as type 2 requests.
			currentCommand = 1;
			HttpHelper.postFormAsyncWithCode(refreshHandler,
					"https://alarm.service.example/api/check.aspx?",
					RequestParams.buildRequestParams(getApplicationContext(),
							"{\"sg_ctrl\":\"1\"}", 2),11);
		}
		/**撤防 */
		void sendDisarmCommand(){
			// Disarm sends sg_ctrl "0" while currentCommand becomes 3.
			currentCommand = 3;
			HttpHelper.postFormAsyncWithCode(refreshHandler,
					"https://alarm.service.example/api/check.aspx?",
					RequestParams.buildRequestParams(getApplicationContext(),
							"{\"sg_ctrl\":\"0\"}", 2),10);
		}
		/**刷新 */
		void refreshStatus(){
			// Refresh reuses checkStatus after marking currentCommand 4.
			currentCommand = 4;
			checkStatus();
		}
		/** 居家*/
		void sendStayCommand(){
			// Stay sends sg_ctrl "2" with request code 12.
			currentCommand = 2;
			HttpHelper.postFormAsyncWithCode(refreshHandler,
					"https://alarm.service.example/api/check.aspx?",
					RequestParams.buildRequestParams(getApplicationContext(),
							"{\"sg_ctrl\":\"2\"}", 2),12);
		}
		/** onResult处理 SMS方式下的命令*/
		@Override
		public void onResult(AlarmCommand command) {
			// SMS-mode dispatch. Arm, Disarm and Stay only record currentCommand and open the
			// popup; Disarm also stops the alarm and clears hasSentFlag so the next alarm plays
			// again. Monitor, LeveMessage and DeleRfid text a CommandBuilder code straight to the
			// host number.
			DeviceStatus host = getCurrentProduct();
			switch (command) {
			case Arm:
				currentCommand = 1;
				showPopup(host);
				break;
			case Disarm:
				alarmControl.stop();
				hasSentFlag = false;
				currentCommand = 3;
				showPopup(host);
				break;
			case Stay:
				currentCommand = 2;
				showPopup(host);
				break;
			case Monitor:
				sendSms(host.getHostNumber(), CommandBuilder.getCode3());
				break;
			case LeveMessage:
				sendSms(host.getHostNumber(), CommandBuilder.getCode4());
				break;
			case DeleRfid:
				sendSms(host.getHostNumber(), CommandBuilder.getCode22());
				break;
			}
			//30秒后执行任务
			refreshHandler.postDelayed(refreshTask, 30000);
		}
	
		Runnable refreshTask = new DismissDialogTask(this);
		@Override
		public void onClick(View v) {
			 // Query sets queryPressed, which stops onDestroy from restarting the Mywork service.
			 // The right arrow moves one tab forward and hides itself. The left arrow shows it
			 // again and moves back one tab. At tab 0 the left arrow leaves: it only finishes if
			 // HostList is running, or starts HostList first.
			 int i = tabHost.getCurrentTab();
			switch (v.getId()) {
			case R.id.btn_query:
				queryPressed = true;
				currentCommand = 4;
				showPopup(getCurrentProduct());
				break;
			case R.id.iv_moveright:
				if (i < 2) {
					tabHost.setCurrentTab(++i);
					findViewById(R.id.iv_moveright).setVisibility(View.GONE);	
				}
				break;
			case R.id.iv_moveleft:
				findViewById(R.id.iv_moveright).setVisibility(View.VISIBLE);
				if(i>0){
					tabHost.setCurrentTab(--i);
				}else if (HostList.isRunning){
					finish();
				} else {
					startActivity(new Intent(getApplicationContext(),HostList.class));
					finish();
				}
				break;
			}
		}
		/**
		 * Field initializers run at construction, before onCreate, so this listener exists when
		 * initViews attaches it even though it is declared later.
		 */
		private DialogInterface.OnKeyListener keyListener = new DialogKeyListener(this);
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// 设置布局
			super.onCreate(savedInstanceState);
			// Layout must be set before initViews, which finds its views.
			setContentView(R.layout.activity_main_host);
			initViews();
			initServices();
		}
		/**
		 * Closes the database and both socket connections and releases both players. It then
		 * stores servce/start as the opposite of queryPressed, and starts the Mywork service only
		 * when the query button was not pressed.
		 */
		@Override
		protected void onDestroy() {
			if(database!=null){
				database.close();
			}
			if (helper != null)
				helper.disconnect();	
			hasSentFlag = false;
			if (beepPlayer != null)
			{
				beepPlayer.release();
			}
				
			if (alarmControl != null) {
				alarmControl.release();
			}

			SocketClient.getInstance(getApplicationContext()).disconnect();
			progressDialog = null;
			PrefsHelper.putBoolPref(getApplicationContext(), "servce", "start", !queryPressed);
			if (!queryPressed)
				startService(new Intent(this, Mywork.class));
			super.onDestroy();
		}
		/**
		 * Holds the last alarm event decoded in handleIntent.
		 */
		String flagValue = "";
		boolean queryPressed = false;
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back is consumed with true, so the default handling never runs; HostList is started
			// first when it is not already running.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(HostList.isRunning)
					finish();
				else
				{
					startActivity(new Intent(getApplicationContext(),HostList.class));
					finish();
				}
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		/**
		 * Expects extras with a productid. The id is saved and the status is fetched if the host
		 * has no arm state, and only then are the alarm extras handled, the reverse of the order
		 * in initServices.
		 */
		@Override
		protected void onNewIntent(Intent intent) {
			MyApp application = (MyApp) getApplication();
			application.productId = intent.getExtras().getString("productid");
			PrefsHelper.putPref(getApplicationContext(), "host", "productid", application.productId);
			DeviceStatus host = database.queryHostByNumber(application.productId);
			if(host.getArmState()==null){
				checkStatus();
			}
			handleIntent(intent);
		}
	    /**
	     * Stops the pending refresh, hides the dialog and unregisters each receiver, nulling it so
	     * onResume can register fresh ones.
	     */
	    @Override
	    protected void onPause()
	    {	
	    	//停止定时刷新数据请求	    	
	    	if(refreshHandler!=null)
	    	{
	    		refreshHandler.removeCallbacks(refreshTask);
	    	}
			progressDialog.dismiss();
			if (smsReceiver != null)
				unregisterReceiver(smsReceiver);
				smsReceiver = null;
			if(deliverReceiver!=null){
				unregisterReceiver(deliverReceiver);
				deliverReceiver = null;
			}
			if(sentReceiver!=null){
				unregisterReceiver(sentReceiver);
				sentReceiver=null;
			}	
	        super.onPause();
	    }
        
	   /**
	    * Stores the result as the current host's arm state with host status "0"; a missing host
	    * raises NullPointerException, which is printed and ignored.
	    */
	   void saveSmsResult(String result){
	    	try {
	    		DeviceStatus host = getCurrentProduct();
			    host.setArmState(result);
			    host.setHostStatus("0");
				database.updateHost(host);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}        	 
	    }
		/**
		 * One receiver handles both the app's own SMS broadcast action and the system SMS_RECEIVED
		 * action.
		 */
		private void registerSmsReceiver() {
		   	IntentFilter filter = new IntentFilter("com.ssg.broadcast.SMSreceiver");
	   	 	filter.addAction("android.provider.Telephony.SMS_RECEIVED") ;
	   	 	smsReceiver = new SmsReceiver();
	   	 	registerReceiver(smsReceiver, filter);
		}
	    /**
	     * The filters come from the same action strings used by sendSms, so the two receivers get
	     * its sent and delivered results.
	     */
	    private void registerSendReceivers(){
			Intent sentMessage = new Intent(sentMessageReceiverAction);
			sentReceiver = new SmsSendReceiver(this);
			this.registerReceiver(sentReceiver, new IntentFilter(sentMessage.getAction()));
			Intent deliverMessage = new Intent(deliverReceiverAction);
			deliverReceiver = new SmsDeliveredReceiver(this);
			this.registerReceiver(deliverReceiver, new IntentFilter(deliverMessage.getAction()));
		}
	    @Override
	    protected void onResume()
	    {
	    	super.onResume();	 
	    	// Registered on every resume and removed on every pause, so registrations never pile
	    	// up.
	    	registerSmsReceiver();
	    	registerSendReceivers();
	    }
	    @Override
		protected void onStop() 
		{
	    	super.onStop();   	
		}

		}
