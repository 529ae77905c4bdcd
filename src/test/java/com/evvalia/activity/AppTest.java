package com.evvalia.activity;

import com.norvalix.activity.MyApp;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Base of the app's tests: the host's media player plays any sound the app opens (the raw
 * placeholders included) for one second, and the app's panel address points at this machine,
 * where nothing listens unless a test starts the panel stand-in.
 */
public abstract class AppTest {
	@Before
	public void playSoundsAndStayOnThisMachine() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MyApp.serverIp = "127.0.0.1";
		MyApp.serverPort = 1;
	}
}
