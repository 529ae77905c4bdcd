/*
 * Pairs a phone number with message text. toString gives three CRLF-ended lines, e.g. "SMS",
 * "number:123", "msg:hi". phoneNumber has no getter, so toString is its only reader.
 */
package com.telrotor.status;

public class SmsMessage2
{
	private String phoneNumber;
	private String messageText;
	
	public String getMessageText()
	{
		return messageText;
	}
	
	public void setPhoneNumber(String number)
	{
		this.phoneNumber=number;
	}
	
	public void setMessageText(String message)
	{
		this.messageText=message;
	}
	
	public String toString()
	{
		String number="number:"+phoneNumber+"\r\n";
		String msg="msg:"+messageText+"\r\n";
		return "SMS\r\n"+number+msg;
	}
}
