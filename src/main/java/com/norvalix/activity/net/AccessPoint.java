/*
 * Wraps one Wi-Fi scan result with its SSID, BSSID, capability string, signal level and a security
 * class derived from the capabilities. Two instances are the same network when SSID, BSSID and
 * capabilities match, and indexOf and sameAccessPoints build on that test. compareWith gives the
 * sort order used by compareTo. getSummary rebuilds a status text on each call from the detailed
 * state, range, saved configuration and security class.
 */
package com.norvalix.activity.net;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evvalia.activity.R;

import java.util.Iterator;
import java.util.List;

public class AccessPoint implements Comparable {
	public static final int[] ENCRYPTED_STATE_SET = new int[] { R.attr.state_encrypted };
	public static final int[] EMPTY_STATE_SET = new int[0];
	private final int security;
	private final int networkId;
	private final String ssid;
	private int rssi;
	private WifiInfo wifiInfo;
	private NetworkInfo.DetailedState detailedState;
	private WifiConfiguration wifiConfig;
	private String summary;
	private Context context;
	private ScanResult scanResult;

	private String capabilities;

	private String bssid;

	AccessPoint(Context context, ScanResult localscanResult) {
		this.context = context;
		ssid = localscanResult.SSID;
		security = securityFromCapabilities(localscanResult);
		// Built from a scan only, so there is no saved network id; -1 marks that.
		networkId = -1;
		rssi = localscanResult.level;
		scanResult = localscanResult;
		capabilities = localscanResult.capabilities;
		bssid = localscanResult.BSSID;

	}

	/**
	 * Checked in the order WEP, PSK, EAP and the first hit wins: capabilities such as
	 * [WPA2-PSK-CCMP][ESS] give 2, and a string with none of the three gives 0.
	 */
	private static int securityFromCapabilities(ScanResult scanResult) {
		if (scanResult.capabilities.contains("WEP"))
			return 1;
		if (scanResult.capabilities.contains("PSK"))
			return 2;

		return scanResult.capabilities.contains("EAP") ? 3 : 0;
	}

	/**
	 * Strips one pair of enclosing double quotes, so "Home" with quotes becomes Home; null, a
	 * one-character string, or a string not quoted at both ends comes back unchanged.
	 */
	static String removeQuotes(String s) {
		String res = s;
		if (s != null) {
			int i = s.length();
			if (i > 1 && s.charAt(0) == '"' && s.charAt(i - 1) == '"') {
				res = s.substring(1, i - 1);
			}
		}
		return res;
	}

	/**
	 * Order-independent check: each entry of the first list must match some entry of the second; a
	 * null list or a size mismatch returns false.
	 */
	public static final synchronized boolean sameAccessPoints(List list1, List list2) {
		if (list1 == null || list2 == null || list1.size() != list2.size())
			return false;

		Iterator iterator = list1.iterator();
		while (iterator.hasNext()) {
			AccessPoint accesspoint = (AccessPoint) iterator.next();
			Iterator iterator1 = list2.iterator();
			int index = 0;
			// index counts entries that did not match; reaching list2.size() means the inner loop
			// ran out with no match.
			while (iterator1.hasNext() && !accesspoint.matches((AccessPoint) iterator1.next())) {
				index++;

			}
			if (index == list2.size())
				return false;

		}

		return true;
	}

	private void setSummary(String sum) {
		summary = sum;
	}

