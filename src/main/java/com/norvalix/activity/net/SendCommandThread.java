/*
 * Background thread that sets the given message type on the activity's configClient before sending
 * one command string through it.
 */
package com.norvalix.activity.net;

class SendCommandThread extends Thread {
	final NetworkConnect activity;

	SendCommandThread(NetworkConnect activity, int messageType, String command) {
		this.activity = activity;
		this.command = command;
		this.messageType = messageType;
	}

	private final int messageType;
	private final String command;

	public void run() {
		this.activity.configClient.setMessageType(this.messageType);
		this.activity.configClient.send(this.command);
	}
}
