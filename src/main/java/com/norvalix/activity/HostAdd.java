/*
 * Binds the panel id held in the static productId to the logged-in account. onCreate shows the id,
 * opens a wait dialog and posts userid, key and productid with the reply going to a
 * HostAddHandler. onHostAdded then saves a DeviceStatus row for that id through HostDao and
 * reopens HostList with isload set.
 */
package com.norvalix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.evvalia.activity.R;
import com.telrotor.hostdb.HostDao;
import com.telrotor.net.HttpHelper;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.PrefsHelper;
import com.telrotor.status.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加主机: binds the panel whose id NetworkConnect read (productId) to the account.
 */
@SuppressLint("HandlerLeak")
public class HostAdd extends Activity {
	/**
	 * Static, so it is read in onCreate and has to be set before this screen starts; it stays set
	 * after finish.
	 */
	public static String productId = "";
	ProgressDialog progressDialog;
	Handler handler = new HostAddHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message);
		((TextView) findViewById(R.id.tv_message)).setText(productId);
		progressDialog = new ProgressDialog(this);
		// An outside touch cannot close the dialog, so it stays up until onHostAdded dismisses it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", PrefsHelper.getPref(getApplicationContext(), "usermessage", "userid")));
		params.add(new BasicNameValuePair("key", PrefsHelper.getPref(getApplicationContext(), "usermessage", "key")));
		params.add(new BasicNameValuePair("productid", productId));
		HttpHelper.postFormAsync(handler, "https://alarm.service.example/api/addproduct.aspx?", params);
	}

	/** The server took the host: it is kept in the phone's store, and the list shows the store. */
	void onHostAdded() {
		progressDialog.dismiss();
		ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.success));
		DeviceStatus host = new DeviceStatus();
		host.setUserId(PrefsHelper.getPref(getApplicationContext(), "usermessage", "userid"));
		host.setProductId(productId);
		host.setHostName(productId);
		// A new host starts with level and status "0", and its name is the product id.
		host.setLevelCfg("0");
		host.setHostStatus("0");
		HostDao hostDao = new HostDao(this);
		hostDao.addHost(host);
		// The DAO is closed right after the insert because the activity finishes next.
		hostDao.close();
		// isload true makes HostList call refreshList and read the row just written, so no login
		// request is made.
		startActivity(new Intent(getApplicationContext(), HostList.class).putExtra("isload", true));
		finish();
	}
}
