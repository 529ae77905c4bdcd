package com.evvalia.stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the alarm panel's Wi-Fi module on the TCP side, a device that is not rebuilt. It
 * listens on 127.0.0.1, checks the app's request frames (AA AA, nonce, version, device id,
 * command, length, data, CRC-16) and answers the name queries from the names it holds: '9' the
 * nine zone names, '8' the four RFID tag names. A connection that never asks anything (the app's
 * listener) gets the frames push() sends: 55 55 … with the type, mode and event bytes.
 */
public class PanelServer {
	private final ServerSocket server;
	private final List<Socket> listeners = new CopyOnWriteArrayList<Socket>();
	public final String[] zones = new String[9];
	public final String[] tags = new String[4];

	public PanelServer() throws IOException {
		server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		for (int i = 0; i < zones.length; i++)
			zones[i] = "Zone " + (i + 1);
		for (int i = 0; i < tags.length; i++)
			tags[i] = "Tag " + (i + 1);
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket socket = server.accept();
					listeners.add(socket);
					new Thread(() -> serve(socket)).start();
				}
			} catch (IOException e) {
				// closed
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	public void close() throws IOException {
		server.close();
		for (Socket s : listeners)
			s.close();
	}

	/** Whether some connection is waiting for pushes. */
	public boolean listening() {
		return !listeners.isEmpty();
	}

	/** Sends a pushed frame (type, mode, event) to every connection that only listens. */
	public void push(int type, int mode, int event) throws IOException {
		byte[] body = { (byte) type, (byte) mode, (byte) event };
		for (Socket s : listeners) {
			OutputStream out = s.getOutputStream();
			out.write(frame(0x55, 0x00, body));
			out.flush();
		}
	}

	private void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				byte[] head = new byte[14];
				in.readFully(head);
				listeners.remove(socket);
				int length = (head[12] & 0xff) << 8 | (head[13] & 0xff);
				byte[] rest = new byte[length + 2];
				in.readFully(rest);
				ByteArrayOutputStream checked = new ByteArrayOutputStream();
				checked.write(head, 4, 10);
				checked.write(rest, 0, length);
				int crc = (rest[length] & 0xff) << 8 | (rest[length + 1] & 0xff);
				boolean good = (head[0] & 0xff) == 0xAA && (head[1] & 0xff) == 0xAA && crc == crc(checked.toByteArray());
				socket.getOutputStream().write(answer(good, length > 0 ? rest[0] : 0));
			}
		} catch (IOException e) {
			listeners.remove(socket);
		}
	}

	/** The reply: status 01 (OK) or 00 in the command byte, the query echoed, then its records. */
	private byte[] answer(boolean good, byte query) {
		String[] names = query == '9' ? zones : query == '8' ? tags : new String[0];
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(query);
		for (String name : good ? names : new String[0]) {
			byte[] record = new byte[18];
			byte[] text = name.getBytes();
			record[0] = (byte) Math.min(text.length, 17);
			System.arraycopy(text, 0, record, 1, record[0]);
			data.write(record, 0, record.length);
		}
		return frame(0xAA, good ? 0x01 : 0x00, data.toByteArray());
	}

	static byte[] frame(int marker, int status, byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(marker);
		out.write(marker);
		out.write(0);
		out.write(0); // nonce
		out.write(0);
		out.write(1); // version
		out.write(new byte[] { 0, 0, 0, 1 }, 0, 4);
		out.write(status);
		out.write(0);
		out.write(data.length >> 8);
		out.write(data.length);
		out.write(data, 0, data.length);
		byte[] sum = out.toByteArray();
		byte[] checked = new byte[sum.length - 4];
		System.arraycopy(sum, 4, checked, 0, checked.length);
		int crc = crc(checked);
		out.write(crc >> 8);
		out.write(crc);
		return out.toByteArray();
	}

	/** CRC-16, polynomial 0x8005, starting at 0xFFFF, most significant bit first. */
	static int crc(byte[] bytes) {
		int crc = 0xFFFF;
		for (byte b : bytes) {
			for (int i = 0; i < 8; i++) {
				boolean carry = ((crc & 0x8000) != 0) ^ ((b << i & 0x80) != 0);
				crc = (crc << 1) & 0xFFFF;
				if (carry)
					crc ^= 0x8005;
			}
		}
		return crc;
	}
}
