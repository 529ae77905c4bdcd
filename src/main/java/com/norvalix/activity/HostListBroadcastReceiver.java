/*
 * Hands the "message" string extra of each broadcast it receives to HostList.registerToken, so the
 * host list can register that token.
 */
package com.norvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HostListBroadcastReceiver extends BroadcastReceiver {

	final HostList list;

	HostListBroadcastReceiver(HostList list) {
		this.list = list;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		list.registerToken(intent.getExtras().getString("message"));
	}
}
