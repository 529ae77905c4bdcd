/*
 * Splash screen: it shows activity_welcome, and after one second handler runs jumpRunnable, a
 * WelcomeDelayRunnable built on this activity. goToLogin starts LoginActivity and finishes this
 * screen whatever the "flags"/"flag" preference holds.
 */
package com.norvalix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evvalia.activity.R;
import com.telrotor.hostdb.HostDao;
import com.telrotor.protocol.PrefsHelper;

/**
 * Activity开始启动页
 */
public class Welcome extends Activity {
	HostDao store;
	@SuppressLint("HandlerLeak")
	Handler handler=new WelcomeMessageHandler(this);
	
	int count=0;
	
	final void goToLogin(){//转到登录界面
		if(!PrefsHelper.getFlag(this, "flags", "flag")){
			Intent intent=new Intent();
			intent.setClass(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
			this.finish();
			System.gc();
		}
		else{
			Intent intent=new Intent();
			intent.setClass(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
			this.finish();
			System.gc();
		}
		
	}
	
	Runnable jumpRunnable=new WelcomeDelayRunnable(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
				
		handler.postDelayed(jumpRunnable,1000L);//加载jumpRunnable
	}

	@Override
	protected void onDestroy() {
		// Removing the pending runnable stops the delayed jump if the screen is destroyed within
		// that second.
		handler.removeCallbacks(jumpRunnable);
		if(store!=null){
			store.close();
		}
		super.onDestroy();
	}
	
	
	
	
}
