/*
 * Robolectric tests that drive the MainHost screen after logging in through HostList with a seeded
 * cloud account. Most tests reach the screen through open, which taps a host row, follows the
 * started MainHost and waits until the latest dialog has closed. Commands go through command,
 * which taps a mode tile and then one button on the popup it opens: btn_ok goes over the network
 * and btn_back goes by SMS. Results are checked four ways: the toast, the shadow SmsManager, the
 * host record the app stored locally (host), and the control value the server now reports
 * (serverCtrl). A tile counts as pressed when its background was inflated from
 * R.drawable.border2_press.
 */
package com.evvalia.activity;

import static com.evvalia.activity.HostListTest.hostList;
import static com.evvalia.activity.HostListTest.post;
import static com.evvalia.activity.HostListTest.row;
import static com.evvalia.activity.HostListTest.rows;
import static com.evvalia.activity.Screens.next;
import static com.evvalia.activity.Screens.text;
import static com.evvalia.activity.Screens.toast;
import static com.evvalia.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.norvalix.activity.HostList;
import com.norvalix.activity.MainHost;
import com.norvalix.activity.SubSetting1;
import com.norvalix.activity.SubSetting3;
import com.norvalix.activity.SubSetting4;
import com.norvalix.activity.SubSetting5;
import com.norvalix.activity.SubSetting7;
import com.norvalix.activity.SubSetting8;
import com.norvalix.activity.TabActivity1;
import com.telrotor.hostdb.HostDao;
import com.telrotor.status.DeviceStatus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import android.telephony.SmsManager;

@RunWith(RobolectricTestRunner.class)
public class MainHostTest extends AppTest {
	@BeforeClass
	public static void seed() {
		// Runs once for the class, so every test shares these rows. P-M2 differs from P-M1 only in
		// its last field, and offlineHostIsMarkedOffline expects the host at position 1 to come
		// back offline. P-M3 has an empty number field, which hostWithoutNumberShowsNophone relies
		// on at position 2.
		Cloud.seed("account|mike001|secret1|mike@example.org|5552001\n"
				+ "host|mike001|P-M1|Home|5552011|0|0\n"
				+ "host|mike001|P-M2|Away|5552012|0|1\n"
				+ "host|mike001|P-M3|Nonum||0|0");
	}

	/** From the app's start: log in, tap the host at position in HostList, open MainHost. */
	static MainHost open(int position) {
		return open("mike001", position);
	}

	static MainHost open(String account, int position) {
		HostList list = hostList(account, false);
		// A login or list failure would otherwise show up only as an index error on the click
		// below. The message carries the latest toast and the HostList extras so the cause is
		// visible.
		assertTrue("no hosts: " + ShadowToast.getTextOfLatestToast() + " " + list.getIntent().getExtras(), rows(list).getCount() > position);
		rows(list).performItemClick(row(list, position), position, 0);
		MainHost main = next(list, MainHost.class);
		// Opening the screen starts a status load behind a progress dialog. Waiting until it
		// closes keeps that load from racing the test's own taps and server posts.
		waitFor(() -> !progressShowing(main));
		return main;
	}

