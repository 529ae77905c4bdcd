/*
 * Background thread that performs one request for SocketClient.sendAsync. It connects if needed,
 * sends the frame with the device id and reads the hex reply. A non-empty reply goes to the
 * handler under the caller's what code. An empty reply, or no connection, is reported as message 1
 * with a text, and an empty reply also disconnects.
 */
package com.telrotor.net;

import android.os.Handler;
import android.os.Message;

import com.norvalix.activity.MainHost;

class SendThread extends Thread {
	final SocketClient	owner;
	private final Handler	handler;
	private final int		what;
	private final byte[]	data;

	SendThread(SocketClient socketClient, final Handler handler, final int what, final byte[] data) {
		owner = socketClient;
		this.handler = handler;
		this.what = what;
		this.data = data;
	}

	@Override
	public void run() {
		// One send at a time per client: a second one waits, then finds the connection made.
		synchronized (owner) {
			if (!owner.isConnected()) {
				owner.connect(handler);
			}
			if (SocketClient.connected) {
				String result = owner.sendAndReceive(what, MainHost.deviceIdBytes, data, handler);
				// A "lose connect" reply from sendAndReceive is not empty, so it reaches the
				// handler as a normal result.
				if(!result.equals("")){
					Logger.logDebug(result);
					Message msg = new Message();
					msg.obj = result;
					msg.what=what;
					handler.sendMessage(msg);
				}else{
					handler.obtainMessage(1, "get message fiald").sendToTarget();
					owner.disconnect();
				}
			} else {
				handler.obtainMessage(1, "lose connect").sendToTarget();
			}
		}
	}
}
