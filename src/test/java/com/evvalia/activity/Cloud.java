package com.evvalia.activity;

import com.evvalia.stubs.CloudServer;

/**
 * The cloud stand-in (stubs/cloud) for the tests: one server process for the whole run, given
 * each test class's seed lines.
 */
public final class Cloud {
	private Cloud() {
	}

	public static void seed(String lines) {
		try {
			CloudServer.launch(lines);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
