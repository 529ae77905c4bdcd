/*
 * One SMS to a host number: send transmits it and arms a 30-second timeout whose runnable moves
 * the owning queue on to its next task.
 */
package com.telrotor.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;

public class SmsTask{

	SmsTaskQueue queue;
	
	String hostNumber;
	String message;
	Context context;

	int timeout = 1000 * 30;
	
	String sentAction = "SMS_SENT";
	String deliveredAction = "SMS_DELIVERED";

	/**
	 * Built with the no-argument constructor, so a task must be created on a thread with a Looper,
	 * and its timeout runs there.
	 */
	Handler handler = new Handler();
	Runnable timeoutRunnable = new SmsTaskRunner(this);
	
	public SmsTask(Context context) {
		this.context = context;
	}

	private void sendSms(String destination, String text) {
		try {
			PendingIntent.getBroadcast(context, 0, new Intent(
					sentAction), 0);
			PendingIntent.getBroadcast(context, 0, new Intent(
					deliveredAction), 0);
			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(destination, null, text, null,
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing until setQueue has been called; createTask sets it. A send failure is only
	 * printed, and the timeout is still armed, so the queue moves on.
	 */
	public void send() {
		if (queue != null) {
			sendSms(hostNumber, message);
			handler.postDelayed(timeoutRunnable, timeout);
		}
	}

	public void setQueue(SmsTaskQueue queue) {
		this.queue = queue;
	}

	public void setHostNumber(String hostNumber){
		this.hostNumber=hostNumber;
	}
	
	/**
	 * Removes the pending timeout so it will not advance the queue.
	 */
	public void cancelTimeout() {
		if (queue != null) {
			handler.removeCallbacks(timeoutRunnable);
		}
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {		
		String output = "";
		output = "host_number:" + hostNumber + "\r\n";
		output += "post_msg:" + message + "\r\n";
		return "SmsTask" + "\r\n" + output;
	}

}
