package com.evvalia.activity;

import android.content.Intent;

import java.io.ByteArrayOutputStream;

import org.robolectric.RuntimeEnvironment;

/**
 * Plays the panel's side of SMS: a GSM SMS-DELIVER PDU from its number, broadcast as Android
 * broadcasts an incoming message.
 */
public final class Sms {
	private Sms() {
	}

	/** Each body goes as one part (PDU) of the same message. */
	public static void deliver(String from, String... bodies) {
		Object[] pdus = new Object[bodies.length];
		for (int part = 0; part < bodies.length; part++)
			pdus[part] = pdu(from, bodies[part]);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", pdus);
		intent.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	static byte[] pdu(String from, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0); // no SMSC
		pdu.write(0x04); // SMS-DELIVER
		pdu.write(from.length());
		pdu.write(0x81);
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2)
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		pdu.write(0); // protocol
		pdu.write(0); // GSM 7-bit alphabet
		for (int i = 0; i < 7; i++)
			pdu.write(0x11); // time stamp
		pdu.write(body.length());
		int bits = 0, carry = 0;
		for (char c : body.toCharArray()) { // 7-bit packing; the test bodies are plain ASCII
			carry |= (c & 0x7f) << bits;
			bits += 7;
			while (bits >= 8) {
				pdu.write(carry & 0xff);
				carry >>= 8;
				bits -= 8;
			}
		}
		if (bits > 0)
			pdu.write(carry & 0xff);
		return pdu.toByteArray();
	}
}
