/*
 * Receiver for incoming SMS broadcasts. It rebuilds each message from the broadcast's PDUs and
 * joins their bodies into one string. It then has MyApp refresh and shows the text in an alert
 * dialog. refreshApp and showMessageDialog both read the context field that onReceive sets first.
 */
package com.telrotor.broadcast;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvalia.activity.R;
import com.norvalix.activity.MyApp;

public class SmsReceiver extends BroadcastReceiver {
	Context context;
	
	void refreshApp(){
		MyApp app=(MyApp) context.getApplicationContext();
		app.notifyRefresh();
	}
	void showMessageDialog(String message){
		 LayoutInflater factory =LayoutInflater.from(context);
	     final View view=factory.inflate(R.layout.dialog_message, null);
	     ((TextView)view.findViewById(R.id.tv_message)).setText(message);
	     new AlertDialog.Builder(context).setTitle(
                 R.string.dialognotice).setView(view).setPositiveButton(
                 R.string.ok, new OkClickListener()).create().show();
    }
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		if(arg1.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){			
				// Stored before the helper calls below, which read this field instead of taking
				// the context as a parameter.
				this.context=arg0;
				StringBuilder body =new StringBuilder();
				Bundle bundle = arg1.getExtras();
				if (bundle != null) {
					// A long SMS arrives as several PDUs; appending every body in array order
					// rebuilds the full text, for example two parts "Alarm " and "zone 3" give
					// "Alarm zone 3".
					Object[] pdus=(Object[])bundle.get("pdus");
					SmsMessage[] msgs=new SmsMessage[pdus.length];
					for(int i=0;i<pdus.length;i++){
					msgs[i]=SmsMessage.createFromPdu((byte[])pdus[i]);
					}
					for(SmsMessage msg:msgs){
						body.append(msg.getDisplayMessageBody());
					}
					refreshApp();
					showMessageDialog(body.toString());					
				}
				
				
			
		}
	}

}
