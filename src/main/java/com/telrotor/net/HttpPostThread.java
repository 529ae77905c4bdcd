/*
 * Runs one form post on its own thread and sends the Handler a Message whose what is the reply's
 * parsed code.
 */
package com.telrotor.net;

import android.os.Handler;
import android.os.Message;

import com.telrotor.protocol.JsonParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class HttpPostThread extends Thread {
	private final List params;
	private final String url;
	private final Handler handler;
	HttpPostThread(List params,String url,Handler handler){
		this.params=params;
		this.url=url;
		this.handler=handler;
	}
	
	@Override
	public void run() {
		for(int i=0;i<params.size();i++){
			BasicNameValuePair p=(BasicNameValuePair)params.get(i);
		}
		// Blocks here until postForm returns the reply or its error text.
		String response = HttpHelper.postForm(url, params);
		Logger.log(response);
		int code = JsonParser.parseCode(response);
		// On code 0 obj is the full reply text; for -1 and every other code it is only the msg
		// field.
		if(code==0){
			Message message=new Message();
			message.what=code;
			message.obj=response;
			handler.sendMessage(message);
			return;
		}else if(code==-1){
			Message message=new Message();
			message.what=code;
			message.obj=JsonParser.getJsonString(response,"msg");
			handler.sendMessage(message);
			return;
		}else{
			Message message=new Message();
			message.what=code;
			message.obj=JsonParser.getJsonString(response,"msg");
			handler.sendMessage(message);
		}
	}
	
}
