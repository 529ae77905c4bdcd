/*
 * Posts URL-encoded form fields and returns the reply body, or a JSON error text with code -1.
 * postForm blocks the calling thread; the async variants run it on a new worker thread that
 * reports to a Handler.
 */
package com.telrotor.net;

import android.os.Handler;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class HttpHelper {
	public static String postForm(String url, List params) {
		HttpClient httpClient = new DefaultHttpClient();
		// 请求超时
		ConnManagerParams.setTimeout(httpClient.getParams(), 5000);
		// Connecting and each socket read time out after 5000 ms; a timeout surfaces as an
		// exception caught below.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(),
				5000);

		HttpPost httpRequest = new HttpPost(url);
		try {
			UrlEncodedFormEntity entity;
			entity = new UrlEncodedFormEntity(params, "UTF-8");
			httpRequest.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Only status 200 returns the body; any other status falls through to the "Connect
			// faild" reply.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return new String(StreamUtils.readAll(httpResponse.getEntity()
						.getContent()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, timeouts included, becomes code -1 with the exception message as msg.
			return "{\"code\":-1,\"msg\":\""+e.getMessage()+"\"}";
		} finally {
			// Each post has a client of its own; its connections go with it.
			httpClient.getConnectionManager().shutdown();
		}
		return "{\"code\":-1,\"msg\":\"Connect faild\"}";
	}
	
	public static void postFormAsync(Handler handler,String url, List params){
		new HttpPostThread(params, url, handler).start();
	}
	
	/**
	 * Like postFormAsync, but the thread tags its messages with requestCode.
	 */
	public static void postFormAsyncWithCode(Handler handler,String url, List params, int requestCode){
		new HttpPostCodeThread(params, url, requestCode, handler).start();
	}
	
	
}
