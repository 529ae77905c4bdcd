/*
 * Timeout action: advances the task's queue to its next task.
 */
package com.telrotor.sms;

class SmsTaskRunner implements Runnable {
	
	final SmsTask task;
	
	SmsTaskRunner(SmsTask t) {
		task = t;
	}

	public void run() {
		if (task.queue != null) {
			task.queue.advanceToNextTask();
		}
	}
}
