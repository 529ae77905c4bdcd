/*
 * Assembles a binary frame: fixed header, random nonce, version, device id, command, payload
 * length, payload, then a CRC-16 over everything between nonce and checksum. The two-argument
 * constructor builds the whole frame at once, and getFrame and frameToHex only read it. The CRC
 * running value and index are static, so all instances share them while computeCrc runs.
 */
package com.telrotor.protocol;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class CrcPacket {
	byte[] header = { (byte) 0xAA, (byte) 0xAA }, 
			nonce = new byte [2],
			 version = { 0x00, 0x01 }, 
			 deviceId = new byte[4],
			 command = new byte[2], 
			 length = new byte[2], 
			 data = null,
			 checksum = new byte[2], 
			frame = null;
	byte[] crcPayload = null;
	private Random r;
	String hexDigits = "0123456789abcdef";
	private static short crc = 0;
	private static short index;

	public CrcPacket() {
		r = new Random();
	}
	
	public CrcPacket(byte[] deviceID, byte[] payload) {
		r = new Random();
		// Only the first four bytes are copied, so deviceID must hold at least four; payload must
		// be non-null because its length sizes the frame.
		deviceId = deviceID;		
		r.nextBytes(nonce);
		data = payload;
		// size is computed before length is replaced, so the length field counts as two bytes; the
		// command field keeps its zero default. A 10-byte payload gives 2+2+2+4+2+2+10+2 = 26
		// bytes.
		int size = header.length + nonce.length + version.length + 
				deviceId.length + command.length + length.length + 
				data.length + checksum.length;
		frame = new byte[size];
		crcPayload = new byte[size - 6];
		length = intToBytes(data.length);
		frame[0] = header[0];
		frame[1] = header[1];
		frame[2] = nonce[0];
		frame[3] = nonce[1];
		frame[4] = version[0];
		frame[5] = version[1];
		frame[6] = deviceId[0];
		frame[7] = deviceId[1];
		frame[8] = deviceId[2];
		frame[9] = deviceId[3];
		frame[10] = command[0];
		frame[11] = command[1];
		frame[12] = length[0];
		frame[13] = length[1];
		for (int i = 0; i < data.length; i++) {
			frame[14+i] = data[i];
		} 
		// compute crc checksum for version+deviceId+command+length+data
		System.arraycopy(frame, 4, crcPayload, 0, size - 6);		
		checksum = shortToBytes(computeCrc(crcPayload));
		frame[size - 2] = checksum[0];
		frame[size - 1] = checksum[1];
	}

	// CRC-16 step with polynomial 0x8005, most significant bit first
	private short crcUpdate(byte b, short in_crc) {
		short carry;
		for (short i = 0; i < 8; i++, b <<= 1) {
			carry = 0;
			// Compares the top CRC bit, moved down to bit 7, with the current top data bit; when
			// they differ the polynomial is XORed in after the shift.
			if (((in_crc & 0x8000) >> 8 ^ (b & 0x80)) != 0)
				carry = (short) 0x8005;
			in_crc <<= 1;
			in_crc ^= carry;
		}
		return in_crc;
	}

	private  short computeCrc(byte[] payload) {
		// Every run starts from 0xFFFF, then folds in each payload byte in order.
		crc = (short) 0xFFFF;
		int length1 = payload.length;
		for (index = 0; index < length1; index++) {
			crc = crcUpdate(payload[index], crc);
		}
		return crc;
	}

	private byte[] shortToBytes(short s) {
		byte[] b = new byte[2];
		for (int i = 0; i < b.length; i++) {
			// pack s and store in b
			int off = (b.length - 1 - i) * 8; // in bits
			// High byte first, so 0x1234 gives {0x12, 0x34}.
			b[i] = (byte) ((s >> off) & 0xFF);
		}
		return b;
	}

	public byte[] getFrame() {
		return frame;
	}

	public byte[] intToBytes(int iValue) {
		String hex = Integer.toHexString(iValue); 				
		int defLength = 4;
		int shortStringSize = defLength-hex.length();
		for(int k =0; k < shortStringSize; k++) {
			// Left-pads to four hex digits so values up to 0xFFFF become exactly two bytes; 300
			// gives 012c and the bytes 0x01, 0x2C.
			hex = "0"+hex;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream(hex.length()/2);
		int pos=0;
		while (pos < hex.length()) {
			bos.write(hexDigits.indexOf(hex.charAt(pos))<<4 | hexDigits.indexOf(hex.charAt(pos+1)));
			pos+=2;
		}
		return bos.toByteArray();
	}
		
	public String frameToHex() {
		String trueHEX = "0123456789abcdef";

		char[] hexd = trueHEX.toCharArray();
		// With the no-argument constructor, frame stays null. Each byte becomes two lowercase
		// digits plus a space, trailing space included.
		byte[] bytes = frame;
		StringBuilder buffer = new StringBuilder("");

		for (int j = 0; j < bytes.length; j++) {
			buffer.append(hexd[(bytes[j] & 0xf0) >> 4]);
			buffer.append(hexd[bytes[j] & 0x0f]);
			buffer.append(" ");
		}
		return buffer.toString();
	}
}