	static boolean progressShowing(Activity screen) {
		// The screen argument is not consulted: the latest AlertDialog created anywhere in the app
		// decides, so a dialog shown by any screen counts as progress.
		android.app.Dialog d = ShadowAlertDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	static DeviceStatus host(String productId) {
		// Reads the record back from the app's local database with a new HostDao, so tests see
		// whatever MainHost stored rather than the server's copy.
		return new HostDao(RuntimeEnvironment.getApplication()).queryHostById(productId);
	}

	static int background(View view) {
		// getCreatedFromResId gives the drawable resource the background was inflated from, which
		// tests compare against R.drawable constants.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static View tile(MainHost main, int id) {
		return main.findViewById(id);
	}

	/** Taps a mode tile, then the popup's SMS (btn_back) or network (btn_ok) button. */
	static void command(MainHost main, int tile, int way) {
		tile(main, tile).performClick();
		// Takes the most recent popup in the whole application, so the tile click must have opened
		// one or an older popup would be used.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(way).performClick();
	}

	static String serverCtrl(String productId) throws Exception {
		// Sends a plain status check (sg_status=1, empty msg) and reads data.sg_ctrl from the
		// reply; optString yields "" when the key is absent.
		return new org.json.JSONObject(post("check", "productid=" + productId + "&sg_status=1&msg=")).getJSONObject("data").optString("sg_ctrl");
	}

	@Test
	public void statusOnOpenStoresSettingsAndPressesTheModeTile() throws Exception {
		hostList("mike001", false);
		// hostList logs in first, then the server is given ctrl 2 and a 30 exit delay for P-M1
		// before the screen opens. The screen's opening status load must therefore bring both
		// values into the local record.
		post("check", "productid=P-M1&sg_status=2&msg=" + java.net.URLEncoder.encode("{\"sg_ctrl\":\"2\",\"sg_delayexit\":\"30\"}", "UTF-8"));
		MainHost main = open(0);
		// The record is written asynchronously, so this polls instead of reading once.
		waitFor(() -> "2".equals(host("P-M1").getArmState()));
		assertEquals("30", host("P-M1").getExitTime());
		// Runs the UI work posted by the status reply before the backgrounds are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.border2_press, background(tile(main, R.id.id2)));
		assertEquals(R.drawable.border2, background(tile(main, R.id.id3)));
	}

	@Test
	public void armStayDisarmThroughTheCloud() throws Exception {
		MainHost main = open(0);
		// The mapping traced by these three commands: tile id2 sends "2", id3 sends "0" and id1
		// sends "1", and the server keeps each value as sg_ctrl.
		command(main, R.id.id2, R.id.btn_ok);
		assertEquals(text(R.string.success), toast());
		assertEquals("2", serverCtrl("P-M1"));
		assertEquals("2", host("P-M1").getArmState());
		// Clears the toast from the previous command so an earlier success cannot satisfy the next
		// assertion.
		ShadowToast.reset();
		command(main, R.id.id3, R.id.btn_ok);
		assertEquals(text(R.string.success), toast());
		assertEquals("0", serverCtrl("P-M1"));
		ShadowToast.reset();
		command(main, R.id.id1, R.id.btn_ok);
		assertEquals(text(R.string.success), toast());
		assertEquals("1", serverCtrl("P-M1"));
	}

	@Test
	public void offlineHostIsMarkedOffline() {
		MainHost main = open(1);
		ShadowToast.reset();
		command(main, R.id.id1, R.id.btn_ok);
		assertEquals(text(R.string.offline), toast());
		// Besides the toast, the offline state is kept in the local host record as "1".
		assertEquals("1", host("P-M2").getHostStatus());
	}

	@Test
	public void commandsBySmsAndThePanelsReply() {
		MainHost main = open(0);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The SMS path uses the host's own number and the same codes as the network path. The
		// query button's SMS sends "00".
		command(main, R.id.id1, R.id.btn_back);
		assertEquals("5552011", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("1", sms.getLastSentTextMessageParams().getText());
		command(main, R.id.id2, R.id.btn_back);
		assertEquals("2", sms.getLastSentTextMessageParams().getText());
		command(main, R.id.id3, R.id.btn_back);
		assertEquals("0", sms.getLastSentTextMessageParams().getText());
		main.findViewById(R.id.btn_query).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_back).performClick();
		assertEquals("00", sms.getLastSentTextMessageParams().getText());

		// Simulates an incoming SMS from the host's number; the screen is expected to show its
		// text in an alert dialog.
		Sms.deliver("5552011", "System disarmed");
		shadowOf(Looper.getMainLooper()).idle();
		android.app.AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("System disarmed", ((TextView) reply.findViewById(R.id.tv_message)).getText().toString());
	}

	@Test
	public void statusReplyAfterTheScreenIsDestroyedIsDropped() throws Exception {
		HostList list = hostList("mike001", false);
		rows(list).performItemClick(row(list, 0), 0, 0);
		// The activity is built from the started intent instead of going through open, because the
		// test needs its controller to destroy it.
		ActivityController<MainHost> screen = Robolectric.buildActivity(MainHost.class, shadowOf(list).getNextStartedActivity()).setup();
		waitFor(() -> !progressShowing(screen.get()));
		// refreshHandler is private, so it is reached by reflection to post a reply that arrives
		// late.
		java.lang.reflect.Field handler = MainHost.class.getDeclaredField("refreshHandler");
		handler.setAccessible(true);
		screen.pause().stop().destroy();
		// the reply to a status check that was still on its way
		((android.os.Handler) handler.get(screen.get())).obtainMessage(0, post("check", "productid=P-M1&sg_status=1&msg=")).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void hostWithoutNumberShowsNophone() {
		MainHost main = open(2);
		ShadowToast.reset();
		command(main, R.id.id1, R.id.btn_back);
		assertEquals(text(R.string.nophone), ShadowToast.getTextOfLatestToast());
		// No SMS may have been sent at all, not just none to this host.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void queryThroughTheCloudRefreshesTheStatus() throws Exception {
		MainHost main = open(0);
		// The server's value changes after the screen has loaded, so only a network query (btn_ok)
		// can bring "1" to the record and press tile id1.
		post("check", "productid=P-M1&sg_status=2&msg=" + java.net.URLEncoder.encode("{\"sg_ctrl\":\"1\"}", "UTF-8"));
		main.findViewById(R.id.btn_query).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "1".equals(host("P-M1").getArmState()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.border2_press, background(tile(main, R.id.id1)));
	}

	@Test
	public void tabsMoveAndTheSettingsTilesOpenTheirScreens() {
		MainHost main = open(0);
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		main.findViewById(R.id.iv_moveright).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		// The settings page reuses the tile ids id1 to id6. ids[i] must open screens[i], for
		// example id2 opens SubSetting5 and id6 opens SubSetting3.
		int[] ids = { R.id.id1, R.id.id2, R.id.id3, R.id.id4, R.id.id5, R.id.id6 };
		Class<?>[] screens = { SubSetting1.class, SubSetting5.class, SubSetting8.class, SubSetting4.class, SubSetting7.class, SubSetting3.class };
		// Child 1 of the pager is taken as the settings page, after iv_moveright moved to item 1.
		View settings = ((ViewPager) main.findViewById(R.id.pager)).getChildAt(1);
		for (int i = 0; i < ids.length; i++) {
			settings.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Moving the pager back to item 0 is expected to also move the TabHost to tab 0.
		assertEquals(0, tabs.getCurrentTab());
		main.findViewById(R.id.iv_moveleft).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void modeBroadcastPressesTheMatchingTile() {
		MainHost main = open(0);
		// Indexed by the broadcast's order extra: order 0 presses id3, 1 presses id1 and 2 presses
		// id2.
		int[] tiles = { R.id.id3, R.id.id1, R.id.id2 };
		for (int order = 0; order < 3; order++) {
			main.sendBroadcast(new Intent(TabActivity1.messageAction).putExtra("order", order));
			shadowOf(Looper.getMainLooper()).idle();
			for (int t = 0; t < 3; t++) {
				// The pressed tile shows border2_press. Unpressed, id1 shows border1 and the other
				// two show border2. For example, with order 1, id1 is border2_press while id3 and
				// id2 are border2.
				int expected = t == order ? R.drawable.border2_press : (tiles[t] == R.id.id1 ? R.drawable.border1 : R.drawable.border2);
				assertEquals(expected, background(tile(main, tiles[t])));
			}
		}
		assertFalse(main.isFinishing());
	}
}
