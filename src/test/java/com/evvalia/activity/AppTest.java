package com.evvalia.activity;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Base of the app's tests: the host's media player plays any sound the app opens (the raw
 * placeholders included) for one second.
 */
public abstract class AppTest {
	@Before
	public void playSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}
}
