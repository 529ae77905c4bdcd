/*
 * Screen that reads a product id from a device reached at the current Wi-Fi gateway and builds the
 * SSID and password commands sent to it. onCreate sets up the views and Wi-Fi helper, then either
 * requests the id at once, when the connected SSID contains "EM with its leading quote or sg2, or
 * starts a search that runs ScanTask after 5 s. Commands go over UDP to the gateway address from
 * computeIpAddress: port 8899 for the id request and port 48899 for the exchange the OK button
 * starts, with replies arriving in messageHandler. Delayed tasks run on handler and are all
 * removed in onDestroy, which also closes both sockets.
 */
package com.norvalix.activity.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.PrefsHelper;
import com.norvalix.activity.HostAdd;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class NetworkConnect extends Activity implements View.OnClickListener {
	EditText ssidEdit, passwordEdit;
	TextView statusView;
	Button okButton;
	private CheckBox showPasswordBox;

	Button connectButton;
	private Button refreshButton, selectButton;
	ListView wifiListView;
	AccessPointAdapter wifiListAdapter;
	private Button backButton;
	WifiHelper wifiHelper;
	/**
	 * Network id that was connected when startSearch ran; onDestroy re-enables it if the phone is
	 * still on an "EM network.
	 */
	private int netId = -1;
	/**
	 * 尝试连接的次数
	 */
	int attempts = 0;
	/**
	 * 正在连接
	 */
	boolean connecting = false;
	/**
	 * udpClient talks to port 8899 and configClient to port 48899; each is created on first use
	 * and closed in onDestroy.
	 */
	UdpClient udpClient, configClient;
	public Handler messageHandler = new WifiMessageHandler(this);
	private AlertDialog selectDialog;
	private Button getIdButton;
	private TextView productIdView;
	/**
	 * Empty until parseProductId succeeds; the OK button does nothing while it is empty.
	 */
	private String productId = "";
	/**
	 * Scan result whose SSID contains the typed SSID; its security settings decide the password
	 * command format.
	 */
	ScanResult selectedResult;
	ProgressDialog progressDialog;
	List scanResultList;

	int timeoutCount = 0;
	boolean configPending = false;
	Runnable pendingTask = new PendingTask(this);

	String ipAddress;
	/**
	 * Set to the id from addNetwork in connectToNetwork once enabling that network succeeds; -1
	 * before that.
	 */
	int connectedNetId = -1;

	int type = 0;
	Handler handler = new Handler();
	String idPrefix = "EM";
	/**
	 * Milliseconds before timeoutRunnable runs after the id request: 5000, i.e. 5 s.
	 */
	int pollInterval = 5000;

	Runnable timeoutRunnable = new DismissDialogTask(this);

	/**
	 * Expects a JSON reply with a sg_productid field; on success the id is also published to
	 * HostAdd.productId and the id button and field are locked. A reply without the field is only
	 * printed, leaving productId unchanged.
	 */
	final void parseProductId(String msg) {
		try {
			JSONObject obj = new JSONObject(msg);
			productId = obj.getString("sg_productid");
			HostAdd.productId = productId;
			productIdView.setText(productId);
			getIdButton.setEnabled(false);
			productIdView.setEnabled(false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the port 48899 socket on first use, which needs ipAddress already set by
	 * computeIpAddress; the send itself runs on a separate SendCommandThread.
	 */
	final void sendUdpMessage(String cmd, int i) {
		if (configClient == null) {
			openConfigSocket();
		}
		new SendCommandThread(this, i, cmd).start();
	}

	/**
	 * Must run after initViews, since it writes to ssidEdit and passwordEdit. It prefills the SSID
	 * from the current connection with quotes stripped and the password saved under that SSID in
	 * the "network" preferences, then schedules a list refresh after 3 s.
	 */
	private void initWifi() {

		connectButton = (Button) findViewById(R.id.connectandgetid);
		connectButton.setOnClickListener(new ConnectClickListener(this));

		wifiListView = (ListView) findViewById(R.id.wifilist);
		wifiListView.setOnItemClickListener(new AccessPointClickListener(this));

		wifiHelper = new WifiHelper(getApplicationContext());
		wifiHelper.startScan();
		wifiHelper.loadConnectionInfo();
		ssidEdit.setText(AccessPoint.removeQuotes(wifiHelper.getConnectedSsid()));
		matchSelectedResult();
		passwordEdit.setText(PrefsHelper.getPref(getApplicationContext(), "network",
				AccessPoint.removeQuotes(wifiHelper.getConnectedSsid())));
		handler.postDelayed(new RefreshListTask(this), 3000L);
	}

	/**
	 * Opens the port 8899 client to ipAddress on first use; the handler is set again on each call
	 * before the send thread starts.
	 */
	final void sendCommand(String cmd) {
		if (udpClient == null) {
			udpClient = new UdpClient(ipAddress, 8899);
			udpClient.start();
		}
		udpClient.setHandler(messageHandler);
		System.out.println(ipAddress);
		new SendStringThread(this, cmd).start();
	}

	/**
	 * Remembers the current network id for onDestroy, shows the searching dialog and runs ScanTask
	 * after 5000 ms.
	 */
	final void startSearch() {
		netId = wifiHelper.getConnectedNetworkId();
		progressDialog.setMessage(getString(R.string.searchingdevice));
		progressDialog.show();
		handler.postDelayed(new ScanTask(this), 5000L);
	}

	/**
	 * The loop does not stop at a hit, so the last result whose SSID contains the typed text wins;
	 * an empty SSID field matches every result and picks the last one. The adapter is also created
	 * here, so showWifiDialog depends on this having run.
	 */
	private void matchSelectedResult() {
		List<ScanResult> list = wifiHelper.getScanResults();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).SSID.contains(ssidEdit.getText().toString().trim())) {
				selectedResult = list.get(i);
			}
		}
		wifiListAdapter = new BoundAccessPointAdapter(this, this, wifiHelper.getConnectedSsid());
	}

	/**
	 * 显示选择重用网络的dialog
	 */
	private void showWifiDialog() {
		// The list is refilled from the latest scan each time the dialog opens; the -1 means no
		// item starts checked.
		wifiListAdapter.updateAccessPoints(wifiHelper.toAccessPoints(getApplicationContext(), wifiHelper.getScanResults()));
		selectDialog = (new AlertDialog.Builder(this)).setSingleChoiceItems(wifiListAdapter, -1, null)
				.setPositiveButton(R.string.ok, new SelectFirstAccessPointListener(this)).setNegativeButton(R.string.Cancel, null).create();
		selectDialog.show();
	}

	final void scheduleFinish() {
		handler.postDelayed(new ConnectSuccessTask(this), 3000L);
	}

	final void scheduleCheck() {
		handler.postDelayed(new ConnectionPollTask(this), 1000L);
	}

	/**
	 * 得到设备ID从网关
	 */
	final void requestDeviceId() {
		// Does nothing before initWifi has created wifiHelper. The message is set only when the
		// dialog is not already showing, so an open dialog keeps its current text.
		if (wifiHelper != null) {
			if (!progressDialog.isShowing()) {
				progressDialog.setMessage(getString(R.string.get));
				progressDialog.show();
			}
			computeIpAddress();
			// A gateway starting with 0.0 has no usable address yet, so the work passes to
			// SendConfigTask after 3 s; otherwise the timeout is armed before the id request goes
			// out.
			if (ipAddress.startsWith("0.0")) {
				handler.postDelayed(new SendConfigTask(this), 3000L);
			} else {
				handler.postDelayed(timeoutRunnable, pollInterval);
				sendCommand("\"getid\":\"\",\"sg_wifiip\":\"service.vendor.example\",\"sg_wifiport\":\"8400\"");
			}
		}
	}

	/**
	 * 开启udp socket
	 */
	private void openConfigSocket() {
		// Connects to the current ipAddress, so computeIpAddress must have run first.
		System.out.println(ipAddress);
		configClient = new UdpClient(ipAddress, 48899);
		configClient.setHandler(messageHandler);
		configClient.start();
	}

	/**
	 * 构建SSID命令
	 */
	final String buildSsidCommand() {
		// The command ends with CR LF, e.g. SSID Home gives AT+WSSSID=Home followed by \r\n.
		return String.format("AT+WSSSID=%s\r\n", ssidEdit.getText().toString().trim());
	}

	/**
	 * 构建密码命令
	 */
	final String buildPasswordCommand() {
		// The format depends on the selected result's security, via WifiHelper; selectedResult
		// stays null if no scan result matched the typed SSID.
		return WifiHelper.buildSecurityCommand(selectedResult, passwordEdit.getText().toString().trim());
	}

	/**
	 * 连接到该网络
	 */
	final void connectToNetwork() {
		// Adds the first entry of scanResultList; addNetwork returning -1 means the network was
		// not added. After a successful enable, message 101 goes to messageHandler.
		progressDialog.setMessage(getString(R.string.Connecting));
		statusView.setText(getString(R.string.Connecting));
		int newNetId = wifiHelper.addNetwork((ScanResult) scanResultList.get(0));
		if (newNetId == -1) {
			progressDialog.dismiss();
			ToastUtils.showCenterToast(getApplicationContext(), "add falid");
		} else {
			if (wifiHelper.enableNetwork(newNetId)) {
				connectedNetId = newNetId;
				messageHandler.sendEmptyMessage(101);
			}
		}
	}

	// gateway address as dotted decimal, lowest byte first
	final void computeIpAddress() {
		int gatewayIp = wifiHelper.getGateway();
		ipAddress = (new StringBuilder(String.valueOf(gatewayIp & 0xff))).append(".").append(gatewayIp >> 8 & 0xff).append(".")
				.append(gatewayIp >> 16 & 0xff).append(".").append(gatewayIp >> 24 & 0xff).toString();
		System.out.println(ipAddress);
	}

	void initViews() {
		// The launching Intent must carry extras, or getExtras returns null here.
		type = getIntent().getExtras().getInt("type");
		ssidEdit = (EditText) findViewById(R.id.wifi_ssid);
		statusView = (TextView) findViewById(R.id.connectstatus);
		passwordEdit = (EditText) findViewById(R.id.password);
		backButton = (Button) findViewById(R.id.back);
		showPasswordBox = (CheckBox) findViewById(R.id.showpassword);
		productIdView = (EditText) findViewById(R.id.pdid);
		refreshButton = (Button) findViewById(R.id.refresh);
		getIdButton = (Button) findViewById(R.id.getid);
		getIdButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		backButton.setOnClickListener(this);
		selectButton = (Button) findViewById(R.id.select);
		selectButton.setOnClickListener(this);
		okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(this);
		statusView.setText(getString(R.string.searchingdevice));
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.wait));
		progressDialog.setIndeterminate(false);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ok:

			wifiHelper.loadConnectionInfo();
			// Nothing happens until a product id has been read; after that a password and a
			// selected Wi-Fi are both required before the exchange starts.
			if (productId.length() > 0) {
				if (passwordEdit.getText().toString().trim().length() == 0) {
					ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.password_requst));
					break;
				}
				if (selectedResult == null) {
					ToastUtils.showCenterToast(getApplicationContext(), "please select a Wifi");
					break;
				}
				progressDialog.setMessage(getString(R.string.wait));
				progressDialog.show();
				// ipAddress must be current before sendUdpMessage may open the config socket to
				// it.
				computeIpAddress();
				sendUdpMessage("HF-A11ASSISTHREAD", 0);
				if (selectedResult != null) {
					// Saved per SSID in the "network" preferences, where initWifi looks it up to
					// prefill the password.
					PrefsHelper.putPref(getApplicationContext(), "network", selectedResult.SSID, passwordEdit.getText().toString());
				}

			}

			break;
		case R.id.refresh:
			startSearch();
			break;
		case R.id.getid:
			requestDeviceId();
			break;
		case R.id.select:
			showWifiDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);
		setContentView(R.layout.networkconnect);
		initViews();
		initWifi();

		// A connected SSID containing "EM with its leading quote, or sg2, skips the search and
		// requests the id at once.
		if (wifiHelper.getConnectedSsid().contains("\"EM") || wifiHelper.getConnectedSsid().contains("sg2")) {
			requestDeviceId();
		} else {

			startSearch();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (configClient != null) {
			configClient.close();
			configClient = null;
		}
		if (udpClient != null) {
			udpClient.close();
			udpClient = null;
		}
		// the search, poll and timeout tasks end with the screen
		handler.removeCallbacksAndMessages(null);
		progressDialog.dismiss();
		if (wifiHelper != null) {
			wifiHelper.loadConnectionInfo();
			// still on the device's access point: switch back to the network used before the search
			if (wifiHelper.getConnectedSsid().startsWith("\"EM") && netId != -1) {
				wifiHelper.enableNetwork(netId);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		switch (menuitem.getItemId()) {

		default:
			return super.onOptionsItemSelected(menuitem);
		}
	}

}
