/*
 * Two static log methods with empty bodies; callers still pay for building the argument.
 */
package com.telrotor.net;

public class Logger {

	// logging is disabled
	public static void log(String msg)
	{
	}
	
	public static void logDebug(String msg){
	}
	
	
}
