/*
 * Drives each settings screen that MainHost's second page opens (SubSetting1 to SubSetting8) from
 * the app's start, then saves it both ways. A cloud save (radio id2) is checked by asking the
 * server back for the host's settings. An SMS save (radio id1) is checked through Robolectric's
 * SmsManager shadow and then closed by delivering the panel's reply SMS. The helpers share the
 * static main and the latest-toast state, so each step resets toasts before the toast it means to
 * check. Further tests cover an offline host, a host with no number, leaving a screen before its
 * answer, and zone lists split over several SMS.
 */
package com.evvalia.activity;

import static com.evvalia.activity.AccountTest.type;
import static com.evvalia.activity.HostListTest.post;
import static com.evvalia.activity.MainHostTest.host;
import static com.evvalia.activity.Screens.next;
import static com.evvalia.activity.Screens.text;
import static com.evvalia.activity.Screens.toast;
import static com.evvalia.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvalix.activity.MainHost;
import com.norvalix.activity.SubSetting1;
import com.norvalix.activity.SubSetting2;
import com.norvalix.activity.SubSetting3;
import com.norvalix.activity.SubSetting4;
import com.norvalix.activity.SubSetting5;
import com.norvalix.activity.SubSetting6;
import com.norvalix.activity.SubSetting7;
import com.norvalix.activity.SubSetting8;
import com.telrotor.hostdb.HostDao;
import com.telrotor.status.DeviceStatus;
import com.telrotor.wheel.widget.WheelView;

