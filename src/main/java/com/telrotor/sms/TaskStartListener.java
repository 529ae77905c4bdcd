/*
 * Callback run when runNextTask starts the first queued task.
 */
package com.telrotor.sms;

public interface TaskStartListener {
	public void onNextTask();
}
