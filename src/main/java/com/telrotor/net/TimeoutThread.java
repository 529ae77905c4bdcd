/*
 * Watchdog thread for SocketClient. It sleeps for timeoutMs and then, unless cancel has set
 * finished, posts message 1 "can't find host" and disconnects the client. cancel only sets the
 * flag, so the thread still sleeps out its full time.
 */
package com.telrotor.net;

import android.os.Handler;

class TimeoutThread extends Thread {
	final SocketClient	owner;
	boolean finished = false;
	Handler handler;
	int timeoutMs;

	public TimeoutThread(SocketClient socketClient, Handler handler, int timeoutMs) {
		owner = socketClient;
		this.handler = handler;
		this.timeoutMs = timeoutMs;
	}

	void cancel() {
		finished = true;
	}

	@Override
	public void run() {
		try {
			sleep(timeoutMs);
			if (!finished) {
				handler.obtainMessage(1, "can't find host").sendToTarget();
				owner.disconnect();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
};