import app.language.LanguageManager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest extends AppTest {
	/**
	 * Runs once before all tests: one account and four hosts in the
	 * host|user|productid|name|alarmcard|levelcfg|status layout that CloudServer.seed reads. P-N2
	 * has status "1" (offline), P-N3 has an empty alarm card, and the tests take host index 0 to 3
	 * as P-N1 to P-N4.
	 */
	@BeforeClass
	public static void seed() {
		Cloud.seed("account|nora001|secret1|nora@example.org|5553001\n"
				+ "host|nora001|P-N1|Home|5553011|0|0\n"
				+ "host|nora001|P-N2|Away|5553012|0|1\n"
				+ "host|nora001|P-N3|Nonum||0|0\n"
				+ "host|nora001|P-N4|Lang|5553014|0|0");
	}

	/**
	 * The MainHost that tapTile opened last; each call replaces it.
	 */
	static MainHost main;

	/** From the app's start to MainHost's settings tab, then the tile's screen. */
	static <T extends Activity> T open(int host, int tile, Class<T> type) {
		// tapTile makes MainHost start the tile's screen, next asserts that the started intent
		// names type and builds it, and settle waits until the screen has loaded its values.
		return settle(next(tapTile(host, tile), type));
	}

	static MainHost tapTile(int host, int tile) {
		// Goes through login to MainHost on the host with this index, e.g. index 1 is P-N2.
		main = MainHostTest.open("nora001", host);
		main.findViewById(R.id.iv_moveright).performClick();
		// Lets the page change run before the tile is looked up on the pager's second child view.
		shadowOf(Looper.getMainLooper()).idle();
		((ViewPager) main.findViewById(R.id.pager)).getChildAt(1).findViewById(tile).performClick();
		return main;
	}

	static <T extends Activity> T settle(T screen) {
		// Most screens show a progress dialog while they load. SubSetting7 shows none, so it also
		// waits for its reply field to be set or for a toast, whichever comes first.
		waitFor(() -> !MainHostTest.progressShowing(screen) && (!(screen instanceof SubSetting7) || answered(screen) || ShadowToast.getLatestToast() != null));
		// Drops the load's toast so a later getTextOfLatestToast sees only what the test caused.
		ShadowToast.reset();
		return screen;
	}

	/** SubSetting7 asks for the language without a dialog; its reply sets currentDevice. */
	static boolean answered(Activity screen) {
		// Reads the private field by reflection; a renamed field fails the test with
		// IllegalStateException rather than returning false.
		try {
			java.lang.reflect.Field f = SubSetting7.class.getDeclaredField("currentDevice");
			f.setAccessible(true);
			return f.get(screen) != null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject server(String productId) throws Exception {
		// On the server, sg_status 1 returns a copy of the host's settings plus its alarmcard
		// under data, so this reads back what a cloud save wrote.
		return new JSONObject(post("check", "productid=" + productId + "&sg_status=1&msg=")).getJSONObject("data");
	}

	static void save(Activity screen, boolean cloud) {
		// Clearing first makes lastSms() return null when this save sends nothing, as the
		// no-number test asserts.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		((RadioButton) screen.findViewById(cloud ? R.id.id2 : R.id.id1)).setChecked(true);
		screen.findViewById(R.id.btn_ok).performClick();
	}

	static String lastSms() {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Null when no SMS went out since the last save() cleared the record.
		return sms.getLastSentTextMessageParams() == null ? null : sms.getLastSentTextMessageParams().getText();
	}

	static String field(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The panel's reply SMS, in parts as a long one comes, ends the wait and is shown whole. */
	static void panelReplies(String from, String... parts) {
		// All parts go as one multi-part message; idling runs the app's receiver on the main
		// looper.
		Sms.deliver(from, parts);
		shadowOf(Looper.getMainLooper()).idle();
		// For example, parts "Zones " and "saved" must show as "Zones saved" in the latest alert
		// dialog.
		assertEquals(String.join("", parts), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_message)).getText().toString());
	}

	@Test
	public void zoneNames() throws Exception {
		SubSetting1 zones = open(0, R.id.id1, SubSetting1.class);
		// The name is too long, so the cloud save is refused with zonenotice at once, with no
		// server round trip and so no wait.
		type(zones, R.id.et_zone1, "a name longer than twenty-five");
		save(zones, true);
		assertEquals(text(R.string.zonenotice), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		type(zones, R.id.et_zone1, "Door");
		type(zones, R.id.et_zone2, "Hall");
		save(zones, true);
		assertEquals(text(R.string.success), toast());
		// The server keeps the zone name in SubSetting1.toHex form, not as typed.
		assertEquals(SubSetting1.toHex("Door"), server("P-N1").getJSONArray("sg_zonename").getJSONObject(0).getString("zone"));
		// Writes a new zone list straight to the server: sg_status 5 with a data array replaces
		// sg_zonename, so the rebuilt screen must load "Gate" and decode it.
		post("check", "productid=P-N1&sg_status=5&msg=" + java.net.URLEncoder.encode("{\"data\":[{\"zone\":\"" + SubSetting1.toHex("Gate") + "\"}]}", "UTF-8"));
		SubSetting1 again = settle(Robolectric.buildActivity(SubSetting1.class, zones.getIntent()).setup().get());
		assertEquals("Gate", field(again, R.id.et_zone1));
		// The local host record keeps the hex form too.
		assertEquals(SubSetting1.toHex("Gate"), host("P-N1").getZone1());

		save(again, false);
		assertEquals("Zones names:\n1.Gate\n2.Hall", lastSms());
		panelReplies("5553011", "Zones ", "saved");
		// Empties both typed zone fields to check the SMS sent for no names.
		for (int id : new int[] { R.id.et_zone1, R.id.et_zone2 })
			type(again, id, "");
		save(again, false);
		assertEquals("9", lastSms());
	}

	@Test
	public void rfidTagNames() throws Exception {
		SubSetting2 tags = open(0, R.id.id7, SubSetting2.class);
		// The tag name is too long, so the save is refused with the comment toast before any post.
		type(tags, R.id.et_item1, "a tag name over twenty");
		save(tags, true);
		assertEquals(text(R.string.comment), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		type(tags, R.id.et_item1, "Keyfob");
		save(tags, true);
		assertEquals(text(R.string.success), toast());
		// Unlike zone names, tag names are stored as typed.
		assertEquals("Keyfob", server("P-N1").getJSONArray("sg_rfid").getJSONObject(0).getString("rfid"));
		SubSetting2 again = settle(Robolectric.buildActivity(SubSetting2.class, tags.getIntent()).setup().get());
		assertEquals("Keyfob", field(again, R.id.et_item1));
		save(again, false);
		// This SMS separates lines with CR LF, where the zone SMS uses LF only.
		assertTrue(lastSms(), lastSms().startsWith("Rename RFID tags:\r\n1.Keyfob"));
		panelReplies("5553011", "RFID ", "saved");
	}

	@Test
	public void entryAndExitDelay() throws Exception {
		// The wheel item index is the number of seconds stored: items 45 and 60 become "45" and
		// "60".
		SubSetting3 delay = open(0, R.id.id6, SubSetting3.class);
		((WheelView) delay.findViewById(R.id.wv_delaytime)).setCurrentItem(45);
		((WheelView) delay.findViewById(R.id.wv_exit)).setCurrentItem(60);
		save(delay, true);
		assertEquals(text(R.string.success), toast());
		assertEquals("45", server("P-N1").getString("sg_delayentry"));
		assertEquals("60", server("P-N1").getString("sg_delayexit"));
		SubSetting3 again = settle(Robolectric.buildActivity(SubSetting3.class, delay.getIntent()).setup().get());
		// The rebuilt screen takes its wheel positions from the server.
		assertEquals(60, ((WheelView) again.findViewById(R.id.wv_exit)).getCurrentItem());
		save(again, false);
		assertEquals("Entry delay time(0-300sec):45\nExit delay time(0-300sec):60", lastSms());
		panelReplies("5553011", "Delays ", "saved");
	}

	@Test
	public void sirenVolumeAndRingTime() throws Exception {
		// Volume item 0 is stored as "0", but ring time item 2 is stored as "3". The ring time is
		// index plus one, to fit its 1 to 9 minute range.
		SubSetting4 siren = open(0, R.id.id4, SubSetting4.class);
		((WheelView) siren.findViewById(R.id.wv_vlounm)).setCurrentItem(0);
		((WheelView) siren.findViewById(R.id.wv_ringtime)).setCurrentItem(2);
		save(siren, true);
		assertEquals(text(R.string.success), toast());
		assertEquals("0", server("P-N1").getString("sg_svle"));
		assertEquals("3", server("P-N1").getString("sg_sinretime"));
		SubSetting4 again = settle(Robolectric.buildActivity(SubSetting4.class, siren.getIntent()).setup().get());
		assertEquals(2, ((WheelView) again.findViewById(R.id.wv_ringtime)).getCurrentItem());
		save(again, false);
		assertTrue("[" + lastSms() + "]", lastSms().contains("Siren volume(0=Mute,1=High):0") && lastSms().contains("Siren ringing time(1-9min):3"));
		panelReplies("5553011", "Siren ", "saved");
	}

	@Test
	public void userCode() throws Exception {
		SubSetting5 code = open(0, R.id.id2, SubSetting5.class);
		// Three digits are refused with the rate toast; four are accepted.
		type(code, R.id.et_pwd, "123");
		save(code, true);
		assertEquals(text(R.string.rate), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		type(code, R.id.et_pwd, "4321");
		save(code, true);
		assertEquals(text(R.string.success), toast());
		assertEquals("4321", server("P-N1").getString("sg_usercode"));
		save(code, false);
		// The SMS goes to the alarm card number seeded for P-N1.
		assertEquals("5553011", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Disarm password(4 digits):4321", lastSms());
		panelReplies("5553011", "Password ", "saved");
	}

	@Test
	public void aloneDelayBySms() {
		// This screen has no cloud choice, so it clears the SMS record itself and clicks OK
		// without save().
		SubSetting6 alone = open(0, R.id.id8, SubSetting6.class);
		((WheelView) alone.findViewById(R.id.wv_alonydelay)).setCurrentItem(20);
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		alone.findViewById(R.id.btn_ok).performClick();
		assertEquals("5553011", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(lastSms(), lastSms().startsWith("D") && lastSms().contains("20"));
		panelReplies("5553011", "Delay ", "saved");
	}

	@Test
	public void languageThroughTheCloudAndBySms() throws Exception {
		// Index 3 is P-N4.
		SubSetting7 language = open(3, R.id.id5, SubSetting7.class);
		((RadioButton) language.findViewById(R.id.rdb8)).setChecked(true);
		save(language, true);
		assertEquals(text(R.string.success), toast());
		assertEquals("8", server("P-N4").getString("sg_language"));
		// A cloud save also changes the app's own language; here radio 8 gives stored "8" and
		// LanguageManager 7.
		assertEquals(7, LanguageManager.getLanguage());
		((RadioButton) language.findViewById(R.id.rdb11)).setChecked(true);
		save(language, false);
		assertEquals("0011", lastSms());
		panelReplies("5553014", "Language ", "saved");
		// The app language is checked only after the panel's reply has come.
		assertEquals(10, LanguageManager.getLanguage());
		((RadioButton) language.findViewById(R.id.rdb12)).setChecked(true);
		save(language, false);
		assertEquals("0014", lastSms());
		// No reply is delivered here, yet the app language is already 0.
		assertEquals(0, LanguageManager.getLanguage());
		// Portuguese has no table of its own: an SMS after the host reports it goes in English
		ShadowToast.reset();
		save(language, true);
		assertEquals(text(R.string.success), toast());
		assertEquals("14", server("P-N4").getString("sg_language"));
		// Another screen on the same host shows whether later SMS text follows the reported
		// language.
		SubSetting3 delay = open(3, R.id.id6, SubSetting3.class);
		save(delay, false);
		assertTrue(lastSms(), lastSms().startsWith("Entry delay time"));
	}

	@Test
	public void phoneAndSmsNumbers() throws Exception {
		SubSetting8 numbers = open(0, R.id.id3, SubSetting8.class);
		type(numbers, R.id.et_num1, "5550001");
		type(numbers, R.id.et_num2, "5550002");
		save(numbers, true);
		assertEquals(text(R.string.success), toast());
		// The second number field is saved as entry 1 of sg_tele.
		assertEquals("5550002", server("P-N1").getJSONArray("sg_tele").getJSONObject(1).getString("tel"));
		// The GSM button switches the fields to the SMS number list, and that list loads with a
		// progress dialog. After it, et_num1 saves to entry 0 of sg_msm.
		numbers.findViewById(R.id.GSM).performClick();
		waitFor(() -> !MainHostTest.progressShowing(numbers));
		type(numbers, R.id.et_num1, "5550009");
		ShadowToast.reset();
		save(numbers, true);
		assertEquals(text(R.string.success), toast());
		assertEquals("5550009", server("P-N1").getJSONArray("sg_msm").getJSONObject(0).getString("tel"));
		// A fresh screen shows the phone numbers again, not the SMS numbers it was last showing.
		SubSetting8 again = settle(Robolectric.buildActivity(SubSetting8.class, numbers.getIntent()).setup().get());
		assertEquals("5550001", field(again, R.id.et_num1));
		save(again, false);
		assertTrue(lastSms(), lastSms().startsWith("Phone numbers:") && lastSms().contains("5550001"));
		panelReplies("5553011", "Numbers ", "saved");
	}

	@Test
	public void offlineHostIsMarkedOfflineAndMissingNumberStopsTheSms() {
		// P-N2 is seeded offline, so the server answers 501 and the app shows the offline toast.
		SubSetting5 code = open(1, R.id.id2, SubSetting5.class);
		type(code, R.id.et_pwd, "4321");
		save(code, true);
		assertEquals(text(R.string.offline), toast());
		// The offline answer is also written to the local host record as status "1".
		assertEquals("1", host("P-N2").getHostStatus());
		SubSetting7 language = open(1, R.id.id5, SubSetting7.class);
		((RadioButton) language.findViewById(R.id.rdb2)).setChecked(true);
		save(language, true);
		assertEquals(text(R.string.offline), toast());
		// P-N3 has no alarm card number, so an SMS save stops with the nophone toast before
		// sending.
		SubSetting3 delay = open(2, R.id.id6, SubSetting3.class);
		save(delay, false);
		assertEquals(text(R.string.nophone), ShadowToast.getTextOfLatestToast());
		assertNull(lastSms());
		// a host added on this phone has no number stored: an SMS that comes meanwhile is ignored
		DeviceStatus nonum = host("P-N3");
		nonum.setHostNumber(null);
		new HostDao(delay).updateHost(nonum);
		Sms.deliver("5553013", "Hello");
		// The test passes if the app's handling of this SMS raises nothing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anAnswerAfterTheScreenWasLeftDoesNothing() {
		int[] tiles = { R.id.id6, R.id.id4, R.id.id2, R.id.id5 };
		java.util.List<Class<? extends Activity>> types = java.util.List.of(SubSetting3.class, SubSetting4.class, SubSetting5.class, SubSetting7.class);
		for (int i = 0; i < tiles.length; i++) {
			// The screen is built without settle, so its cloud request is still open when it is
			// left.
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(types.get(i), shadowOf(tapTile(0, tiles[i])).getNextStartedActivity()).setup();
			// the back key, on the wait dialog first where one shows, before the cloud answers
			if (MainHostTest.progressShowing(screen.get()))
				ShadowAlertDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			screen.get().onBackPressed();
			screen.pause().stop().destroy();
			// Waits until no thread whose class name starts with HttpPost is left, so the late
			// answer has reached the destroyed screen before the next tile is tried.
			waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().startsWith("HttpPost")));
		}
	}

	@Test
	public void longZoneListsGoAsSeveralSmsThirtySecondsApart() {
		SubSetting1 zones = open(0, R.id.id1, SubSetting1.class);
		int[] ids = { R.id.et_zone1, R.id.et_zone2, R.id.et_zone3, R.id.et_zone4, R.id.et_zone5, R.id.et_zone6 };
		for (int i = 0; i < ids.length; i++)
			type(zones, ids[i], "Zone number " + (i + 1));
		// Six long names do not fit one SMS: the first part is at most 65 characters, and later
		// parts follow on a timer.
		save(zones, false);
		String first = lastSms();
		assertTrue(first.length() <= 65 && first.startsWith("Zones names:"));
		// Moving the looper clock 30 seconds sends the next part, which must differ from the
		// first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(lastSms(), !lastSms().equals(first) && lastSms().startsWith("Zones names:"));
		// Sending in parts leaves the typed fields as they were.
		assertEquals("Zone number 6", ((EditText) zones.findViewById(R.id.et_zone6)).getText().toString());
	}
}
