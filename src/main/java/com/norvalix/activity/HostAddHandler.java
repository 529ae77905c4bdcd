/*
 * Handles messages for a HostAdd screen: what 0 reports success through host.onHostAdded(), -1
 * dismisses the progress dialog and toasts msg.obj's text, and any other value reads msg.obj as a
 * numeric status code and toasts the matching string.
 */
package com.norvalix.activity;

import android.os.Handler;
import android.os.Message;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;

class HostAddHandler extends Handler{
	final HostAdd host;

	HostAddHandler(HostAdd host) {
		super();
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 0:
			host.onHostAdded();
			break;
		case -1:
			host.progressDialog.dismiss();
	        String error=msg.obj.toString();
			ToastUtils.showCenterToast(host.getApplicationContext(), error);
			break;
		default:
			if(host.progressDialog!=null&&host.progressDialog.isShowing())
	        	host.progressDialog.dismiss();
	        
	        String re=msg.obj.toString();
			int r=0;
	        // msg.obj's text must be a decimal integer here. For example "503" shows
	        // areadyconnect, while a code other than 502, 503 or 500 dismisses the dialog and
	        // shows no toast.
	        r=Integer.valueOf(re);
	        if(r==502)
	        	ToastUtils.showCenterToast(host.getApplicationContext(), host.getResources().getString(R.string.productidisnull));
	        else if(r==503)
	        	ToastUtils.showCenterToast(host.getApplicationContext(), host.getResources().getString(R.string.areadyconnect));
	        else if(r==500)
	        	ToastUtils.showCenterToast(host.getApplicationContext(), host.getResources().getString(R.string.failed));
			break;
		}
	}
}
