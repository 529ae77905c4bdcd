/*
 * Drives the login, registration, password-recovery and settings screens against the cloud server
 * launched with this class's seed accounts, and checks toasts, started intents, shared preferences
 * and the host database. logIn is the common entry: it launches the login screen, fills it in,
 * clicks login and waits until a next screen has started or the progress indicator has closed,
 * then returns that intent or null. openSetting builds on logIn to reach Setting through HostList.
 * The server is shared by the whole class, so each test that changes an account uses one that no
 * other test logs into.
 */
package com.evvalia.activity;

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
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvalix.activity.HostList;
import com.norvalix.activity.LoginActivity;
import com.norvalix.activity.ReglistActivity;
import com.norvalix.activity.manager.About;
import com.norvalix.activity.manager.ChangePassword;
import com.norvalix.activity.manager.ForgotPassword;
import com.norvalix.activity.manager.Setting;
import com.norvalix.activity.manager.UpdateMessage;
import com.telrotor.hostdb.HostDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {
	@BeforeClass
	public static void seed() {
		// Pipe-separated lines: accounts with name, password, email and phone, and hosts naming
		// their owning account first. The first account owns two hosts, which
		// logInStoresHostsAndOpensHostList counts in the database.
		Cloud.seed("account|alice01|secret1|alice@example.org|5550101\n"
				+ "host|alice01|P-A1|Home|5550111|0|0\n"
				+ "host|alice01|P-A2|Shop|5550112|1|1\n"
				+ "account|carol01|secret3|carol@example.org|5550303\n"
				+ "account|dave001|secret4|dave@example.org|5550404\n"
				+ "account|erin001|secret5|erin@example.org|5550505");
	}

	/**
	 * Sets the text directly, without key events.
	 */
	static void type(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	/** Logs in from the app's start and returns the screen that opened (HostList's intent). */
	static Intent logIn(String name, String password, boolean remember) {
		// Clears earlier toasts so later checks see only this login's messages.
		ShadowToast.reset();
		LoginActivity login = Screens.launch();
		type(login, R.id.username, name);
		type(login, R.id.password, password);
		((CheckBox) login.findViewById(R.id.register_bt_treaty)).setChecked(remember);
		login.findViewById(R.id.login).performClick();
		// Login waits on the server. A refused login starts nothing, so the wait also ends when
		// the progress indicator closes.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || !MainHostTest.progressShowing(login));
		// getNextStartedActivity consumes the intent; null means the login was refused.
		return shadowOf(login).getNextStartedActivity();
	}

	static String pref(String file, String key) {
		// Missing keys read as an empty string.
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	@Test
	public void logInStoresHostsAndOpensHostList() {
		Intent intent = logIn("alice01", "secret1", false);
		assertEquals(HostList.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("isload", false));
		assertEquals("alice01", pref("usermessage", "username"));
		assertEquals("5550101", pref("usermessage", "phone"));
		// Both seeded hosts were written to the local database under the user id that the login
		// stored.
		assertEquals(2, new HostDao(RuntimeEnvironment.getApplication()).queryHostsByUser(pref("usermessage", "userid")).size());
	}

	@Test
	public void logInRefusals() {
		LoginActivity login = Screens.launch();
		// A five-letter name is refused on the screen: a toast appears and no next screen starts.
		type(login, R.id.username, "short");
		type(login, R.id.password, "secret1");
		login.findViewById(R.id.login).performClick();
		assertEquals(text(R.string.usename_requst), ShadowToast.getTextOfLatestToast());
		// Checks the toast's background colour as well as its text.
		assertEquals(login.getResources().getColor(R.color.text_normal),
				((android.graphics.drawable.ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor());
		assertNull(shadowOf(login).getNextStartedActivity());

		// A wrong password gets past the screen, and the server's refusal comes back as null and a
		// toast.
		assertNull(logIn("alice01", "wrongpw", false));
		assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rememberedAccountGoesStraightToHostList() {
		logIn("alice01", "secret1", true);
		// Remembering stores flag "1"; the next launch fills in the name and starts HostList at
		// once, with isload false.
		assertEquals("1", pref("flags", "flag"));
		LoginActivity again = Screens.launch();
		assertEquals("alice01", ((EditText) again.findViewById(R.id.username)).getText().toString());
		Intent intent = shadowOf(again).getNextStartedActivity();
		assertEquals(HostList.class.getName(), intent.getComponent().getClassName());
		assertFalse(intent.getBooleanExtra("isload", true));
	}

	@Test
	public void registerThenLogIn() {
		LoginActivity login = Screens.launch();
		login.findViewById(R.id.reglist).performClick();
		ReglistActivity reg = next(login, ReglistActivity.class);
		type(reg, R.id.username, "bob0001");
		type(reg, R.id.password, "secret2");
		// A second password that differs is refused first, on the screen.
		type(reg, R.id.password2, "secret9");
		type(reg, R.id.phone, "5550202");
		type(reg, R.id.email, "bob@example.org");
		reg.findViewById(R.id.submit).performClick();
		assertEquals(text(R.string.passwordnoequel), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.password2, "secret2");
		ShadowToast.reset();
		reg.findViewById(R.id.submit).performClick();
		assertEquals(text(R.string.account_success), toast());
		// A successful registration finishes the screen and closes the progress indicator.
		assertTrue(reg.isFinishing());
		assertFalse(MainHostTest.progressShowing(reg));
		ShadowToast.reset();
		// Submitting the same name again gets the server's name-taken reply.
		reg.findViewById(R.id.submit).performClick();
		assertEquals(text(R.string.username_exit), toast());
		// The new account can log in.
		assertEquals(HostList.class.getName(), logIn("bob0001", "secret2", false).getComponent().getClassName());
	}

	@Test
	public void forgottenPassword() {
		LoginActivity login = Screens.launch();
		login.findViewById(R.id.register_tv_forgetpassword).performClick();
		ForgotPassword forgot = next(login, ForgotPassword.class);
		type(forgot, R.id.username, "carol01");
		// An address without @ is refused on the screen.
		type(forgot, R.id.email, "carol-example.org");
		forgot.findViewById(R.id.btn_ok).performClick();
		assertEquals(text(R.string.email_error), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		type(forgot, R.id.email, "carol@example.org");
		forgot.findViewById(R.id.btn_ok).performClick();
		assertEquals(text(R.string.success), toast());
		ShadowToast.reset();
		// A known name with another address is refused by the server with its own text.
		type(forgot, R.id.email, "other@example.org");
		forgot.findViewById(R.id.btn_ok).performClick();
		assertEquals("The user name and email do not match", toast());
	}

	/** Setting is reached from HostList after a login. */
	static Setting openSetting(String name, String password) {
		Intent intent = logIn(name, password, false);
		// HostList is built from the intent the login started, as the system would build it.
		HostList list = org.robolectric.Robolectric.buildActivity(HostList.class, intent).setup().get();
		list.findViewById(R.id.setting).performClick();
		return next(list, Setting.class);
	}

	@Test
	public void settingsStoreRingtoneAndVibration() {
		Setting setting = openSetting("alice01", "secret1");
		setting.findViewById(R.id.Ringtone).performClick();
		setting.findViewById(R.id.Vibration).performClick();
		Context app = RuntimeEnvironment.getApplication();
		// One click on each stores false; the read's default of true makes the assertion fail if
		// nothing was stored.
		assertFalse(app.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("ringstone", true));
		assertFalse(app.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("vibration", true));
	}

	@Test
	public void changePasswordThenOnlyTheNewOneLogsIn() {
		Setting setting = openSetting("dave001", "secret4");
		setting.findViewById(R.id.changepassword).performClick();
		ChangePassword change = next(setting, ChangePassword.class);
		type(change, R.id.oldpassword, "secret4");
		type(change, R.id.password, "newpass4");
		type(change, R.id.password2, "newpass4");
		change.findViewById(R.id.btn_ok).performClick();
		assertEquals(text(R.string.modifiedsuccess), toast());
		// The old password is now refused and the new one accepted.
		assertNull(logIn("dave001", "secret4", false));
		assertEquals(HostList.class.getName(), logIn("dave001", "newpass4", false).getComponent().getClassName());
	}

	@Test
	public void changeContactDetails() {
		Setting setting = openSetting("erin001", "secret5");
		setting.findViewById(R.id.updatemessage).performClick();
		UpdateMessage update = next(setting, UpdateMessage.class);
		type(update, R.id.phone, "5559999");
		type(update, R.id.email, "erin@example.net");
		update.findViewById(R.id.btn_ok).performClick();
		assertEquals(text(R.string.modifiedsuccess), toast());
		assertEquals("5559999", pref("usermessage", "phone"));
		// Logging in again stores the contact details the server now holds, so the email read next
		// comes from the server.
		logIn("erin001", "secret5", false);
		assertEquals("erin@example.net", pref("usermessage", "email"));
	}

	@Test
	public void aboutShowsTheVersion() {
		Setting setting = openSetting("alice01", "secret1");
		setting.findViewById(R.id.about).performClick();
		About about = next(setting, About.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_message)).getText().toString());
	}
}
