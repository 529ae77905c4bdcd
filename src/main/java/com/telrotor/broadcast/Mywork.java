/*
 * Started service that keeps one SocketReceiver connection open. Each start command disconnects
 * any previous receiver before building and connecting a new one with the application context.
 * onDestroy disconnects it and sets stopped, the flag PollTask's loop checks. onBind returns null,
 * so the service can only be started, not bound.
 */
package com.telrotor.broadcast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.telrotor.net.SocketReceiver;

public class Mywork extends Service {
	
	String logTag="TelroTor";
	boolean stopped=false;
	
	SocketReceiver connectWorker;
	 Thread thPolling=new Thread(new PollTask(this)); 
	 
	public static boolean enabled=true;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	 @Override
	 public void onCreate() {  
		 Log.v(logTag," Mywork start by oncreate");
	        super.onCreate();  	             
	    } 
		
	 @Override
	 public void onDestroy() {
		 Log.i(logTag,"Mywork onDestroy");
		 if(connectWorker!=null){
			 connectWorker.disconnect();	            
		 }		
		 stopped=true;
		 super.onDestroy();
	 }
	    
	    @Override
	    public int onStartCommand(Intent intent, int flags, int startId) {
	    	Log.v(logTag,"Mywork start by onStartCommand");
	    	// A repeated start replaces the connection rather than adding a second one, so at most
	    	// one receiver is ever held.
	    	if(connectWorker!=null){
	    		connectWorker.disconnect();
	    		connectWorker=null;
	    	}
	    	connectWorker=new SocketReceiver(getApplicationContext());
	    	connectWorker.connect();
	         
	        return super.onStartCommand(intent, flags, startId);  
	    }   	
	 	 
}
