/*
 * Assembles five name-value form fields for one request, drawing identity values from two
 * preference files through PrefsHelper.
 */
package com.telrotor.protocol;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
	// Builds the form parameters for sending a message with the stored user id, product id and key.
	public static List buildRequestParams(Context context, String logs, int flag)   
	{		 		 
		// Missing preferences come back as empty strings, so all five fields are always added.
		String strKey = PrefsHelper.getPref(context, "usermessage", "key");	
		String strUserId = PrefsHelper.getPref(context, "usermessage", "userid");	
		String strProductId = PrefsHelper.getPref(context, "host", "productid");	
		
		List params = new ArrayList(); 

		params.add(new BasicNameValuePair("userid", strUserId));                      
		params.add(new BasicNameValuePair("productid", strProductId));   
		// flag is sent as its decimal text under sg_status.
		params.add(new BasicNameValuePair("sg_status", String.valueOf(flag))); 
		params.add(new BasicNameValuePair("msg", logs)); 
		params.add(new BasicNameValuePair("key", strKey)); 	
		return params;  
	}
}
