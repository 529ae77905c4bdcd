/*
 * Wraps WifiManager for scanning, connection info and network configuration, and builds AT+WSKEY
 * command strings from scan capabilities. buildSecurityCommand relies on classifySecurity to
 * reduce a capabilities string to one of six labels, and on keyLengthType to choose the WEP form.
 * getConnectedSsid and getConnectedNetworkId read the info cached by loadConnectionInfo, so it
 * must be called first.
 */
package com.norvalix.activity.net;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WifiHelper {
	private WifiManager wifiManager;
	private WifiInfo connectionInfo;
	private List configs;

	public WifiHelper(Context context) {
		this.wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
	}

	/**
	 * Returns null when classifySecurity gives null. For WEP, a 5- or 13-character key uses WEP-A,
	 * and anything else, hex or not, uses WEP-H. Example: "[WPA2-PSK-CCMP][ESS]" classifies as
	 * wpa2psk,aes and yields AT+WSKEY=WPA2PSK,AES, then the password, then CR LF.
	 */
	public static String buildSecurityCommand(ScanResult result, String pwd) {
		String commnad = null;
		String type = classifySecurity(result.capabilities);

		if ("open,none".equals(type)) {
			commnad = buildWskeyCommand("OPEN", "NONE");
		} else if ("wep".equals(type)) {

			if (keyLengthType(pwd) == 1) {
				commnad = buildWskeyCommandWithKey("SHARED", "WEP-A", pwd);
			} else {
				commnad = buildWskeyCommandWithKey("SHARED", "WEP-H", pwd);
			}

		} else if ("wpa2psk,aes".equals(type)) {
			commnad = buildWskeyCommandWithKey("WPA2PSK", "AES", pwd);
		} else if ("wpa2psk,tkip".equals(type)) {
			commnad = buildWskeyCommandWithKey("WPA2PSK", "TKIP", pwd);
		} else if ("wpapsk,aes".equals(type)) {
			commnad = buildWskeyCommandWithKey("WPAPSK", "AES", pwd);
		} else if ("wpapsk,tkip".equals(type)) {
			commnad = buildWskeyCommandWithKey("WPAPSK", "TKIP", pwd);
		}

		return commnad;
	}

	public static String buildWskeyCommand(String type, String method){
		return String.format("AT+WSKEY=%s\r\n", type + "," + method);
	}

	public static String buildWskeyCommandWithKey(String type, String method, String pwd) {
		return String.format("AT+WSKEY=%s\r\n", type + "," + method + "," + pwd);
	}

	/**
	 * Returns 1 for a trimmed length of 5 or 13 with any characters, 2 for exactly 10 or 26 hex
	 * digits, and -1 otherwise or for null. For example, "ABCDEF0123" gives 2 and "abcde" gives 1.
	 */
	public static int keyLengthType(String key) {
		int id = -1;
		if (key != null) {
			key = key.trim();
			int len = key.length();
			if ((len == 5) || (len == 13)) {
				id = 1;
			} else if (((len == 10) && (key.matches("[0-9A-Fa-f]{10}")))
					|| ((len == 26) && (key.matches("[0-9A-Fa-f]{26}")))) {
				id = 2;
			}
		}
		return id;
	}

	/**
	 * Rewrites bracketed groups as semicolon-separated ones, so
	 * "[WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS]" becomes "WPA-PSK-TKIP;WPA2-PSK-CCMP;ESS". Any WEP wins
	 * outright. Otherwise the last WPA2 PSK group is tried before the last WPA PSK group, with
	 * CCMP checked before TKIP, giving wpa2psk,aes here. A PSK group with neither cipher falls
	 * through, and no match gives open,none.
	 */
	public final static synchronized String classifySecurity(String tag) {
		String security = null;
		if (tag == null) {
			return security;
		}
		tag = tag.replace("][", ";");
		tag = tag.replace("[", "");
		tag = tag.replace("]", "");
		System.out.println("capabilities: " + tag);
		if (tag.contains("WEP")) {
			security = "wep";
		} else {
			String[] groups = tag.split(";");
			int wpa2 = -1;
			int wpa = -1;
			for (int i = 0; i < groups.length; i++) {
				if ((groups[i].contains("WPA2")) && (groups[i].contains("PSK"))) {
					wpa2 = i;
				} else if ((groups[i].contains("WPA"))
						&& (groups[i].contains("PSK"))) {
					wpa = i;
				}

			}

			if (wpa2 != -1) {
				if (groups[wpa2].contains("CCMP")) {
					security = "wpa2psk,aes";
				} else if (groups[wpa2].contains("TKIP")) {
					security = "wpa2psk,tkip";
				}
			}
			if (security == null && wpa != -1) {
				if (groups[wpa].contains("CCMP")) {
					security = "wpapsk,aes";
				} else if (groups[wpa].contains("TKIP")){
					security = "wpapsk,tkip";
				}
			}
			if (security == null) {
				security = "open,none";
			}
		}
		return security;
	}

	public int getGateway() {
		return this.wifiManager.getDhcpInfo().gateway;
	}

	/**
	 * The SSID is quoted as WifiConfiguration expects. Returns -1 if the add fails.
	 */
	public int addNetwork(ScanResult accessPoint) {
		android.util.Log.i("AddWifiConfig", "equals");
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = ("\"" + accessPoint.SSID + "\"");
		// Only KeyMgmt.NONE is allowed, so the configuration describes an open network whatever
		// the scan result's capabilities are.
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		config.hiddenSSID = false;
		config.status = WifiConfiguration.Status.ENABLED;

		return this.wifiManager.addNetwork(config);
	}

	/**
	 * Wraps each scan result in an AccessPoint, keeping scan order.
	 */
	public List toAccessPoints(Context context, List<ScanResult> scanResults) {
		List accessPoints = new ArrayList();
		for (int i = 0; i < scanResults.size(); i++) {
			accessPoints.add(new AccessPoint(context, scanResults.get(i)));
		}
		return accessPoints;
	}

	/**
	 * Filters the list from WifiManager in place, keeping results whose SSID contains prefix. i is
	 * stepped back after each removal so the element shifted into that slot is still tested.
	 */
	public List findScanResults(String prefix) {
		List resultList = this.wifiManager.getScanResults();
		for (int i = 0; i < resultList.size(); i++) {
			ScanResult result = (ScanResult) resultList.get(i);
			if (!result.SSID.contains(prefix)) {
				resultList.remove(i);
				i--;
			}
		}
		return resultList;
	}

	/**
	 * Returns false when netId is not among the configured networks. When it is found,
	 * enableNetwork is asked once, and a refusal is logged.
	 */
	public boolean enableNetwork(int netId) {
		boolean found = false;
		// Reloads the configured list on every call, so a network added since the last call can be
		// matched.
		loadConfiguredNetworks();
		for (int i = 0; i < this.configs.size(); i++) {
			if (((WifiConfiguration) this.configs.get(i)).networkId == netId) {
				if (!this.wifiManager.enableNetwork(netId, true)) {
					android.util.Log.i("ConnectWifi", new StringBuilder(
							String.valueOf(this.configs.size())).append(
							"=wifiConfigList.size()").toString());
					android.util.Log
							.i("ConnectWifi",
									String.valueOf(((WifiConfiguration) this.configs
											.get(i)).status));
				}
				// Returns true once the id is found, even when enableNetwork refused it.
				return true;
			}
		}
		return found;
	}

	public int getWifiState() {
		return this.wifiManager.getWifiState();
	}

	public void startScan() {
		this.wifiManager.startScan();
	}

	public List getScanResults() {
		return this.wifiManager.getScanResults();
	}

	public void loadConfiguredNetworks() {
		this.configs = this.wifiManager.getConfiguredNetworks();
	}

	public void loadConnectionInfo() {
		this.connectionInfo = this.wifiManager.getConnectionInfo();
	}

	/**
	 * Returns the literal "NULL" when connection info has not been loaded or has no SSID, so
	 * callers can call contains on the result directly.
	 */
	public String getConnectedSsid() {
		if (this.connectionInfo == null || this.connectionInfo.getSSID() == null) {
			return "NULL";
		}
		String ssid;
		if (this.connectionInfo == null) {
			ssid = "NULL";
		} else {
			ssid = this.connectionInfo.getSSID();

		}

		return ssid;
	}

	/**
	 * Returns 0 when loadConnectionInfo has not yet been called.
	 */
	public int getConnectedNetworkId() {
		if (this.connectionInfo == null) {
			return 0;
		}
		return this.connectionInfo.getNetworkId();
	}
}
