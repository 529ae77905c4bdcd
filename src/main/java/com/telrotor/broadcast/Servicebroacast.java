/*
 * Receiver for the custom action "android.net.conn.run.action" that opens MainHost. It reads a
 * JSON string from the "message" extra and copies its "msg" and "id" fields into the incoming
 * intent as extras. It then redirects that same intent to the activity.
 */
package com.telrotor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvalix.activity.MainHost;

import org.json.JSONException;
import org.json.JSONObject;

public class Servicebroacast extends BroadcastReceiver {


    /**
     * A message that is not valid JSON, or lacks "msg" or "id", throws JSONException, so no
     * activity is started.
     */
    private void startHostActivity(Context context, String  message, Intent mIntent) {
        try{
            JSONObject  object=new JSONObject(message);
            mIntent.putExtra("flag", object.getString("msg"));
            mIntent.putExtra("productid", object.getString("id"));
            mIntent.putExtra("sos",0);
            mIntent.setClass(context, MainHost.class);
            // A receiver's context is not an Activity, so the new-task flag is required to start
            // an activity from it; setFlags also replaces any flags the intent already carried.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);

        }catch (JSONException e){
            e.printStackTrace();
        }

    }


	@Override
	public void onReceive(Context arg0, Intent arg1)  {
		if(arg1.getAction().equals("android.net.conn.run.action")){
			startHostActivity(arg0,arg1.getExtras().getString("message"),arg1);
		}
	}
}
