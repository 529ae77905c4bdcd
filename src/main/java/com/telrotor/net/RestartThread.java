/*
 * Waits ten seconds, then reconnects the receiver if the stored "servce"/"start" preference is
 * true.
 */
package com.telrotor.net;

import com.telrotor.protocol.PrefsHelper;

class RestartThread extends Thread{
	
	final SocketReceiver receiver;
	
	RestartThread(SocketReceiver r) {
		receiver = r;
	}
	
	public void run(){
		try {
			sleep(10000);
			if(PrefsHelper.getBoolPref(receiver.context, "servce", "start")){
				Logger.logDebug("to restart Recive");
				receiver.connect();
			}else{
				Logger.logDebug(" Recive  servce   unneed to restart");
			}
		} catch (InterruptedException e) {
			// An interrupt during the wait, as SocketReceiver.restart sends, ends the thread
			// without reconnecting.
			e.printStackTrace();
		}
	}

}
