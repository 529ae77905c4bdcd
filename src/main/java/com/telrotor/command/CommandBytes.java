/*
 * Shared one-byte arrays that callers combine into byte commands: ASCII digits, punctuation and
 * letters, then raw values 17 to 25. Every caller gets the same array instance, so its contents
 * must not be written.
 */
package com.telrotor.command;

public class CommandBytes {

	/* ascii data */
	public static final byte[] digit0 = new byte[] { 0x30 };
	/**
	 * Each digitN array holds the ASCII character for N, which is 0x30 plus N.
	 */
	public static final byte[] digit1 = new byte[] { 0x31 };	
	public static final byte[] digit2 = new byte[] { 0x32 };
	public static final byte[] digit5 = new byte[] { 0x35 };	
	public static final byte[] digit6 = new byte[] { 0x36 };	
	public static final byte[] digit7 = new byte[] { 0x37 };
	/**
	 * digit9 holds ASCII '9'; the RFID query below holds ASCII '8'.
	 */
	public static final byte[] digit9 = new byte[] { 0x39 };
	/* asks the panel for its RFID tag names, as digit9 asks for the zone names */
	public static final byte[] RFID_QUERY = new byte[] { 0x38 };
	
	/**
	 * ASCII ':', ';', '<', '=' and '@', in that order.
	 */
	public static final byte[] colon = new byte[] { 0x3A };
	public static final byte[] semicolon = new byte[] { 0x3B };
	public static final byte[] lessThan = new byte[] { 0x3C };
	public static final byte[] equalsSign = new byte[] { 0x3D };
	public static final byte[] atSign = new byte[] { 0x40 };
	
	/**
	 * ASCII 'A', 'B' and 'P'.
	 */
	public static final byte[] letterA = new byte[] { 0x41 };
	public static final byte[] letterB = new byte[] { 0x42 };
	public static final byte[] letterP = new byte[] { 0x50 };

	/**
	 * Each trailing comment is the value in hex, e.g. 17 is 0x11 and 25 is 0x19.
	 */
	public static final byte[] code17  =new byte[] {17}; //11
	public static final byte[] code18  =new byte[] {18};//12
	public static final byte[] code19  =new byte[] {19};//13
	public static final byte[] code20  =new byte[] {20};//14
	public static final byte[] code21  =new byte[] {21};//15
	public static final byte[] code22  =new byte[] {22};//16
	public static final byte[] code23  =new byte[] {23};//17
	
	public static final byte[] code24  =new byte[] {24};//18
	public static final byte[] code25  =new byte[] {25};//19
}