	/**
	 * A known connection state wins. Otherwise an rssi of Integer.MAX_VALUE gives the not-in-range
	 * text, or a saved config gives remembered or disabled text, and any nonzero security class
	 * wraps that text with a security name.
	 */
	private void updateSummary() {
		if (detailedState != null) {
			setSummary(WifiStatusText.getStatusText(context, detailedState));
		} else {
			String s = null;
			if (rssi == Integer.MAX_VALUE) {
				s = context.getString(R.string.wifi_not_in_range);
			} else if (wifiConfig != null) {
				s = context.getString(wifiConfig.status != WifiConfiguration.Status.DISABLED ? R.string.wifi_remembered : R.string.wifi_disabled);
			}
			if (security == 0) {
				setSummary(s);
			} else {
				// The class indexes the wifi_security array directly, so that array needs an entry
				// for each class from 0 to 3.
				String s1 = context.getResources().getStringArray(R.array.wifi_security)[security];
				if (s == null)
					setSummary(String.format(context.getString(R.string.wifi_secured), s1));
				else
					setSummary(String.format(context.getString(R.string.wifi_secured_with_status), s1, s));
			}
		}
	}

	/**
	 * Compare the AccessPoint
	 */
	public int compareWith(AccessPoint accesspoint) {
		// Equal WifiInfo references fall through to the next test; otherwise the side that holds
		// one sorts first.
		if (wifiInfo != accesspoint.wifiInfo) {
			return wifiInfo != null ? -1 : 1;
		}
		// The XOR of two ints is negative exactly when their signs differ, e.g. -60 against
		// Integer.MAX_VALUE; the side that is not MAX_VALUE sorts first.
		if ((rssi ^ accesspoint.rssi) < 0) {
			return rssi != Integer.MAX_VALUE ? -1 : 1;
		}
		// Same sign test for networkId: -1 against a saved id such as 5 differs in sign, and the
		// saved one sorts first.
		if ((networkId ^ accesspoint.networkId) < 0) {
			return networkId != -1 ? -1 : 1;
		}
		// The other side's rssi is passed first, so a stronger own signal gives a negative result
		// and sorts earlier.
		int i = WifiManager.compareSignalLevel(accesspoint.rssi, rssi);
		if (i != 0) {
			return i;
		}
		return ssid.compareToIgnoreCase(accesspoint.ssid);
	}

	/**
	 * get the Index of accessList
	 */
	public int indexOf(List accessList) {

		if (accessList != null) {
			for (int i = 0; i < accessList.size(); i++) {
				if (matches((AccessPoint) accessList.get(i)))
					return i;

			}

		}
		return -1;
	}

	public String getSsid() {
		return ssid;
	}

	public int getNetworkId() {
		return networkId;
	}

	/**
	 * Both sides need a scan result; any exception while comparing, such as a null field reaching
	 * trim, is printed and reported as no match.
	 */
	public boolean matches(AccessPoint accesspoint) {
		if (accesspoint == null)
			return false;
		try {
			if (accesspoint.getScanResult() == null || scanResult == null)
				return false;
			boolean flag = (accesspoint.ssid.trim().equals(ssid.trim()) && accesspoint.bssid.trim().equals(bssid.trim()) && accesspoint.capabilities
					.trim().equals(capabilities.trim()));
			return flag;
		} catch (Exception exception) {

			exception.printStackTrace();
		}
		return false;

	}

	public int getSecurity() {
		return security;
	}

	@Override
	public int compareTo(Object o) {
		return compareWith((AccessPoint) o);

	}

	public int getRssi() {
		return rssi;
	}

	/**
	 * WifiManager maps rssi onto 4 levels, 0 to 3; the out-of-range marker gives -1.
	 */
	int getSignalLevel() {
		if (rssi == Integer.MAX_VALUE) {
			return -1;
		} else {
			return WifiManager.calculateSignalLevel(rssi, 4);
		}

	}

	public ScanResult getScanResult() {
		return scanResult;
	}

	/**
	 * The text is rebuilt on each call, so toString shows the text from the latest getSummary
	 * call, or null before the first.
	 */
	public String getSummary() {
		updateSummary();
		return summary;
	}

	@Override
	public String toString() {
		return "AccessPoint [ssid=" + ssid + ", security=" + security + ", networkId=" + networkId + ", mRssi=" + rssi + ", mSummary=" + summary
				+ "]";
	}

}
