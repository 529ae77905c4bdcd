/*
 * Shows the history_sos layout's XListView backed by a HistoryListAdapter and registers itself as
 * the list's XListViewListener.
 */
package com.norvalix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.evvalia.activity.R;
import com.telrotor.wheel.widget.XListView;
import com.telrotor.wheel.widget.XListViewListener;

@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
public class Test extends Activity implements XListViewListener {
	XListView listView;
	HistoryListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_sos);
		listView=(XListView) findViewById(R.id.list);
		adapter=new HistoryListAdapter(this);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
	}
	// Empty, so a refresh request from the list changes nothing.
	@Override
	public void onRefresh() {
		
	}

}
