package com.evvalia.stubs;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the alarm panel's Wi-Fi module on its UDP side, a device that is not rebuilt. Run
 * in the network namespace stubs/panel/netns.sh makes (java … WifiModule PRODUCTID): on port 8899
 * it answers a "getid" line with its product id; on port 48899 it speaks the module's setup
 * commands: the assist line, "+ok" into command mode, AT+WSSSID, AT+WSKEY, AT+WMODE and AT+Z.
 * Each line it takes, and the settings it ends with, are printed for whoever started it.
 */
public class WifiModule {
	private final String productId;
	private boolean assisted = false, commandMode = false;
	String ssid, key, mode;

	WifiModule(String productId) {
		this.productId = productId;
	}

	public static void main(String[] args) throws Exception {
		WifiModule module = new WifiModule(args[0]);
		Thread id = new Thread(() -> module.serve(8899));
		id.setDaemon(true);
		id.start();
		System.out.println("ready");
		module.serve(48899);
	}

	private void serve(int port) {
		try (DatagramSocket socket = new DatagramSocket(port)) {
			byte[] buffer = new byte[2048];
			while (true) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				String line = new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8);
				String reply;
				synchronized (this) {
					System.out.println(port + " " + line.trim());
					reply = port == 8899 ? idReply(line) : command(line);
				}
				if (reply != null)
					send(socket, reply, packet.getSocketAddress());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void send(DatagramSocket socket, String text, SocketAddress to) throws Exception {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		socket.send(new DatagramPacket(bytes, bytes.length, to));
	}

	private String idReply(String line) {
		return line.contains("\"getid\"") ? "{\"sg_productid\":\"" + productId + "\"}" : null;
	}

	private String command(String line) {
		String text = line.trim();
		if (text.equals("HF-A11ASSISTHREAD")) {
			assisted = true;
			return "10.47.0.2,ACCF23470002,HF-A11";
		}
		if (text.equals("+ok")) {
			if (assisted && !commandMode) {
				commandMode = true;
				return null;
			}
			return "+ERR=-1\r\n\r\n";
		}
		if (!commandMode)
			return null;
		if (text.startsWith("AT+WSSSID="))
			ssid = text.substring(10);
		else if (text.startsWith("AT+WSKEY="))
			key = text.substring(9);
		else if (text.startsWith("AT+WMODE="))
			mode = text.substring(9);
		else if (text.equals("AT+Z")) {
			System.out.println("restart ssid=" + ssid + " key=" + key + " mode=" + mode);
			assisted = commandMode = false;
			return null;
		} else
			return "+ERR=-2\r\n\r\n";
		return "+ok\r\n\r\n";
	}
}
