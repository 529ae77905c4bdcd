/*
 * Lists the account's hosts in a SlideCutListView backed by HostListAdapter and HostDao. onCreate
 * wires the tap, long-press, touch and swipe listeners. It registers a receiver for the
 * push-message broadcast and starts GCM registration. It then either reads the hosts from the
 * local store, when the isload extra is set, or logs in again with the remembered account. Replies
 * come back on HostListHandler under request codes: 3 for the login and 2 for removal. Fields such
 * as selectedPosition, deletePosition and token are package-private state for the helper classes
 * that are given this activity.
 */
package com.norvalix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.evvalia.activity.R;
import com.google.android.gcm.GCMRegistrar;
import com.norvalix.activity.manager.Setting;
import com.telrotor.hostdb.HostDao;
import com.telrotor.net.HttpHelper;
import com.telrotor.protocol.Md5Hasher;
import com.telrotor.protocol.PrefsHelper;
import com.telrotor.status.DeviceStatus;
import com.telrotor.wheel.widget.RemoveListener;
import com.telrotor.wheel.widget.SlideCutListView;
import com.telrotor.wheel.widget.SlideDirection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 主机列表: the account's hosts. A tap opens MainHost, a long press on an admin host opens ShowHost,
 * a swipe shows a row's delete button.
 */
@SuppressLint("HandlerLeak")
public class HostList extends Activity implements View.OnClickListener, RemoveListener {
	/**
	 * Static and visible to the whole package. It is true from onCreate until onDestroy.
	 */
	static boolean isRunning = false;
	/**
	 * Sent as the type extra when the add-host screen opens.
	 */
	int accountType = 0;
	HostListAdapter hostAdapter;
	HostDao hostDao;
	/**
	 * -1 means no row is selected, and onRemove sets it to the swiped row.
	 */
	int selectedPosition = -1;
	DeviceStatus selectedHost;
	/**
	 * Index of the row being removed, which removeHostById sets; -1 until then.
	 */
	int deletePosition = -1;
	int retryCount = 0;
	String token = "";
	ProgressDialog progressDialog;
	Handler handler = new HostListHandler(this);
	/**
	 * Registered in onCreate and unregistered in onDestroy, and the two calls must stay paired.
	 */
	private BroadcastReceiver tokenReceiver = new HostListBroadcastReceiver(this);
	private SlideCutListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hostlist);
		hostDao = new HostDao(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.wait));
		hostAdapter = new HostListAdapter(this, this);
		listView = (SlideCutListView) findViewById(R.id.hostlist);
		listView.setAdapter(hostAdapter);
		listView.setOnItemClickListener(new HostItemClickListener(this));
		listView.setOnItemLongClickListener(new HostItemLongClickListener(this));
		listView.setOnTouchListener(new HostListTouchListener(this));
		listView.setRemoveListener(this);
		findViewById(R.id.add).setOnClickListener(new AddHostClickListener(this));
		findViewById(R.id.setting).setOnClickListener(this);
		registerReceiver(tokenReceiver, new IntentFilter("com.test.gcmtest.DISPLAY_MESSAGE"));
		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		isRunning = true;
		// isload comes from HostAdd after a successful add. The local store is already current
		// then, so the list is read from it and no login is sent.
		if (getIntent().getBooleanExtra("isload", false)) {
			refreshList();
		} else {
			loadHosts();
		}
	}

	@Override
	protected void onDestroy() {
		isRunning = false;
		unregisterReceiver(tokenReceiver);
		// Null-checked before close, though onCreate always assigns it.
		if (hostDao != null) {
			hostDao.close();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is shared by the add-host screen and ShowHost. A return from either
		// reloads from the store, whatever the result code.
		if (requestCode == 1) {
			refreshList();
		}
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, Setting.class));
	}

	/** A swiped row becomes the selected one and shows its delete button. */
	@Override
	public void onRemove(SlideDirection direction, int position) {
		selectedPosition = position;
		hostAdapter.notifyDataSetChanged();
	}

	/** Shows the hosts stored for the logged-in user. */
	void refreshList() {
		String userId = PrefsHelper.getPref(getApplicationContext(), "usermessage", "userid");
		// The query uses the stored userid, so hosts saved under another login are not shown.
		hostAdapter.setHosts(hostDao.queryHostsByUser(userId));
		hostAdapter.notifyDataSetChanged();
	}

	/** Fetches the hosts again by logging in with the remembered account (reply: request code 3). */
	private void loadHosts() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
		params.add(new BasicNameValuePair("username", PrefsHelper.getPref(this, "persion_account", "account")));
		// The remembered password goes through Md5Hasher before it is sent.
		params.add(new BasicNameValuePair("password", Md5Hasher.hash(PrefsHelper.getPref(this, "persion_account", "password"))));
		progressDialog.show();
		HttpHelper.postFormAsyncWithCode(handler, "https://alarm.example/api/login.aspx?", params, 3);
	}

	private List<NameValuePair> userParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", PrefsHelper.getPref(getApplicationContext(), "usermessage", "userid")));
		params.add(new BasicNameValuePair("key", PrefsHelper.getPref(getApplicationContext(), "usermessage", "key")));
		return params;
	}

	/** Unbinds the host from the account on the server (reply: request code 2). */
	void removeHostById(String productId) {
		// The scan has no break, so if an id appears twice the last match wins. If nothing
		// matches, deletePosition keeps its previous value.
		for (int i = 0; i < hostAdapter.getCount(); i++) {
			if (productId.equals(hostAdapter.getHost(i).getProductId())) {
				deletePosition = i;
			}
		}
		// userParams builds a new list on each call, so adding productid here does not affect
		// other requests.
		List<NameValuePair> params = userParams();
		params.add(new BasicNameValuePair("productid", productId));
		progressDialog.show();
		HttpHelper.postFormAsyncWithCode(handler, "https://alarm.service.example/api/deleteproduct.aspx?", params, 2);
	}

	/** Gives the server this phone's push token (reply: 0, or -1 to retry). */
	void registerToken(String token) {
		// The token is kept in the field as well as sent, so the value is still at hand after this
		// call returns.
		this.token = token;
		List<NameValuePair> params = userParams();
		params.add(new BasicNameValuePair("token", token));
		HttpHelper.postFormAsync(handler, "https://alarm.service.example/api/token.aspx?", params);
	}
}
