/*
 * Delivers queue notifications on the Looper of the thread that created it: 0xa calls the start
 * listener and 0xb the empty-queue listener, each skipped when unset.
 */
package com.telrotor.sms;

import android.os.Handler;
import android.os.Message;

class SmsQueueHandler extends Handler {
	
	public static final int NotifyStartTaskMessage = 0xa;
	public static final int NotifyQueueEmptyMessage = 0xb;
	final SmsTaskQueue queue;
	
	SmsQueueHandler(SmsTaskQueue q) {
		queue = q;
	}
	public void handleMessage(Message msg)
	{
		   switch (msg.what){
		   case NotifyStartTaskMessage:
			   if(queue.startListener!=null){
					queue.startListener.onNextTask();
				}
			   break;
		   case NotifyQueueEmptyMessage:
			   if (queue.stopListener!=null){
					queue.stopListener.onQueueEmpty();
				}
			   break;
		   default:
			   break;
		   }
	}
}
