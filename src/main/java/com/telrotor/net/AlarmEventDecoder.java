/*
 * Turns an alarm event code, given as hex text, into a fixed English description.
 */
package com.telrotor.net;

public class AlarmEventDecoder {
	
	
	
	public static String decodeAlarmEvent(String alarmCodeHex){
		// Null and empty input come back unchanged rather than as a description.
		if (alarmCodeHex == null || alarmCodeHex.equals("")){
			return alarmCodeHex;
		}
		// The text is read as hexadecimal, so "11" is 17 and yields "Alarm Zone", and "1a" is 26,
		// "Disarmed TELE"; text that is not hex throws NumberFormatException.
		int alarmCodeDec = Integer.parseInt(alarmCodeHex, 16);
		String ret = "";
		
		// Values outside 1 to 32, such as 0 or "21" (33), match no case and return the empty
		// string.
		switch(alarmCodeDec){
		case 1: 
			ret = "GSM Failure";
			break;
		case 2: 
			ret = "Line Disconnect";
			break;
		case 3: 
			ret = "Line Restored";
			break;
		case 4: 
			ret = "AC Power Failure";
			break;
		case 5: 
			ret = "AC Power Restore";
			break;
		case 6: 
			ret = "Host Low BAT";
			break;
		case 7: 
			ret = "Host SOS";
			break;
		case 8: 
			ret = "Host Tamper";
			break;
		case 9: 
			ret = "System Armed";
			break;
		case 10: 
			ret = "Home Armed";
			break;
		case 11: 
			ret = "System Disarmed";
			break;
		case 12: 
			ret = "Armed RC";
			break;
		case 13: 
			ret = "Home Armed RC";
			break;
		case 14: 
			ret = "Disarmed RC";
			break;
		case 15: 
			ret = "SOS RC";
			break;
		case 16: 
			ret = "Disarmed Tag";
			break;
		case 17: 
			ret = "Alarm Zone";
			break;
		case 18: 
			ret = "Tamper Zone";
			break;
		case 19: 
			ret = "Low BAT Zone";
			break;
		case 20: 
			ret = "Wired Z1 Alarm";
			break;
		case 21: 
			ret = "Wired Z2 Alarm";
			break;
		case 22: 
			ret = "Duress alarm";
			break;
		case 23: 
			ret = "Armed auto";
			break;
		case 24: 
			ret = "Disarmed auto";
			break;
		case 25: 
			ret = "Home TELE";
			break;
		case 26: 
			ret = "Armed TELE";
			break;
		case 27: 
			ret = "Disarmed TELE";
			break;
		case 28: 
			ret = "SOS TELE";
			break;
		case 29: 
			ret = "Disarmed unlock";
			break;
		case 30: 
			ret = "Armed SMS";
			break;
		case 31: 
			ret = "Home SMS";
			break;
		case 32: 
			ret = "Disarmed SMS";
			break;
		}
		return ret;
	}
	
}
