/*
 * Loops on its own thread, blocking on the client's socket and posting each datagram as a string
 * message. The message has what 0 and arg1 set to the client's current messageType. requestStop
 * only sets a flag that is checked before each receive, so the loop ends after the receive in
 * progress returns or fails.
 */
package com.norvalix.activity.net;

import android.util.Log;

import com.telrotor.net.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.SocketTimeoutException;

class UdpReceiver implements Runnable {
	final UdpClient udp;
	private Thread thread;
	private volatile boolean stopped;

	UdpReceiver(UdpClient udpcast) {
		this.udp = udpcast;
		Log.d("TelroTor  UdpCastt", "ReceiveData");

		this.thread = new Thread(this);
	}

	final void startThread() {
		this.thread.start();
	}

	final void requestStop() {
		stopped = true;
	}

	boolean isStopped() {
		return this.stopped;
	}

	public void run() {
		while (!stopped) {
			try {
				Log.d("TelroTor  UdpCastt", "receievd");
				DatagramPacket packet = new DatagramPacket(
						this.udp.receiveBuffer,
						this.udp.receiveBuffer.length);
				this.udp.socket.receive(packet);
				// The string is cut to the packet length because receiveBuffer is reused and may
				// still hold bytes from a longer earlier packet.
				this.udp.handler.obtainMessage(0, this.udp.messageType, 0,
						new String(this.udp.receiveBuffer, 0, packet
								.getLength())).sendToTarget();
				Logger.logDebug(new String(this.udp.receiveBuffer, 0, packet
						.getLength()));
			} catch (SocketTimeoutException e) {
				Log.w("TelroTor  UdpCastt", "Receive packet timeout!");
			} catch (IOException e) {
				Log.w("TelroTor  UdpCastt", "Socket is closed!");
			}
		}
	}
}
