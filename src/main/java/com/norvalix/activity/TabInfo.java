/*
 * Holds what the pager needs to build one tab's page: the fragment class to instantiate and the
 * arguments passed to it.
 */
package com.norvalix.activity;

import android.os.Bundle;

final class TabInfo {
	final Class fragmentClass;
	TabPagerAdapter owner;
	final Bundle args;

	TabInfo(final TabPagerAdapter owner, final String tag, final Class clss, final Bundle args) {
		this.owner = owner;
		fragmentClass = clss;
		this.args = args;
	}
}
