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
		intent.getSerializableExtra("data");
		intent.getSerializableExtra("score");
		intent.getSerializableExtra("time");
		list.getIntent().getStringExtra("score");
		String s = intent.getExtras().getString("message");
		list.registerToken(s);
	}
}
