/*
 * Main control tab with three tiles for arming, stay-at-home and disarming the host. A tap sends
 * the matching AlarmCommand to the hosting activity through ResultCallback, then marks that tile
 * pressed and returns the other two to normal. mode remembers the marked tile (1, 2 or 3, or 0 for
 * none), and onTouch gives press feedback only to tiles other than the marked one. When the view
 * is created, the stored host's arm state picks the tile that starts marked. store and
 * messageReceiver live from onCreate to onDestroy.
 */
package com.norvalix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalia.activity.R;
import com.telrotor.command.CommandBuilder;
import com.telrotor.hostdb.HostDao;
import com.telrotor.net.ResultCallback;
import com.telrotor.protocol.PrefsHelper;
import com.telrotor.status.DeviceStatus;

public class TabActivity1 extends Fragment implements
		View.OnClickListener,View.OnTouchListener{	
	RelativeLayout armLayout;                        //布防
	RelativeLayout armAtHome;                        //在家模式
	RelativeLayout disarmLayout;                     //撤防
	
	TextView armText;                                //布防文字
	TextView homeText;                               //在家文字
	TextView disarmText;                             //撤防文字
	TextView messageText;                            //留言(未用)
	TextView intercomText;                           //对讲(未用)
	
	ImageView armIcon;                               //布防图标
	ImageView homeIcon;                              //在家图标
	ImageView disarmIcon;                            //撤防图标
	ImageView messageIcon;                           //留言图标(未用)
	ImageView intercomIcon;                          //对讲图标(未用)
	
	public static String messageAction="GET MY MESSAGE TO TABLE";
	HostDao store;                                   //数据库
	int mode;                                        //当前模式：1布防 2在家 3撤防
	/**
	 * Set in onAttach to the hosting activity when it implements ResultCallback, otherwise null.
	 * While it is null, onClick ignores every tap.
	 */
	ResultCallback activityCallback;                                   //回调类
	String tag="S3Alarm";                            //app标签
	/**
	 * Registered in onCreate() together with creating store, and unregistered in onDestroy(), which also closes
	 * store.
	 */
	BroadcastReceiver messageReceiver=new OrderBroadcastReceiver(this);
	
	/**
	 * 点击按下显示效果
	 */
	void showArmPressed(){
		armLayout.setBackgroundResource(R.drawable.border2_press);
		armIcon.setBackgroundResource(R.drawable.block_arm_press);
		ColorStateList stateList=getActivity().getResources()
				.getColorStateList(R.color.block_press);
		armText.setTextColor(stateList);
	}
	/**
	 * 布防正常显示
	 */
	void showArmNormal(){
		// Normal arm uses border1, while normal home and disarm use border2. Every pressed tile
		// uses border2_press.
		armLayout.setBackgroundResource(R.drawable.border1);
		armIcon.setBackgroundResource(R.drawable.ic2);
		ColorStateList stateList=getActivity().getResources()
				.getColorStateList(R.color.block_normal);
		armText.setTextColor(stateList);
	}
	/**
	 * 点击在家模式效果
	 */
	void showHomePressed(){
		armAtHome.setBackgroundResource(R.drawable.border2_press);
		homeIcon.setBackgroundResource(R.drawable.block_athome_press);
		ColorStateList stateList=getActivity().getResources()
				.getColorStateList(R.color.block_press);
		homeText.setTextColor(stateList);
	}
	/**
	 * 在家正常显示模式
	 */
	void showHomeNormal(){
		armAtHome.setBackgroundResource(R.drawable.border2);
		homeIcon.setBackgroundResource(R.drawable.a5);
		ColorStateList stateList=getActivity().getResources()
				.getColorStateList(R.color.block_normal);
		homeText.setTextColor(stateList);
	}
	/**
	 * 撤防压感效果
	 */
	void showDisarmPressed(){
		disarmLayout.setBackgroundResource(R.drawable.border2_press);
		disarmIcon.setBackgroundResource(R.drawable.block_disarm_press);
		ColorStateList stateList=getActivity().getResources()
				.getColorStateList(R.color.block_press);
		disarmText.setTextColor(stateList);
	}
	/**
	 * 撤防正常显示
	 */
	void showDisarmNormal(){
		disarmLayout.setBackgroundResource(R.drawable.border2);
		disarmIcon.setBackgroundResource(R.drawable.ic9);
		ColorStateList stateList=getActivity().getResources()
				.getColorStateList(R.color.block_normal);
		disarmText.setTextColor(stateList);
	}
	
	/**
	 * 填充layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View main=inflater.inflate(R.layout.activity_tab1, container, false);
		armLayout=(RelativeLayout) main.findViewById(R.id.id1);
		armAtHome=(RelativeLayout) main.findViewById(R.id.id2);
		disarmLayout=(RelativeLayout) main.findViewById(R.id.id3);
		
		armText=(TextView) main.findViewById(R.id.tv_arm);
		homeText=(TextView) main.findViewById(R.id.tv_athome);
		disarmText=(TextView) main.findViewById(R.id.tv_disarm);
		messageText=(TextView) main.findViewById(R.id.tv_liuyan);
		intercomText=(TextView) main.findViewById(R.id.tv_duijiang);
		
		armIcon=(ImageView) main.findViewById(R.id.iv_arm);
		homeIcon=(ImageView) main.findViewById(R.id.iv_athome);
		disarmIcon=(ImageView) main.findViewById(R.id.iv_disarm);
		messageIcon=(ImageView) main.findViewById(R.id.iv_liuyan);
		intercomIcon=(ImageView) main.findViewById(R.id.iv_duijiang);
		
		//标签监听
		armLayout.setOnClickListener(this);
		armLayout.setOnTouchListener(this);
		
		armAtHome.setOnClickListener(this);
		armAtHome.setOnTouchListener(this);
		
		disarmLayout.setOnClickListener(this);
		disarmLayout.setOnTouchListener(this);
		
		MyApp app=(MyApp) getActivity().getApplication();
		//读取设备信息
		if(app.productId.equals("")){
			app.productId=PrefsHelper.getPref(getActivity().getApplicationContext(),
					"host", "hostid");
		}
		//查找设备信息
		System.out.println(app.productId);
		// store is created in onCreate(), so onCreate() must have run before the view is created.
		DeviceStatus host=store.queryHostById(app.productId);
		
		// If host is null or the arm state matches none of the three codes, mode stays 0 and no tile
		// is marked. In that case every tile gets touch feedback.
		if(null!=host&&null!=host.getArmState()){//联系人1不为空
			// Code1 marks arm (mode 1), Code2 marks stay-at-home (mode 2) and Code0 marks disarm
			// (mode 3). Only the marked tile is restyled, and the others keep their look from the
			// layout.
			if(host.getArmState().equals(CommandBuilder.getCode1())){
				showArmPressed();
				mode=1;
			}else if(host.getArmState().equals(CommandBuilder.getCode2())){
				showHomePressed();
				mode=2;
			}else if(host.getArmState().equals(CommandBuilder.getCode0())){
				showDisarmPressed();
				mode=3;
			}
			
		}
		return main;
	}
	
	@Override
	public void onAttach(Activity activity) {
		// The cast sits in a try, so an activity that does not implement ResultCallback leaves the
		// callback null instead of failing the attach.
		try{
			activityCallback=(ResultCallback) activity;
		}catch(Exception e){
			activityCallback=null;
		}
		super.onAttach(activity);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		store=new HostDao(getActivity());
		registerMessageReceiver();//注册消息接收器
	}

	@Override
	public void onDestroy() {
		// store is set to null after closing. unregisterReceiver goes through getActivity(), so
		// this relies on the fragment still being attached at this point.
		if(store!=null){
			store.close();
			store=null;
		}
		if(null!=messageReceiver){
			getActivity().unregisterReceiver(messageReceiver);
		}
		super.onDestroy();
	}

	
	/**
	 * 点击撤防布防在家事件
	 */
	@Override
	public void onClick(View v) {
		if(activityCallback!=null){//识别按键
			switch (v.getId()) {
			case R.id.id1:
				// The command is sent before the tiles change, and the look changes at once
				// without waiting for any result. The other two tiles are reset first, so exactly
				// one stays pressed.
				activityCallback.onResult(AlarmCommand.Arm);//布防
				showHomeNormal();//恢复在家模式
				showDisarmNormal();//恢复撤防模式
				showArmPressed();
				mode=1;
				break;
			case R.id.id2:
				activityCallback.onResult(AlarmCommand.Stay);//在家
				showArmNormal();//恢复布防模式
				showDisarmNormal();//恢复撤防模式
				showHomePressed();
				mode=2;
				break;
			case R.id.id3:
				activityCallback.onResult(AlarmCommand.Disarm);//撤防
				showArmNormal();//恢复布防模式
				showHomeNormal();//恢复在家模式
				showDisarmPressed();
				mode=3;
				break;
			case R.id.id4:
				startActivity(new Intent(getActivity(),SubSetting8.class));
				break;
			default:
				break;
			}
		}
		
		
		
	}
	/**
	 * 按下/抬起时切换非当前模式标签的显示
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The marked tile is skipped so that its ACTION_UP does not turn it back to normal. For
		// example, with mode 1, touching the arm tile changes nothing here.
		switch (v.getId()) {
		case R.id.id1:
			if(mode!=1){    //检测当前是否非布防
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					showArmPressed();
					break;
				case MotionEvent.ACTION_UP:
					showArmNormal();
					break;
				case MotionEvent.ACTION_CANCEL:
					showArmNormal();
					break;
				default:
					
				}
			}
			break;
		case R.id.id2:
			if(mode!=2){   //检测当前是否非在家
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					showHomePressed();
					break;
				case MotionEvent.ACTION_UP:
					showHomeNormal();
					break;
				case MotionEvent.ACTION_CANCEL:
					showHomeNormal();
					break;
				default:
				}
			}
			break;
		case R.id.id3:
			if(mode!=3){   //检测当前是否非撤防
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					showDisarmPressed();
					break;
				case MotionEvent.ACTION_UP:
					showDisarmNormal();
					break;
				case MotionEvent.ACTION_CANCEL:
					showDisarmNormal();
					break;
				default:
						
				}
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the click listener on the same tile
		// still fires and sends the command.
		return false;
	}
	
	
	/**
	 * Listens only for messageAction. It must be paired with the unregister call in onDestroy().
	 */
	void registerMessageReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction(messageAction);
		getActivity().registerReceiver(messageReceiver, filter);
	}

}
