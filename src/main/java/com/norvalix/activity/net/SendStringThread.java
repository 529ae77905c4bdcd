/*
 * Background thread that sets message type 10 on the activity's UDP client and sends one message.
 */
package com.norvalix.activity.net;

class SendStringThread extends Thread {
	final NetworkConnect activity;

	SendStringThread(NetworkConnect activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	private final String message;

	public void run() {
		this.activity.udpClient.setMessageType(10);
		this.activity.udpClient.send(this.message);
	}
}
