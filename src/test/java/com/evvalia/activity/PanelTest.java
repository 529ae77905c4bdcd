/*
 * Tests MainHost, the setting screens and the Mywork service against PanelServer, a local socket
 * stub whose zone and tag names and pushed frames each test controls. Before each test a new stub
 * is started, MyApp.serverPort is pointed at its port, and the shared SocketClient is disconnected
 * so the next connection reaches this stub rather than a previous one. The stub is closed after
 * each test. Alarm sound state is read through the private player of the static
 * MainHost.alarmControl.
 */
package com.evvalia.activity;

import static com.evvalia.activity.MainHostTest.background;
import static com.evvalia.activity.Screens.waitFor;
import static com.evvalia.activity.SettingScreensTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.PopupWindow;

import com.evvalia.stubs.PanelServer;
import com.norvalix.activity.MainHost;
import com.norvalix.activity.MyApp;
import com.norvalix.activity.SubSetting1;
import com.norvalix.activity.SubSetting2;
import com.norvalix.activity.TabActivity1;
import com.telrotor.broadcast.Mywork;
import com.telrotor.net.AlertPlayer;
import com.telrotor.net.SocketClient;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PanelTest extends AppTest {
	PanelServer panel;

	@BeforeClass
	public static void seed() {
		Cloud.seed("account|nora001|secret1|nora@example.org|5553001\n"
				+ "host|nora001|P-N1|Home|5553011|0|0");
	}

	@Before
	public void startPanel() throws Exception {
		panel = new PanelServer();
		MyApp.serverPort = panel.port();
		// SocketClient.getInstance hands out one client per application, so a connection from the
		// previous test would otherwise stay open to a closed stub.
		SocketClient.getInstance(RuntimeEnvironment.getApplication()).disconnect();
	}

	@After
	public void stopPanel() throws Exception {
		panel.close();
	}

	static boolean playing() throws Exception {
		java.lang.reflect.Field f = AlertPlayer.class.getDeclaredField("player");
		f.setAccessible(true);
		// The player field may still be null if no sound was ever started, which counts as not
		// playing.
		MediaPlayer player = (MediaPlayer) f.get(MainHost.alarmControl);
		return player != null && player.isPlaying();
	}

	@Test
	public void zoneNamesFromThePanel() {
		panel.zones[0] = "Front door";
		SubSetting1 zones = SettingScreensTest.open(0, R.id.id1, SubSetting1.class);
		zones.findViewById(R.id.select).performClick();
		// Zone 9 is the last field filled from the stub's list, so its expected name signals that
		// the whole reply has been applied before zone 1 is checked.
		waitFor(() -> field(zones, R.id.et_zone9).equals("Zone 9"));
		assertEquals("Front door", field(zones, R.id.et_zone1));
	}

	@Test
	public void rfidNamesFromThePanel() {
		// Stub tags are zero-based while the form's fields are one-based: tags[3] appears in
		// et_item4.
		panel.tags[3] = "Blue fob";
		SubSetting2 tags = SettingScreensTest.open(0, R.id.id7, SubSetting2.class);
		tags.findViewById(R.id.select).performClick();
		waitFor(() -> field(tags, R.id.et_item4).equals("Blue fob"));
		assertEquals("Tag 1", field(tags, R.id.et_item1));
	}

	@Test
	public void unreachablePanelEndsTheWait() {
		SubSetting1 zones = SettingScreensTest.open(0, R.id.id1, SubSetting1.class);
		// Port 1 is set both in MyApp and in the stored "address" preferences so that every
		// connection attempt fails. The dialog must still appear and then close with the field
		// unchanged.
		MyApp.serverPort = 1;
		zones.getSharedPreferences("address", Context.MODE_PRIVATE).edit().putString("port", "1").commit();
		String before = field(zones, R.id.et_zone1);
		zones.findViewById(R.id.select).performClick();
		assertTrue(MainHostTest.progressShowing(zones));
		waitFor(() -> !MainHostTest.progressShowing(zones));
		assertEquals(before, field(zones, R.id.et_zone1));
		// no port stored at all
		zones.getSharedPreferences("address", Context.MODE_PRIVATE).edit().putString("port", "").commit();
		zones.findViewById(R.id.select).performClick();
		waitFor(() -> !MainHostTest.progressShowing(zones));
	}

	@Test
	public void pushedModesPressTheirTiles() throws Exception {
		MainHost main = MainHostTest.open("nora001", 0);
		// Pushes are only seen once the app holds a connection to the stub.
		waitFor(panel::listening);
		panel.push(0x31, 0, 0);
		waitFor(() -> background(main.findViewById(R.id.id1)) == R.drawable.border2_press);
		// A second frame moves the pressed state to id2, and id1 goes back to its plain border1
		// background.
		panel.push(0x17, 2, 0);
		waitFor(() -> background(main.findViewById(R.id.id2)) == R.drawable.border2_press);
		assertEquals(R.drawable.border1, background(main.findViewById(R.id.id1)));
	}

	@Test
	public void pushedAlarmOpensMainHostWithTheSoundUntilDisarmed() throws Exception {
		MainHostTest.open("nora001", 0);
		waitFor(panel::listening);
		// The app answers this frame by starting an activity with the
		// "android.net.conn.run.action" action carrying the host's product id. The test opens
		// MainHost with that intent itself, expecting the sound and vibration to run until tile
		// id3 is tapped, which also shows a popup.
		panel.push(0x17, 1, 0x07);
		waitFor(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return i != null && "android.net.conn.run.action".equals(i.getAction());
		});
		Intent alarm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("P-N1", alarm.getStringExtra("productid"));
		MainHost main = Robolectric.buildActivity(MainHost.class, alarm).setup().get();
		assertTrue(playing());
		assertTrue(shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		main.findViewById(R.id.id3).performClick();
		assertFalse(playing());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
	}

	@Test
	public void backgroundServiceListensUntilStopped() throws Exception {
		// The service takes the stub's address and port and its start flag from preferences, so
		// these are written before it is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("address", Context.MODE_PRIVATE).edit()
				.putString("ip", "127.0.0.1").putString("port", String.valueOf(panel.port())).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("servce", Context.MODE_PRIVATE).edit().putBoolean("start", true).commit();
		// Counts every mode broadcast the service sends, across all rounds.
		AtomicInteger modes = new AtomicInteger();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				modes.incrementAndGet();
			}
		}, new IntentFilter(TabActivity1.messageAction));
		// leaving and opening a host again, many times: the reader that a stop wakes must not restart
		for (int k = 1; k <= 50; k++) {
			ServiceController<Mywork> service = Robolectric.buildService(Mywork.class).create().startCommand(0, 1);
			waitFor(panel::listening);
			panel.push(0x32, 0, 0);
			int pushes = k;
			// The count must equal exactly k, so a reader left over from an earlier round that
			// delivered the same push again would exceed it.
			waitFor(() -> modes.get() == pushes);
			service.destroy();
			waitFor(() -> !panel.listening());
		}
		// nor come back through its 10-second restart
		Thread.sleep(11000);
		// After the sleep no connection may remain, and exactly one broadcast per round may have
		// arrived.
		assertFalse(panel.listening());
		assertEquals(50, modes.get());
	}
}
