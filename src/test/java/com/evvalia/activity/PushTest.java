/*
 * Tests the app's handling of push messages delivered through the c2dm broadcasts. push sends an
 * intent, expects the app's receiver to start GCMIntentService, and then runs that service's
 * handleIntent directly on the test thread before idling the main looper. alert wraps a message,
 * host id and score in the JSON the service reads. With score "1" the app opens ShowSoSMessage;
 * with "0" the mode messages become notifications. Notifications are read back by id from the
 * shadow NotificationManager, and the SOS sound through the private player of
 * ShowSoSMessage.sosNotifier.
 */
package com.evvalia.activity;

import static com.evvalia.activity.AccountTest.pref;
import static com.evvalia.activity.HostListTest.hostList;
import static com.evvalia.activity.MainHostTest.serverCtrl;
import static com.evvalia.activity.Screens.text;
import static com.evvalia.activity.Screens.toast;
import static com.evvalia.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvalix.activity.LoginActivity;
import com.norvalix.activity.ShowLoginMessage;
import com.norvalix.activity.ShowSoSMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {
	@BeforeClass
	public static void seed() {
		Cloud.seed("account|olga001|secret1|olga@example.org|5554001\n"
				+ "host|olga001|P-O1|Home|5554011|0|0\n"
				+ "host|olga001|P-O2|Away|5554012|0|0\n"
				+ "host|olga001|P-O3|Attic|5554013|0|0");
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Android hands the push client's receiver the broadcast, which starts the app's service. */
	static void push(Intent broadcast) {
		// Drains services queued by earlier screens so the next service taken below is the one
		// this broadcast started.
		while (shadowOf(app()).getNextStartedService() != null)
			; // what earlier screens started
		app().sendBroadcast(broadcast);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// Running handleIntent in place makes the push handling synchronous; the idle afterwards
		// runs any UI work it posted.
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void alert(String msg, String id, String score) {
		// The JSON is built by concatenation with a fixed time, so every alert carries the same
		// "time" value.
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("alert",
				"{\"msg\":\"" + msg + "\",\"id\":\"" + id + "\",\"score\":\"" + score + "\",\"time\":\"12:00\"}"));
	}

	static Notification notification(int id) {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	@Test
	public void registrationAfterLoginReachesTheServer() {
		hostList("olga001", false);
		// Login is expected to have broadcast a REGISTRATION intent with a non-empty registration
		// id. Handing the resulting service start to GCMIntentService must end with a token saved
		// in the "message" preferences.
		Intent registration = shadowOf(app()).getBroadcastIntents().stream()
				.filter(i -> "com.google.android.c2dm.intent.REGISTRATION".equals(i.getAction())).findFirst().get();
		assertTrue(registration.getStringExtra("registration_id").length() > 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app()).getNextStartedService();
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
		waitFor(() -> app().getSharedPreferences("message", Context.MODE_PRIVATE).contains("token"));
	}

	@Test
	public void modeMessagesShowTheirNotifications() {
		alert("Home armed", "P-O1", "0");
		alert("Home disarmed", "P-O1", "0");
		alert("Home athome", "P-O1", "0");
		// Each mode message has its own notification id: armed 2, disarmed 3, athome 4.
		assertEquals("Home armed", notification(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Home disarmed", notification(3).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Home athome", notification(4).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// An alert without score or time, with a message naming no known host, must leave
		// notification 2 as it was.
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("alert", "{\"msg\":\"Shop armed\",\"id\":\"P-O1\"}"));
		assertEquals("Home armed", notification(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void sosOpensTheAlarmScreenAndOkDisarmsTheHostOnScreen() throws Exception {
		hostList("olga001", false);
		// Both hosts get the same server state here, so the serverCtrl checks later show which one
		// the OK button changed: P-O1 ends at "0" while P-O2 keeps "1".
		HostListTest.post("check", "productid=P-O1&sg_status=2&msg=%7B%22sg_ctrl%22%3A%221%22%7D");
		HostListTest.post("check", "productid=P-O2&sg_status=2&msg=%7B%22sg_ctrl%22%3A%221%22%7D");
		// The host MainHost commands is stored under "productid" in the "host" preferences, and
		// handling SOS must not overwrite it.
		app().getSharedPreferences("host", Context.MODE_PRIVATE).edit().putString("productid", "P-O3").commit();
		alert("Fire in the kitchen", "P-O2", "1");
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(ShowSoSMessage.class.getName(), intent.getComponent().getClassName());
		ActivityController<ShowSoSMessage> screen = Robolectric.buildActivity(ShowSoSMessage.class, intent).setup();
		ShowSoSMessage sos = screen.get();
		assertEquals("Fire in the kitchen", ((TextView) sos.findViewById(R.id.tvmessage)).getText().toString());
		// The SOS sound is checked through the shadow of the player held by
		// ShowSoSMessage.sosNotifier.
		assertTrue(ShadowMediaPlayer.class.cast(shadowOf(playerOf(sos))).isReallyPlaying());
		// a second SOS while the screen is open: it takes the new message
		alert("Smoke at the porch", "P-O1", "1");
		// newIntent hands the second SOS to the open instance, which must show the new text and
		// act on the new host, P-O1, instead of P-O2.
		screen.newIntent(shadowOf(app()).getNextStartedActivity());
		assertEquals("Smoke at the porch", ((TextView) sos.findViewById(R.id.tvmessage)).getText().toString());
		sos.findViewById(R.id.btn_ok).performClick();
		assertEquals(text(R.string.success), toast());
		assertTrue(sos.isFinishing());
		assertEquals("0", serverCtrl("P-O1"));
		assertEquals("1", serverCtrl("P-O2"));
		// MainHost's commands still go to its own host
		assertEquals("P-O3", app().getSharedPreferences("host", Context.MODE_PRIVATE).getString("productid", ""));
	}

	@Test
	public void sosWhoseSoundFailsToLoadStillVibrates() {
		// Every file descriptor is mapped to the key "alarm sound" and that key is made to throw
		// on load, so the sound cannot start. Vibration must happen regardless.
		DataSource.setFileDescriptorTransform((fd, offset) -> "alarm sound");
		ShadowMediaPlayer.addException(DataSource.toDataSource("alarm sound"), new java.io.IOException("unreadable"));
		alert("Fire in the kitchen", "P-O2", "1");
		ShowSoSMessage sos = Robolectric.buildActivity(ShowSoSMessage.class, shadowOf(app()).getNextStartedActivity()).setup().get();
		assertTrue(shadowOf((android.os.Vibrator) sos.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	static android.media.MediaPlayer playerOf(ShowSoSMessage sos) throws Exception {
		java.lang.reflect.Field f = com.telrotor.net.AlertPlayer.class.getDeclaredField("player");
		f.setAccessible(true);
		return (android.media.MediaPlayer) f.get(ShowSoSMessage.sosNotifier);
	}

	@Test
	public void sosFailureShowsTheServersTextOnce() {
		hostList("olga001", false);
		// P-XX is not a seeded host, so the server's reply is an error. Its text must be toasted
		// exactly once when OK is tapped.
		alert("Intruder", "P-XX", "1");
		ShowSoSMessage sos = Robolectric.buildActivity(ShowSoSMessage.class, shadowOf(app()).getNextStartedActivity()).setup().get();
		ShadowToast.reset();
		sos.findViewById(R.id.btn_ok).performClick();
		assertEquals("No such host: P-XX", toast());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void loggedInElsewhereReturnsToLogin() {
		// The flag is set to "1" first so the test can see OK reset it to "0".
		app().getSharedPreferences("flags", Context.MODE_PRIVATE).edit().putString("flag", "1").commit();
		alert("Account logged in elsewhere", "P-O1", "0");
		ShowLoginMessage shown = Robolectric.buildActivity(ShowLoginMessage.class, shadowOf(app()).getNextStartedActivity()).setup().get();
		// The screen shows the app's own R.string.onffine text instead of the pushed message.
		assertEquals(text(R.string.onffine), ((TextView) shown.findViewById(R.id.tvmessage)).getText().toString());
		shown.findViewById(R.id.btn_ok).performClick();
		assertEquals("0", pref("flags", "flag"));
		assertEquals(LoginActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unregisteredAndDeletedMessages() {
		// An "unregistered" registration is reported through a DISPLAY_MESSAGE broadcast carrying
		// the gcm_unregistered text.
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "com.evvalia.activity"));
		Intent shown = shadowOf(app()).getBroadcastIntents().stream()
				.filter(i -> "com.test.gcmtest.DISPLAY_MESSAGE".equals(i.getAction())).findFirst().get();
		assertEquals(text(R.string.gcm_unregistered), shown.getStringExtra("message"));
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
		// A deleted_messages push uses notification 1, with the total of 3 formatted into
		// gcm_deleted. No mode notification (id 2) may appear.
		assertEquals(app().getString(R.string.gcm_deleted, 3), notification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNull(notification(2));
	}
}
