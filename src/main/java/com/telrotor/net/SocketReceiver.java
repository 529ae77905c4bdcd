/*
 * Keeps one panel socket: connect starts a reader thread, which stores the socket and input stream
 * here and passes the hex text it reads to splitFrames. splitFrames cuts that text into frames at
 * each "55 55" marker, and handleFrame turns known status frames into broadcasts. On a socket
 * error the reader calls disconnect then restart, which schedules a delayed reconnect; disconnect
 * sets stopRequested so that a reader it wakes ends instead.
 */
package com.telrotor.net;

import android.content.Context;
import android.content.Intent;

import com.norvalix.activity.TabActivity1;
import com.telrotor.protocol.PrefsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class SocketReceiver {
	public static boolean connected = false;
	/**
	 * Volatile because the reader thread polls it while other threads set it.
	 */
	volatile boolean stopRequested = false;
	InputStream inputStream;
	private OutputStream outputStream;
	
	Socket socket;
	RestartThread restartThread;
	Context context;

	public SocketReceiver(Context context) {
		this.context=context;
	}
	
	/**
	 * Input "55 55 01 02 55 55 03 " splits into "", " 01 02 " and " 03 "; the empty piece is
	 * dropped and each other piece gets the marker back, giving two frames.
	 */
	final void splitFrames(String content){	
		String[] pieces = content.split("55 55");
		List<String> frames = new ArrayList<String>();
		for (int i = 0; i < pieces.length; i++) {
			if (!pieces[i].equals("")) {
				frames.add("55 55" + pieces[i]);
			}
		}
		for (int index = 0; index < frames.size(); index++) {
			handleFrame(frames.get(index));
			
		}
	}
	
	private void handleFrame(String frame){
		// frame bytes are space-separated hex pairs
		String[] arr = frame.split(" ");
		// The type byte sits at index 14, so shorter frames are ignored.
		if (arr.length < 15) {
			return;
		}
		if (arr[14].equals("17")) {
			if (arr.length < 17) {
				return;
			}
			// A nonzero byte 16 is also broadcast as the alarm flag, together with the stored
			// product id.
			if (!arr[16].equals("00")) {
				Intent intent = new Intent();
				intent.setAction("android.net.conn.run.action");
				intent.putExtra("flag", arr[16]);
				intent.putExtra("message", "{\"msg\":\"" + arr[16] + "\",\"id\":\"" + PrefsHelper.getPref(context, "host", "productid") + "\"}");
				context.sendBroadcast(intent);
				Logger.logDebug("MainHost show Arm message and play music");
			}
			// Byte 15 maps "00", "01" and "02" to order 0, 1 and 2; any other value leaves order
			// 0.
			int order = 0;
			if (arr[15].equals("00")) {
				Logger.logDebug("MainHost change to disarming");
			} else if (arr[15].equals("01")) {
				order = 1;
			} else if (arr[15].equals("02")) {
				order = 2;
			}
			Intent intent = new Intent();
			intent.setAction(TabActivity1.messageAction);
			intent.putExtra("order", order);
			context.sendBroadcast(intent);
			
		}
		else if(arr[14].equals("30")){
			// Type bytes 30, 31 and 32 carry the order directly as 0, 1 and 2.
			Intent intent = new Intent();
			intent.setAction(TabActivity1.messageAction);
			intent.putExtra("order", 0);
			context.sendBroadcast(intent);
			
		}else if(arr[14].equals("31")){
			Intent intent = new Intent();
			intent.setAction(TabActivity1.messageAction);
			intent.putExtra("order", 1);
			context.sendBroadcast(intent);
			
		}else if(arr[14].equals("32")){
			Intent intent = new Intent();
			intent.setAction(TabActivity1.messageAction);
			intent.putExtra("order", 2);
			context.sendBroadcast(intent);
			
		}
	}
	
	public void connect() {
		Thread th = new Thread(new SocketConnectRunnable(this));
		// Cleared before the thread starts, so a stop left by an earlier disconnect does not end
		// the new reader at once.
		stopRequested = false;
		th.start();
	}
	
	void restart() {
		if (restartThread != null) {
			Logger.logDebug("restart interrupt");
			// Interrupting the waiting thread cancels its reconnect, so at most one delayed
			// reconnect is pending.
			restartThread.interrupt();
			restartThread = null;
		}
		restartThread = new RestartThread(this);
		restartThread.start();
	}
	
	private static SocketReceiver instance;
//force disconnect from the client
	public void disconnect() {
		Logger.logDebug("MyWorkRecive disconnect");
		instance = null;
		// Set before the socket is closed, so the reader that the close wakes does not restart.
		stopRequested = true;
		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		SocketReceiver.connected = false;
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			outputStream = null;
		}
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			inputStream = null;
		}
	}
}
