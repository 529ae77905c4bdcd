/*
 * Exercises NetworkConnect, the add-host screen HostList opens, against Wi-Fi state set through
 * Robolectric's WifiManager shadow. In one test it also runs the panel's Wi-Fi module as a
 * separate JVM inside the panelns network namespace. A reader thread copies the module's output
 * lines into moduleLines, where tests wait for "ready" and for the "restart" configuration line.
 * openSetup leaves the screen in the screen field, and stop() tears down both it and the module
 * after each test.
 */
package com.evvalia.activity;

import static com.evvalia.activity.HostListTest.hostList;
import static com.evvalia.activity.HostListTest.name;
import static com.evvalia.activity.HostListTest.rows;
import static com.evvalia.activity.Screens.next;
import static com.evvalia.activity.Screens.text;
import static com.evvalia.activity.Screens.toast;
import static com.evvalia.activity.Screens.waitFor;
import static com.evvalia.activity.SettingScreensTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalix.activity.HostAdd;
import com.norvalix.activity.HostList;
import com.norvalix.activity.net.NetworkConnect;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The panel's Wi-Fi module (stubs/panel/WifiModule) runs in the namespace stubs/panel/netns.sh
 * makes, at 10.47.0.2; the phone's Wi-Fi (Robolectric's WifiManager) is set as Android would set
 * it: the scan results, the network it is on, and the gateway once it joins the panel's network.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest extends AppTest {
	static final int MODULE = 2 << 24 | 47 << 8 | 10; // 10.47.0.2, lowest byte first
	/**
	 * Set only by startModule; the other tests leave it null.
	 */
	Process module;
	/**
	 * Copy-on-write because the reader thread appends while the test thread scans the list in
	 * waitFor.
	 */
	final List<String> moduleLines = new CopyOnWriteArrayList<String>();
	/**
	 * A test that destroys the screen itself sets this to null so stop() does not destroy it
	 * twice.
	 */
	ActivityController<NetworkConnect> screen;

	@BeforeClass
	public static void seed() {
		// One account with no hosts and one with host P-S1, both in CloudServer.seed's line
		// layout.
		Cloud.seed("account|rita001|secret1|rita@example.org|5556001\n"
				+ "account|sam0001|secret1|sam@example.org|5556101\n"
				+ "host|sam0001|P-S1|Shop|5556111|0|0");
	}

	@After
	public void stop() {
		if (screen != null)
			screen.pause().stop().destroy();
		if (module != null)
			module.destroy();
	}

	void startModule(String productId) throws Exception {
		// Runs the module under "ip netns exec" with this JVM's java binary and class path, so the
		// ip tool and rights to use the namespace are needed.
		module = new ProcessBuilder("ip", "netns", "exec", "panelns",
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "com.evvalia.stubs.WifiModule", productId)
				.redirectErrorStream(true).start();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(module.getInputStream()))) {
				for (String line; (line = in.readLine()) != null;)
					moduleLines.add(line);
			} catch (Exception e) {
				// the module ended
			}
		});
		// A daemon thread, so a module that never closes its output does not keep the JVM alive.
		reader.setDaemon(true);
		reader.start();
		// Fails after waitFor's 15-second limit if the module never prints "ready".
		waitFor(() -> moduleLines.contains("ready"));
	}

	static ScanResult accessPoint(String ssid, String capabilities) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		// The last BSSID byte is the SSID length plus 16 in hex: "HomeNet" (7) gives 17, "Cafe"
		// (4) gives 14, "EM-PANEL" (8) gives 18.
		result.BSSID = "02:00:00:00:00:" + Integer.toHexString(ssid.length() + 16);
		result.capabilities = capabilities;
		// A strong signal on the 2412 MHz channel of the 2.4 GHz band.
		result.level = -50;
		result.frequency = 2412;
		return result;
	}

	static WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	/** The phone is on the network ssid, whose gateway is at address. */
	static void joined(String ssid, int networkId, int address) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setNetworkId(networkId);
		shadowOf(wifi()).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = address;
		dhcp.ipAddress = address + (1 << 24);
		shadowOf(wifi()).setDhcpInfo(dhcp);
	}

	/** At home, in range of the given access points, then HostList's add button. */
	NetworkConnect openSetup(HostList list, ScanResult... inRange) {
		shadowOf(wifi()).setWifiState(WifiManager.WIFI_STATE_ENABLED);
		// The shadow gets its own ArrayList copy of the given access points.
		shadowOf(wifi()).setScanResults(new java.util.ArrayList<ScanResult>(java.util.Arrays.asList(inRange)));
		// The phone starts on HomeNet with gateway 10.47.0.1.
		joined("HomeNet", 1, 1 << 24 | 47 << 8 | 10);
		RuntimeEnvironment.getApplication().getSharedPreferences("network", Context.MODE_PRIVATE).edit()
				.putString("HomeNet", "secretpw").commit();
		list.findViewById(R.id.add).performClick();
		// Builds the screen from the intent HostList started when add was clicked.
		screen = Robolectric.buildActivity(NetworkConnect.class, shadowOf(list).getNextStartedActivity()).setup();
		return screen.get();
	}

	@Test
	public void accessPointsAreListedWithTheSavedPassword() {
		NetworkConnect setup = openSetup(hostList("rita001", false),
				accessPoint("HomeNet", "[WPA2-PSK-CCMP][ESS]"), accessPoint("Cafe", "[ESS]"));
		assertEquals("HomeNet", field(setup, R.id.wifi_ssid));
		assertEquals("secretpw", field(setup, R.id.password));
		// Three seconds on the looper clock let the access point list fill.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ListView aps = (ListView) setup.findViewById(R.id.wifilist);
		assertEquals(2, aps.getAdapter().getCount());
		String summary = null;
		for (int i = 0; i < 2; i++) {
			android.view.View row = aps.getAdapter().getView(i, null, aps);
			if (((TextView) row.findViewById(R.id.textView1)).getText().toString().equals("HomeNet"))
				summary = ((TextView) row.findViewById(R.id.textView2)).getText().toString();
		}
		// The row for the WPA2 network shows wifi_secured filled with "WPA/WPA2 PSK".
		assertEquals(setup.getString(R.string.wifi_secured, "WPA/WPA2 PSK"), summary);
		// a module reply that carries no fields is passed over
		setup.messageHandler.obtainMessage(0, "HF-LPB100").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		// leaving during the device search ends it
		screen.pause().stop().destroy();
		screen = null;
		// The progress dialog must be gone both at once and ten seconds later, when any pending
		// search step would have run.
		assertFalse(MainHostTest.progressShowing(setup));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(MainHostTest.progressShowing(setup));
	}

	@Test
	public void configuresThePanelAndAddsItToTheAccount() throws Exception {
		startModule("P-W1");
		HostList list = hostList("rita001", true);
		NetworkConnect setup = openSetup(list, accessPoint("HomeNet", "[WPA2-PSK-CCMP][ESS]"),
				accessPoint("Cafe", "[ESS]"), accessPoint("EM-PANEL", "[ESS]"));
		// Five seconds let the app find EM-PANEL and enable a network for it, which the next line
		// asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(shadowOf(wifi()).getLastEnabledNetwork() != null);
		// Reports the phone as joined to the network the app enabled, with the module's address as
		// gateway, so the app can reach 10.47.0.2.
		joined("EM-PANEL", shadowOf(wifi()).getLastEnabledNetwork().first, MODULE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The product id field fills in only once the module has answered.
		waitFor(() -> field(setup, R.id.pdid).equals("P-W1"));

		((TextView) setup.findViewById(R.id.password)).setText("");
		setup.findViewById(R.id.ok).performClick();
		// An empty password is refused with the password_requst toast.
		assertEquals(text(R.string.password_requst), ShadowToast.getTextOfLatestToast());
		((TextView) setup.findViewById(R.id.password)).setText("secretpw");
		setup.findViewById(R.id.ok).performClick();
		waitFor(() -> moduleLines.stream().anyMatch(l -> l.startsWith("restart")));
		// The module's log line must carry HomeNet, its security as WPA2PSK,AES, the typed
		// password and station mode.
		assertTrue(moduleLines.toString(), moduleLines.contains("restart ssid=HomeNet key=WPA2PSK,AES,secretpw mode=STA"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// NetworkConnect then opens HostAdd, which keeps the product id in a static field.
		HostAdd add = next(setup, HostAdd.class);
		assertEquals("P-W1", HostAdd.productId);
		waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
		// HostAdd goes on to HostList; the rebuilt list must show P-W1 as its only row, bound to
		// the account on the server.
		HostList again = Robolectric.buildActivity(HostList.class, shadowOf(add).getNextStartedActivity()).setup().get();
		waitFor(() -> rows(again).getCount() == 1);
		assertEquals("P-W1", name(again, 0));
	}

	@Test
	public void noPanelInRangeAddsNothing() {
		NetworkConnect setup = openSetup(hostList("sam0001", false),
				accessPoint("HomeNet", "[WPA2-PSK-CCMP][ESS]"), accessPoint("Cafe", "[ESS]"));
		// Clears earlier toasts so only the search's own result is checked.
		ShadowToast.reset();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// With no EM-PANEL in range, after five seconds the search reports not_found_device both
		// as a toast and in the status field.
		assertEquals(text(R.string.not_found_device), ShadowToast.getTextOfLatestToast());
		assertEquals(text(R.string.not_found_device), field(setup, R.id.connectstatus));
		// No screen is started, so no host is added.
		assertEquals(null, shadowOf(setup).getNextStartedActivity());
	}
}
