/*
 * Edits the name and number of one host whose product id, name and number arrive as intent extras;
 * the id field is shown but locked. The OK button runs submitHost, which loads the stored
 * DeviceStatus for the product from HostDao and applies the new values. It then posts them as JSON
 * through RequestParams, with a ShowHostHandler as the handler. The other buttons open History,
 * CodeManager or NetworkConnect, each passed the product id. The HostDao opened in initViews is
 * closed in onDestroy.
 */
package com.norvalix.activity.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evvalia.activity.R;
import com.telrotor.hostdb.HostDao;
import com.telrotor.net.HttpHelper;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.RequestParams;
import com.telrotor.status.DeviceStatus;
import com.norvalix.activity.net.NetworkConnect;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ShowHost extends Activity implements View.OnClickListener {
	private EditText productIdInput;
	private EditText hostNameInput;
	private EditText hostNumInput;
	private Button backButton;
	private ImageButton okButton;
	private Button checkHistoryButton;
	private Button managerCodeButton;
	private Button connectButton;
	ProgressDialog progressDialog;
	HostDao cache;
	DeviceStatus hostInfo;
	Handler handler = new ShowHostHandler(this);
	private String productId;

	/**
	 * Runs last in initViews, after the edit fields are bound; the productId set here is what
	 * every later action uses.
	 */
	private void loadIntentExtras() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		productId = extras.getString("productid");
		productIdInput.setText(productId);
		productIdInput.setEnabled(false);
		hostNameInput.setText(extras.getString("hostname"));
		hostNumInput.setText(extras.getString("hostnum"));
	}

	/**
	 * Returns sg2- plus the last six characters of productId, so 12345678 gives sg2-345678.
	 * productId must have at least six characters.
	 */
	private String buildHostName() {
		int length = productId.length();
		return "sg2-" + productId.subSequence(length - 6, length);
	}

	private void submitHost() {
		String hostName = hostNameInput.getText().toString().trim();
		String hostNum = hostNumInput.getText().toString().trim();
		// An empty name only shows a toast; an empty number is allowed through.
		if (hostName.length() == 0) {
			ToastUtils.showCenterToast(getApplicationContext(),
					getString(R.string.host_name));
		} else {
			progressDialog.show();
			JSONObject jsonObject = new JSONObject();
			try {
				// The stored record is changed in memory before the request, and hostInfo stays in
				// a field where other members can reach it after the reply.
				hostInfo = cache.queryHostByNumber(productId);
				if (hostName != null) {
					hostInfo.setHostName(hostName);
					hostInfo.setHostNumber(hostNum);
				}
				// Only the number, as alarmcard, and the name go into the JSON body. RequestParams
				// builds the form from it with type 2, and the post passes 50.
				jsonObject.put("alarmcard", hostNum);
				jsonObject.put("name", hostName);
				List parameters = RequestParams.buildRequestParams(
						getApplicationContext(), jsonObject.toString(), 2);
				HttpHelper.postFormAsyncWithCode(handler,
						"https://alarm.service.example/api/check.aspx?", parameters, 50);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	void initViews() {
		productIdInput = (EditText) findViewById(R.id.host_id);
		hostNameInput = (EditText) findViewById(R.id.et_hostname);
		hostNumInput = (EditText) findViewById(R.id.et_hostnum);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		connectButton = (Button) findViewById(R.id.connect);
		connectButton.setOnClickListener(this);
		cache = new HostDao(getApplicationContext());
		checkHistoryButton = (Button) findViewById(R.id.checkhistory);
		managerCodeButton = (Button) findViewById(R.id.managercode);
		okButton = (ImageButton) findViewById(R.id.btn_ok);
		checkHistoryButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		managerCodeButton.setOnClickListener(this);
		progressDialog = new ProgressDialog(ShowHost.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(false);
		loadIntentExtras();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_ok:
			submitHost();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.checkhistory:
			intent = new Intent(getApplicationContext(), History.class);
			intent.putExtra("productid", productId);
			startActivity(intent);
			break;
		case R.id.managercode:
			intent = new Intent(getApplicationContext(), CodeManager.class);
			intent.putExtra("productid", productId);
			startActivity(intent);
			break;
		case R.id.connect:
			intent = new Intent(getApplicationContext(),
					NetworkConnect.class);
			// Passes type 1 and the name from buildHostName along with the product id.
			intent.putExtra("type", 1);
			intent.putExtra("name", buildHostName());
			intent.putExtra("productid", productId);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.showhost);
		initViews();
	}

	@Override
	protected void onDestroy() {
		if (cache != null) {
			cache.close();
		}
		super.onDestroy();
	}
}
