/*
 * Runs one form post off the calling thread and reports the outcome to the Handler as a Message
 * tagged with the caller's request code.
 */
package com.telrotor.net;

import android.os.Handler;
import android.os.Message;

import com.telrotor.protocol.JsonParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class HttpPostCodeThread extends Thread {
	private final List params;
	private final String url;
	private final int requestCode;
	private final Handler handler;
	HttpPostCodeThread(List params,String url, int code, Handler handler){
		this.params=params;
		this.url=url;
		this.requestCode=code;
		this.handler=handler;
	}
	
	@Override
	public void run() {
		for(int i=0;i<params.size();i++){
			BasicNameValuePair p=(BasicNameValuePair)params.get(i);
		}
		String response = HttpHelper.postForm(url, params);
		int code = JsonParser.parseCode(response);
		// Code 0: what is requestCode and obj is the whole reply.
		if(code==0){
			Message message=new Message();
			message.what=requestCode;
			message.obj=response;
			handler.sendMessage(message);
			return;
		}else if(code==-1){
			Message message=new Message();
			message.what=-requestCode;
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
