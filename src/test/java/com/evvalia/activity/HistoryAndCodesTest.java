/*
 * Tests History (arm and SOS records, each shown in an XListView page) and CodeManager (a host's
 * authorization codes). Both are reached by long-pressing a host in HostList and pressing a
 * ShowHost button. The seeded account owns three hosts: the first with 25 arm and 25 SOS records
 * and two codes, one unnamed; the second with nothing; the third with 20 of each and one code. The
 * tests expect pages of 20: the first page loads on open, scrolling to the end asks for more, and
 * a pull-down refresh reloads the first page. HostListTest.post changes the server's data as
 * another phone would.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvalix.activity.HostList;
import com.norvalix.activity.manager.CodeManager;
import com.norvalix.activity.manager.History;
import com.norvalix.activity.manager.ShowHost;
import com.telrotor.wheel.widget.XListView;

import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndCodesTest extends AppTest {
	@BeforeClass
	public static void seed() {
		// The first host's second code has no name.
		StringBuilder lines = new StringBuilder("account|paul001|secret1|paul@example.org|5555001\n"
				+ "host|paul001|P-P1|Home|5555011|0|0\n"
				+ "host|paul001|P-P2|Empty|5555012|0|0\n"
				+ "host|paul001|P-P3|Twenty|5555013|0|0\n"
				+ "code|P-P1|111111|Anna\n"
				+ "code|P-P1|222222|\n"
				+ "code|P-P3|444444|Hugo\n");
		for (int i = 1; i <= 25; i++) {
			// Minutes 11 to 35 give each record its own time, later for larger i, so i = 25 is row
			// 0 of the first page.
			lines.append("record|P-P1|paul001|armed " + i + "|2026-01-01 10:" + (10 + i) + ":00\n");
			lines.append("sos|P-P1|paul001|sos " + i + "|2026-01-02 10:" + (10 + i) + ":00\n");
			// The third host gets exactly one full page of each kind, so asking for a second page
			// returns nothing.
			if (i <= 20)
				lines.append("record|P-P3|paul001|armed " + i + "|2026-01-01 10:" + (10 + i) + ":00\n"
						+ "sos|P-P3|paul001|sos " + i + "|2026-01-02 10:" + (10 + i) + ":00\n");
		}
		// trim drops the final newline.
		Cloud.seed(lines.toString().trim());
	}

	/** From the app's start: long-press the host in HostList, then a button of ShowHost. */
	static <T> T fromShowHost(int position, int button, Class<T> type) {
		HostList list = hostList("paul001", false);
		// Calls the list's long-click listener directly, with the row built by the adapter.
		rows(list).getOnItemLongClickListener().onItemLongClick(rows(list), row(list, position), position, 0);
		ShowHost show = next(list, ShowHost.class);
		show.findViewById(button).performClick();
		@SuppressWarnings("unchecked")
		T screen = (T) next(show, (Class) type);
		return screen;
	}

	/** The list of the history page whose adapter is of the given kind (arm or SOS records). */
	static XListView page(History history, boolean arm) {
		ViewPager pager = (ViewPager) history.findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			XListView list = (XListView) pager.getChildAt(i).findViewById(R.id.list);
			ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			// Pages are matched by their adapter's class name, not by their order in the pager.
			if (adapter.getClass().getSimpleName().equals("HistoryRecordAdapter") == arm)
				return list;
		}
		throw new AssertionError("no page");
	}

	static int records(XListView list) {
		// Counts records only: the XListView wraps the adapter together with its refresh header,
		// so the outer count is larger.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static String cell(XListView list, int position, int id) {
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Scrolls to the last row and stops there, as the list reports it. */
	static void scrollToEnd(XListView list) {
		int total = list.getAdapter().getCount();
		// Calls the scroll callbacks as the list would, with the last row visible and then an idle
		// state; the tests then wait for the next page.
		list.onScroll(list, 0, total, total);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static History history(int position) {
		History history = fromShowHost(position, R.id.checkhistory, History.class);
		// Runs the main looper's pending tasks before the test uses the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return history;
	}

	@Test
	public void recordTimesFollowTheSeasonOfTheirDate() {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is global for the JVM, so it is restored in finally for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"));
		try {
			history(0);
			// In this zone a winter time moves back one hour and a summer time stays the same.
			assertEquals("2026-01-10 11:00:00", History.applyTimeOffset("2026-01-10 12:00:00"));
			assertEquals("2026-07-10 12:00:00", History.applyTimeOffset("2026-07-10 12:00:00"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void armHistoryPagesAndRefreshes() throws Exception {
		History history = history(0);
		XListView arm = page(history, true);
		waitFor(() -> records(arm) == 20);
		assertEquals("0", cell(arm, 0, R.id.index));
		assertEquals("paul001", cell(arm, 0, R.id.username));
		assertEquals("armed 25", cell(arm, 0, R.id.message));
		// The date cell shows the stored time passed through the same offset.
		assertEquals(History.applyTimeOffset("2026-01-01 10:35:00"), cell(arm, 0, R.id.date));
		history(1); // another host's history opened meanwhile
		// The first screen's list still gets the remaining 5 records: 20 + 5 = 25.
		scrollToEnd(arm);
		waitFor(() -> records(arm) == 25);

		// Another phone changes the host's state on the server before the refresh.
		post("check", "productid=P-P1&sg_status=2&msg=%7B%22sg_ctrl%22%3A%221%22%7D");
		long t = SystemClock.uptimeMillis();
		// Down at y 10, then a move to 400: a 390-pixel pull makes a 195-pixel header, well past
		// the 30 dp that a release needs.
		arm.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		arm.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		arm.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
		// The refresh reloads a first page of 20, whose newest row now carries the message the
		// server stored for the state change.
		waitFor(() -> records(arm) == 20 && cell(arm, 0, R.id.message).equals("armed"));
	}

	@Test
	public void sosHistoryPagesAndTheButtonsSwitchPages() {
		History history = history(0);
		XListView sos = page(history, false);
		waitFor(() -> records(sos) == 20);
		assertEquals("sos 25", cell(sos, 0, R.id.message));
		history(1); // another host's history opened meanwhile
		scrollToEnd(sos);
		waitFor(() -> records(sos) == 25);
		ViewPager pager = (ViewPager) history.findViewById(R.id.viewPager);
		// Each button selects its page and takes the red background.
		history.findViewById(R.id.sos).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.check_red, shadowOf(history.findViewById(R.id.sos).getBackground()).getCreatedFromResId());
		history.findViewById(R.id.arm).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.drawable.check_red, shadowOf(history.findViewById(R.id.arm).getBackground()).getCreatedFromResId());
	}

	@Test
	public void emptyHistoryShowsNodate() {
		History history = history(1);
		XListView arm = page(history, true);
		// The empty-state view sits in the same parent as the list.
		View empty = ((View) arm.getParent()).findViewById(R.id.nodate);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(text(R.string.nodate), ((TextView) empty).getText().toString());
	}

	@Test
	public void anEmptyLaterPageKeepsTheRecords() {
		History history = history(2);
		for (boolean arm : new boolean[] { true, false }) {
			XListView list = page(history, arm);
			waitFor(() -> records(list) == 20);
			scrollToEnd(list);
			View footer = ((View) list.getParent()).findViewById(R.id.footview);
			// The footer hides once the empty second page has come back; the 20 records stay and
			// no empty-state view appears.
			waitFor(() -> footer.getVisibility() == View.GONE);
			assertEquals(View.VISIBLE, list.getVisibility());
			assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.nodate).getVisibility());
			assertEquals(20, records(list));
		}
	}

	static CodeManager codes(int position) {
		CodeManager codes = fromShowHost(position, R.id.managercode, CodeManager.class);
		// The codes load on open; the test goes on once the progress indicator closes.
		waitFor(() -> !MainHostTest.progressShowing(codes));
		return codes;
	}

	static XListView codeList(CodeManager codes) {
		return (XListView) codes.findViewById(R.id.list);
	}

	/** Taps the add footer and confirms the name in the popup. */
	static void addCode(CodeManager codes, String name) {
		XListView list = codeList(codes);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The wrapped list's last view is the add footer.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Without a showing popup nothing is typed; the caller then checks the toast the screen
		// gave instead.
		if (popup == null || !popup.isShowing())
			return;
		((TextView) popup.getContentView().findViewById(R.id.edittext)).setText(name);
		popup.getContentView().findViewById(R.id.ok).performClick();
		waitFor(() -> !MainHostTest.progressShowing(codes));
	}

	/** Pulls the list down and waits for the reply. */
	static void reload(CodeManager codes) {
		AtomicBoolean answered = new AtomicBoolean();
		// Any change to the adapter's data counts as the reply. The observer is registered before
		// the refresh starts, so the change is not missed.
		codeList(codes).getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				answered.set(true);
			}
		});
		// Calls the refresh callback directly, as a pull-down would.
		codes.onRefresh();
		waitFor(answered::get);
	}

	static String codeCell(CodeManager codes, int position, int id) {
		XListView list = codeList(codes);
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void codesListAddAndDelete() throws Exception {
		CodeManager codes = codes(0);
		// One row although the host has two codes: the unnamed one is not listed.
		assertEquals(1, records(codeList(codes)));
		assertEquals("111111", codeCell(codes, 0, R.id.code));
		assertEquals("Anna", codeCell(codes, 0, R.id.username));

		reload(codes);
		// Ben shows up as the second row with the unnamed code 222222.
		addCode(codes, "Ben");
		assertEquals(2, records(codeList(codes)));
		assertEquals("222222", codeCell(codes, 1, R.id.code));
		// the free code is named now: Cleo gets a new one
		addCode(codes, "Cleo");
		assertEquals(3, records(codeList(codes)));
		// Reads the host's codes from the server as another phone would.
		String server = post("authorizecode", "productid=P-P1&status=0");
		assertTrue(server, server.contains("Ben") && server.contains("Cleo"));

		ListAdapter adapter = ((HeaderViewListAdapter) codeList(codes).getAdapter()).getWrappedAdapter();
		// The delete button of the first row.
		adapter.getView(0, null, codeList(codes)).findViewById(R.id.Delect).performClick();
		waitFor(() -> records(codeList(codes)) == 2);
		assertFalse(post("authorizecode", "productid=P-P1&status=0").contains("Anna"));

		// Three more names make 5 rows; the next add is refused with a toast.
		addCode(codes, "Dora");
		addCode(codes, "Emil");
		addCode(codes, "Finn");
		assertEquals(5, records(codeList(codes)));
		ShadowToast.reset();
		addCode(codes, "Gus");
		assertEquals(text(R.string.codetoomuch), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedCodes() throws Exception {
		CodeManager codes = codes(2);
		// Another phone changes the host's codes on the server before the reload.
		post("authorizecode", "productid=P-P3&status=1&authorizecode=333333");
		reload(codes);
		ShadowToast.reset();
		// An empty name is refused.
		addCode(codes, "");
		assertEquals(text(R.string.usernamefailed), toast());
		String first = codeCell(codes, 0, R.id.code);
		// The first listed code is changed on the server, and the app's delete of it then shows
		// the failure toast.
		post("authorizecode", "productid=P-P3&status=2&authorizecode=" + first);
		ShadowToast.reset();
		ListAdapter adapter = ((HeaderViewListAdapter) codeList(codes).getAdapter()).getWrappedAdapter();
		adapter.getView(0, null, codeList(codes)).findViewById(R.id.Delect).performClick();
		assertEquals(text(R.string.failed), toast());
	}
}
