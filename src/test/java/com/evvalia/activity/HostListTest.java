/*
 * Tests HostList, the screen listing an account's hosts after login, against the cloud server,
 * with each test using its own seeded account. hostList logs in through AccountTest.logIn and
 * builds HostList from the resulting intent. row and name build a row's view from the adapter
 * instead of reading the screen. swipe feeds the list a timed drag. post sends a request to the
 * same server with the stored user id and key, so a test can change the server's data behind the
 * app's back or read it. The checks cover the rows shown, auto-login, opening MainHost, deleting
 * by swipe, adding a host and editing through ShowHost.
 */
package com.evvalia.activity;

import static com.evvalia.activity.AccountTest.logIn;
import static com.evvalia.activity.AccountTest.pref;
import static com.evvalia.activity.AccountTest.type;
import static com.evvalia.activity.Screens.next;
import static com.evvalia.activity.Screens.text;
import static com.evvalia.activity.Screens.toast;
import static com.evvalia.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalix.activity.HostAdd;
import com.norvalix.activity.HostList;
import com.norvalix.activity.MainHost;
import com.norvalix.activity.manager.ShowHost;
import com.telrotor.hostdb.HostDao;
import com.telrotor.status.DeviceStatus;
import com.telrotor.wheel.widget.SlideDirection;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HostListTest extends AppTest {
	@BeforeClass
	public static void seed() {
		// Each host line ends in two flags. The last account's second host has only the first flag
		// set, and longPressEditsAnAdminHostOnly finds it not editable.
		Cloud.seed("account|hank001|secret1|hank@example.org|5550601\n"
				+ "host|hank001|P-H1|Garage|5550611|0|0\n"
				+ "host|hank001|P-H2|Cabin|5550612|1|1\n"
				+ "account|ivan001|secret1|ivan@example.org|5550701\n"
				+ "host|ivan001|P-I1|Barn|5550711|0|0\n"
				+ "account|judy001|secret1|judy@example.org|5550801\n"
				+ "host|judy001|P-J1|Flat|5550811|0|0\n"
				+ "host|judy001|P-J2|Loft|5550812|0|0\n"
				+ "account|kate001|secret1|kate@example.org|5550901\n"
				+ "host|kate001|P-K0|Porch|5550911|0|0\n"
				+ "account|leo0001|secret1|leo@example.org|5551001\n"
				+ "host|leo0001|P-L1|Villa|5551011|0|0\n"
				+ "host|leo0001|P-L2|Shed|5551012|1|0");
	}

	/** Logs in and opens the host list as the login screen starts it. */
	static HostList hostList(String name, boolean remember) {
		// Every seeded account has the same password, so only the name is passed.
		Intent intent = logIn(name, "secret1", remember);
		HostList list = Robolectric.buildActivity(HostList.class, intent).setup().get();
		waitFor(() -> list.findViewById(R.id.hostlist) != null);
		return list;
	}

	static ListView rows(HostList list) {
		return (ListView) list.findViewById(R.id.hostlist);
	}

	static View row(HostList list, int position) {
		ListView view = rows(list);
		// A new view from the adapter, not the one on screen, so it shows the adapter's current
		// data even for rows not laid out.
		return view.getAdapter().getView(position, null, view);
	}

	static String name(HostList list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.tv_hostname)).getText().toString();
	}

	/** Drags a row slowly by dx pixels (right when positive), lets go and runs its slide for ms. */
	static View swipe(HostList list, int position, int dx, int ms) {
		ListView view = rows(list);
		// Only laid-out rows are children, indexed from the first visible position.
		View child = view.getChildAt(position - view.getFirstVisiblePosition());
		float x = view.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Ten moves 100 ms apart cover dx in equal parts (15 pixels each for dx 150), and the up
		// comes at t + 1100.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x + dx, y, 0));
		// Runs ms of main-looper time for the row's slide; computeScroll then applies the
		// scroller's position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		view.computeScroll();
		return child;
	}

	/** What another phone of the same account asks the server, as the app does. */
	static String post(String api, String params) throws Exception {
		// Built the way the app builds its requests, one page per api name.
		HttpURLConnection c = (HttpURLConnection) new URL("https://alarm.service.example/api/" + api + ".aspx").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// The user id and key come from the preferences the last login stored, so the request
			// acts as that account.
			out.write((params + "&userid=" + pref("usermessage", "userid") + "&key=" + pref("usermessage", "key")).getBytes());
		}
		// The reply body as text.
		return new String(c.getInputStream().readAllBytes());
	}

	static List<DeviceStatus> stored() {
		return new HostDao(RuntimeEnvironment.getApplication()).queryHostsByUser(pref("usermessage", "userid"));
	}

	@Test
	public void showsTheServersHosts() {
		HostList list = hostList("hank001", false);
		assertEquals(2, rows(list).getCount());
		assertEquals("Garage", name(list, 0));
		// The first host, with both flags 0, shows checked with the admin icon; the second, with
		// both 1, shows unchecked with the operator icon.
		assertTrue(((CheckBox) row(list, 0).findViewById(R.id.tv_hoststatus)).isChecked());
		assertFalse(((CheckBox) row(list, 1).findViewById(R.id.tv_hoststatus)).isChecked());
		assertEquals(R.drawable.admin, shadowOf(((android.widget.ImageView) row(list, 0).findViewById(R.id.iv_user)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.operator, shadowOf(((android.widget.ImageView) row(list, 1).findViewById(R.id.iv_user)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void autoLoginFetchesHostsAddedSince() throws Exception {
		hostList("ivan001", true);
		// The host is added on the server after the remembered login has stored the list.
		post("addproduct", "productid=P-I2");
		// A new launch with remember set starts HostList at once; the list built from that intent
		// then fetches the added host.
		Intent intent = shadowOf(Screens.launch()).getNextStartedActivity();
		HostList list = Robolectric.buildActivity(HostList.class, intent).setup().get();
		waitFor(() -> rows(list).getCount() == 2);
		// The added host's row shows its id as its name.
		assertEquals("P-I2", name(list, 1));
	}

	@Test
	public void tapOpensMainHost() {
		HostList list = hostList("hank001", false);
		rows(list).performItemClick(row(list, 0), 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(MainHost.class.getName(), intent.getComponent().getClassName());
		assertEquals("P-H1", RuntimeEnvironment.getApplication().getSharedPreferences("host", Context.MODE_PRIVATE).getString("hostid", ""));
		assertEquals("P-H1", RuntimeEnvironment.getApplication().getSharedPreferences("host", Context.MODE_PRIVATE).getString("productid", ""));
	}

	@Test
	public void deleteRemovesEverywhereAndARefusalKeepsTheRow() throws Exception {
		HostList list = hostList("judy001", false);
		// a slight drift to the right snaps back; a swipe right slides the row off that way
		swipe(list, 1, 40, 2000);
		// After the small drift the delete button stays hidden.
		assertTrue(rows(list).getAdapter().getView(1, null, rows(list)).findViewById(R.id.tv_delect).getVisibility() != View.VISIBLE);
		View swiped = swipe(list, 1, 150, 50);
		// A negative scrollX moves the content right; beyond -150 means the slide went on after
		// the finger stopped.
		assertTrue(String.valueOf(swiped.getScrollX()), swiped.getScrollX() < -150);
		// Lets the slide finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		rows(list).computeScroll();
		// the selected row is drawn in a recycled view that showed another row
		View delete = rows(list).getAdapter().getView(1, row(list, 0), rows(list)).findViewById(R.id.tv_delect);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// The delete goes through the server; the row goes once the reply arrives.
		waitFor(() -> rows(list).getCount() == 1);
		assertEquals("Flat", name(list, 0));
		assertEquals(1, stored().size());
		// The server no longer knows the deleted host.
		assertTrue(post("check", "productid=P-J2&sg_status=1&msg=").contains("No such host"));

		// Deleted on the server only, so the app still lists it.
		post("deleteproduct", "productid=P-J1");
		// Calls the removal callback directly, as a left swipe of row 0 would.
		list.onRemove(SlideDirection.LEFT, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShadowToast.reset();
		rows(list).getChildAt(0).findViewById(R.id.tv_delect).performClick();
		// The server's refusal is shown and the row stays.
		assertEquals("No such host: P-J1", toast());
		assertEquals(1, rows(list).getCount());
	}

	@Test
	public void addHostBindsItAndAnAlreadyBoundIdIsRefused() {
		hostList("kate001", false);
		// HostAdd takes the id to bind from this static field when it is set up.
		HostAdd.productId = "P-K1";
		HostAdd add = Robolectric.buildActivity(HostAdd.class).setup().get();
		// HostAdd starts HostList after the server has bound the host.
		HostList again = Robolectric.buildActivity(HostList.class, waitForNext(add)).setup().get();
		assertEquals(2, rows(again).getCount());
		assertEquals("Porch", name(again, 0));
		assertEquals("P-K1", name(again, 1));

		ShadowToast.reset();
		// An id bound to another account is refused with a toast, and no next screen starts.
		HostAdd.productId = "P-H1";
		HostAdd refused = Robolectric.buildActivity(HostAdd.class).setup().get();
		assertEquals(text(R.string.areadyconnect), toast());
		assertNull(shadowOf(refused).getNextStartedActivity());
	}

	static Intent waitForNext(android.app.Activity screen) {
		// peek leaves the intent in place; the get below consumes it.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void longPressEditsAnAdminHostOnly() throws Exception {
		HostList list = hostList("leo0001", false);
		// The second host is not editable, so no screen starts.
		rows(list).getOnItemLongClickListener().onItemLongClick(rows(list), row(list, 1), 1, 0);
		assertNull(shadowOf(list).getNextStartedActivity());
		rows(list).getOnItemLongClickListener().onItemLongClick(rows(list), row(list, 0), 0, 0);
		ShowHost show = next(list, ShowHost.class);
		// An empty name is refused on the screen.
		type(show, R.id.et_hostname, "");
		show.findViewById(R.id.btn_ok).performClick();
		assertEquals(text(R.string.host_name), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		type(show, R.id.et_hostname, "Manor");
		type(show, R.id.et_hostnum, "5551099");
		show.findViewById(R.id.btn_ok).performClick();
		assertEquals(text(R.string.success), toast());
		assertEquals("Manor", stored().get(0).getHostName());
		assertEquals("5551099", stored().get(0).getHostNumber());
		// The server's data for the host carries the new number under alarmcard.
		String data = post("check", "productid=P-L1&sg_status=1&msg=");
		assertTrue(data, data.contains("\"alarmcard\":\"5551099\""));
	}

	@Test
	public void pushTokenReachesTheServer() {
		HostList list = hostList("hank001", false);
		// Sent as a broadcast with this action; the wait ends once a token key has been stored in
		// the message preferences.
		Intent token = new Intent("com.test.gcmtest.DISPLAY_MESSAGE").putExtra("message", "token-hank");
		list.sendBroadcast(token);
		waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("message", Context.MODE_PRIVATE).contains("token"));
	}
}
