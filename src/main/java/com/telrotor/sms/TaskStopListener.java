/*
 * Callback run when the SMS queue has no task left.
 */
package com.telrotor.sms;

public interface TaskStopListener {
	public void onQueueEmpty();
}
