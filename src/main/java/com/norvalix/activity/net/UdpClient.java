/*
 * Sends strings as UDP datagrams to one host and port, and relays replies through UdpReceiver.
 * start resolves the host, binds a socket to the same port used as the destination and starts the
 * receiving thread, so send and close depend on it. messageType becomes arg1 on each reply posted
 * to handler, so setHandler must come before replies arrive.
 */
package com.norvalix.activity.net;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpClient {
	int messageType = 0;
	private String host; // UDP目的地址
	private int port = 48899; // 默认UDP目的端口
	private InetAddress address;
	private DatagramPacket sendPacket;
	DatagramSocket socket;
	private UdpReceiver receiver;
	Handler handler;
	byte[] receiveBuffer = new byte[2048];

	public UdpClient() {

	}

	public UdpClient(String host, int port) {
		this.host = host;
		this.port = port;

	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setHandler(Handler messageHandler) {
		this.handler = messageHandler;
	}

	/**
	 * Returns false, with no receiver started, when the host cannot be resolved or the port cannot
	 * be bound.
	 */
	public synchronized boolean start() {
		boolean flag = false;
		try {
			this.address = InetAddress.getByName(this.host);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return flag;
		}
		try {
			this.socket = new DatagramSocket(this.port);
		} catch (SocketException e) {
			e.printStackTrace();
			return flag;
		}
		this.receiver = new UdpReceiver(this);
		receiver.startThread();
		flag = true;
		return flag;
	}

	/**
	 * Returns false when no socket exists yet or the send fails; null content returns true without
	 * sending anything.
	 */
	public synchronized boolean send(String content) {

		boolean flag = false;
		Log.d("TelroTor  UdpCastt", "send:" + content);
		if (socket == null) {

			return flag;
		}
		if (content == null) {

			return true;
		}
		// 生成 DatagramPacket 对象, 准备发送数据.
		sendPacket = new DatagramPacket(content.getBytes(), content.getBytes().length, this.address, this.port);
		try {
			socket.send(sendPacket);
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return flag;
	}

	public synchronized void close() {
		stopReceiving();
		if (socket != null)
			this.socket.close();
	}

	public void stopReceiving() {

		if ((receiver != null) && (!receiver.isStopped())) {
			receiver.requestStop();
		}

	}

}
