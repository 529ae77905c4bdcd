/*
 * Gives each TabHost tab an empty view of zero size, so the tab strip only labels the tabs while
 * the pager shows the real page.
 */
package com.norvalix.activity;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

class DummyTabContentFactory implements TabHost.TabContentFactory {
	private final Context context;
	TabPagerAdapter tabsAdapter;

	public DummyTabContentFactory(final TabPagerAdapter adapter, final Context context) {
		tabsAdapter = adapter;
		this.context = context;
	}

	@Override
	public View createTabContent(final String tag) {
		// The tag is ignored, and each call returns a new empty View.
		final View v = new View(context);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
