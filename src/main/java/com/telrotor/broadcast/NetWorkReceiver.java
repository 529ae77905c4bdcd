package com.telrotor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reads the action of each broadcast it receives and changes no state.
 */
public class NetWorkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {		
		String action=intent.getAction();
		// the result of the check is not used
		action.equals("android.net.conn.CONNECTIVITY_CHANGE");
	}

}
