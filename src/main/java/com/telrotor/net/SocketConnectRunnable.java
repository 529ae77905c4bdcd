package com.telrotor.net;

import com.telrotor.protocol.PrefsHelper;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

class SocketConnectRunnable implements Runnable {
	
	final SocketReceiver receiver;
	
	SocketConnectRunnable(SocketReceiver r) {
		receiver = r;
	}
	
	/**
	 * Host and port come from the "address" preferences. A port that is not a number throws
	 * NumberFormatException, which neither catch handles, so the thread ends with no reconnect.
	 */
	public void run() {
		try {
			String ipadd = PrefsHelper.getPref(receiver.context,
					"address", "ip");
			int port = Integer.valueOf(PrefsHelper
					.getPref(receiver.context, "address", "port"));
			Logger.logDebug("to connect:" + ipadd + ":" + port);
			
			Logger.logDebug("start connect");
			
			receiver.socket = new Socket(ipadd, port);
			Logger.logDebug(" connect  Success");
			receiver.inputStream = receiver.socket.getInputStream();
			
			char[] hexChars = "0123456789abcdef".toCharArray();
			// Reads up to 520 bytes (8*65) at a time. Each byte becomes two lowercase hex digits
			// and a space, so 0xFF reads as "ff ".
			byte[] buffer = new byte[8*65];
			
			int available = 0;
			//to get receive the information
			while (true) {
				receiver.inputStream=receiver.socket.getInputStream();
				DataInputStream in =new DataInputStream(receiver.inputStream);
				StringBuilder sb = new StringBuilder("");
				
				available = in.read(buffer, 0,buffer.length);
				
				for (int i = 0; i < available; i++) {
					// & 0xF0 drops the sign bits of negative bytes, which keeps the index within 0
					// to 15.
					sb.append(hexChars[(buffer[i] & 0xF0) >> 4]);// high nibble
									// 为了显示，10进制转换16进制+空格
					sb.append(hexChars[buffer[i] & 0x0F]);
					sb.append(" ");
				}
					Logger.logDebug(sb.toString());
					// Empty text means read returned -1 at end of stream. The spent socket is closed,
					// a fresh connect starts a new reader, and this one exits.
					if (sb.toString().equals("")) {
						receiver.socket.close();
						receiver.connect();
						break;
					}
					// Each read is split on its own, so a frame cut across two reads is handled as
					// two pieces.
					receiver.splitFrames(sb.toString());
					if (receiver.stopRequested) {
						Logger.logDebug("stop  to get message");
						break;
					}
			}//cycle ends
			Logger.logDebug("Recive is get out");
		} catch (SocketException se) {
			se.printStackTrace();
			// A receiver stopped by disconnect() stays stopped.
			if (!receiver.stopRequested) {
				receiver.disconnect();
				receiver.restart();
			}
		} catch (IOException ie) {
			ie.printStackTrace();
			receiver.disconnect();
		}
	}
}
