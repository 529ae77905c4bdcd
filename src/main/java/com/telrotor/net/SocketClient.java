/*
 * Keeps one TCP connection to the host and port stored in the "address" preferences and exchanges
 * framed commands over it. sendAsync starts a SendThread, which connects through connect and then
 * calls sendAndReceive while holding the client's lock. Both steps arm a 5000 ms TimeoutThread,
 * which disconnects and reports if it is not cancelled in time. The static connected flag is
 * shared by every instance: isConnected refreshes it and disconnect clears it, and disconnect also
 * drops the singleton so that the next getInstance builds a new client.
 */
package com.telrotor.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.telrotor.protocol.CrcPacket;
import com.telrotor.protocol.PrefsHelper;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * 单例模式
 */
public class SocketClient {

	private static SocketClient	instance;
	private Context				context;
	public static boolean connected = false;
	private Socket				socket;
	private OutputStream		output;
	private InputStream			input;
	TimeoutThread				timeoutThread;

	public SocketClient(Context c) {
		this.context = c;
	}

	public static SocketClient getInstance(Context c) {
		if (instance == null) {
			instance = new SocketClient(c);
		}
		return instance;
	}

	/**
	 * 判断返回值第11个字段是否为01
	 * @param result 需要判断的返回值
	 * @return
	 */
	public static boolean isStatusOk(String result) {

		// The reply is space-separated hex, so index 10 is the eleventh byte. A reply of fewer
		// than eleven bytes makes this index throw.
		if (result.split(" ")[10].equals("01")) {
			return true;
		}

		return false;
	}

	/**
	 * 同步 发送和接收数据
	 * 
	 */
	public String sendAndReceive(int what, byte[] deviceId, byte[] cmd, Handler mainHandler) {

		String reply = "";

		if (socket != null) {
			if (socket.isConnected() && null != output) {
				try {
					// Watchdog: if the write and the read together take over 5000 ms, it reports
					// and disconnects.
					timeoutThread = new TimeoutThread(this, mainHandler, 5000);
					timeoutThread.start();

					CrcPacket packet = new CrcPacket(deviceId, cmd);
					Logger.logDebug(packet.frameToHex());
					output.write(packet.getFrame());

					char hex[] = "0123456789abcdef".toCharArray();

					byte[] data_in = new byte[520];
					input = socket.getInputStream();
					DataInputStream ios = new DataInputStream(input);
					int length = 0;
					StringBuilder sb = new StringBuilder("");
					int i = 0;
					// A single read of at most 520 bytes, so a longer reply is cut. An end of
					// stream returns -1, which skips the loop and leaves the reply empty.
					length = ios.read(data_in, 0, data_in.length);
					while (i < length) {
						// Each byte becomes two lowercase hex digits and a space; for example,
						// bytes 0x01 0xAB give "01 ab ".
						sb.append(hex[(data_in[i] & 0xf0) >> 4]);
						sb.append(hex[data_in[i] & 0xf]).append(" ");
						i++;
					}

					// 服务器返回的结果:
					reply = sb.toString();
					timeoutThread.cancel();

				} catch (NullPointerException e) {
					e.printStackTrace();
					disconnect();
					System.out.println("NullPointerException");
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("IOException");
					disconnect();
				} finally {
					// A failed send must not leave the watchdog to report a false timeout later.
					timeoutThread.cancel();
				}
			} else {

				reply = "lose connect";
			}
		} else {
			reply = "lose connect";
		}
		return reply;
	}

	/**
	 * 未连接 执行连接
	 */
	public void connect(Handler mainHandler) {
		String ip;
		int port;
		try {
			ip = PrefsHelper.getPref(context, "address", "ip");

			// A missing or non-numeric port is reported as a failed connect.
			port = Integer.valueOf(PrefsHelper.getPref(context, "address", "port"));
			timeoutThread = new TimeoutThread(this, mainHandler, 5000);
			timeoutThread.start();
			Log.v("isconnet()", "start");
			// The Socket constructor blocks until it connects or fails. The watchdog reports if
			// this exceeds 5000 ms.
			socket = new Socket(ip, port);
			if (socket.isConnected()) {
				Logger.logDebug("start connect");
				output = socket.getOutputStream();
				Logger.logDebug("socket isConnected");
				connected = true;
			}
			timeoutThread.cancel();
		} catch (ConnectException | NumberFormatException e) {
			mainHandler.obtainMessage(1, "Connect fiald").sendToTarget();
			e.printStackTrace();
		} catch (UnknownHostException e) {
			mainHandler.obtainMessage(1, "UnknownHostException").sendToTarget();
			e.printStackTrace();
		} catch (IOException e) {

			mainHandler.obtainMessage(1, "IOException").sendToTarget();
			e.printStackTrace();
		} finally {
			if (timeoutThread != null) {
				timeoutThread.cancel();
			}
		}

	}

	/**
	 * 异步发送命令
	 */
	public void sendAsync(final byte[] cmd, final int what, Handler mainHandler) {

		SendThread st = new SendThread(this, mainHandler, what, cmd);
		st.start();
	}

	/**
	 * 判断是否连接
	 */
	public boolean isConnected() {
		if (socket != null) {
			if (socket.isConnected() && !socket.isClosed()) {
				connected = true;
			} else {
				connected = false;
			}
		} else {
			connected = false;
		}
		return connected;
	}

	/**
	 * 断开连接
	 */
	public void disconnect() {
		connected = false;

		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
			output = null;
		}

		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
			input = null;
		}

		// Clearing the singleton makes the next getInstance create a fresh client, while callers
		// already holding this object keep the old one.
		instance = null;
		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}

}
