/*
 * Checks the launch path on its own: the application class is MyApp, the launcher intent opens
 * Welcome, and Welcome goes on to LoginActivity. The test then checks that the login screen has
 * its user name, password and login views.
 */
package com.evvalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norvalix.activity.LoginActivity;
import com.norvalix.activity.MyApp;
import com.norvalix.activity.Welcome;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherReachesLoginWithItsFields() {
		assertEquals(MyApp.class, RuntimeEnvironment.getApplication().getClass());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evvalia.activity");
		Activity welcome = Robolectric.buildActivity(Welcome.class, launch).setup().get();
		// Moves the paused main looper's clock one second so posts Welcome delayed can run before
		// the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertNotNull(login.findViewById(R.id.username));
		assertNotNull(login.findViewById(R.id.password));
		assertNotNull(login.findViewById(R.id.login));
	}
}
