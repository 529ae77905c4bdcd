/*
 * Sends queued SMS tasks one after another: runNextTask starts the first, and each task's timeout
 * or a direct call to advanceToNextTask starts the next until the queue is empty. Queue changes
 * happen under this object's lock, and listener callbacks go through a handler on the creating
 * thread's Looper.
 */
package com.telrotor.sms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.telrotor.net.Logger;

import java.util.concurrent.LinkedBlockingQueue;

public class SmsTaskQueue {

	TaskStartListener startListener;
	TaskStopListener stopListener;
	LinkedBlockingQueue taskQueue = null;
	SmsTask currentTask;
	/**
	 * Set to 0 by runNextTask and raised by each started task; isFinished compares it with
	 * taskCount.
	 */
	int taskIndex = -1;
	int taskCount = 0;
	String looperTag = "LOOPER";
	Context context;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new SmsQueueHandler(this);
	
	public SmsTaskQueue(Context context) {
		this.context=context;
	}
	
	/**
	 * Builds a task bound to this queue but does not enqueue it; the caller adds it to the queue
	 * given to setTaskQueue.
	 */
	public SmsTask createTask(String hostNumber, String message) {
		SmsTask st = new SmsTask(context);
		st.setHostNumber(hostNumber);
		System.out.println(hostNumber);
		st.setMessage(message);
		st.setQueue(this);
		return st;
	}

	public void runNextTask() {
		try {
			synchronized (this) {
				if (taskQueue != null)
					if (taskQueue.size() >= 1) {
						// With 3 tasks queued, taskCount is 3 and taskIndex becomes 1 after this
						// first start; two advances bring it to 3.
						taskIndex = 0;
						taskCount = taskQueue.size();
						SmsTask t = (SmsTask) taskQueue.take();
						startTask(t);
						// Only this path sends the start notification; advanceToNextTask does not.
						handler.sendEmptyMessage(SmsQueueHandler.NotifyStartTaskMessage);
					}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void setStartListener(TaskStartListener listener) {
		this.startListener = listener;
	}

	public void setStopListener(TaskStopListener listener) {
		this.stopListener = listener;
	}

	void startTask(SmsTask st) {
		currentTask = st;
		currentTask.send();
		Logger.log(st.hostNumber);
		Logger.log(st.message);
		taskIndex++;
	}

	public void setTaskQueue(LinkedBlockingQueue queue) {
		this.taskQueue = queue;
	}

	public void clearTasks() {
		try{
			synchronized (this) {
				if (currentTask != null) {
					currentTask.cancelTimeout();
					currentTask = null;
				}
				if (taskQueue != null) {
					taskQueue.clear();
				}
				handler.sendEmptyMessage(SmsQueueHandler.NotifyQueueEmptyMessage);
			}
		}catch(Exception e){e.printStackTrace();}
	}

	//sent next task
	public void advanceToNextTask() {
		try {
			synchronized (this) {
				if (currentTask != null) {
					currentTask.cancelTimeout();
				}
				if (taskQueue == null) {
					handler.sendEmptyMessage(SmsQueueHandler.NotifyQueueEmptyMessage);
				}
				else {
					// no tasks left
					if (taskQueue.size() < 1) {
						// An empty queue is reported through the stop listener instead of starting
						// a task.
						handler.sendEmptyMessage(SmsQueueHandler.NotifyQueueEmptyMessage);
					} else {
						SmsTask t = (SmsTask) taskQueue.take();
						startTask(t);
					}
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * False until runNextTask has run, since taskIndex starts at -1.
	 */
	public Boolean isFinished(){
		return taskIndex==taskCount;
	}
}
