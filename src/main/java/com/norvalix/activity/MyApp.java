/*
 * Application object holding the app-wide server address defaults, the selected product and host
 * ids, and a single Handler that notifyRefresh sends an empty message to when set.
 */
package com.norvalix.activity;

import android.app.Application;
import android.os.Handler;

public class MyApp extends Application {

	private static boolean ready = false;
	public static String serverIp = "10.10.100.254";
	public static int serverPort = 8899;
	
	public String productId = "";
	public String hostId = "";
	private Handler handler;

	public void notifyRefresh()
	{
		if (handler != null)
			handler.sendEmptyMessage(200);
	}

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
