/*
 * Keeps a TabHost and a ViewPager in step, with one fragment page per tab. addTab appends a
 * TabInfo and the TabSpec in the same order, so a tab's index is also its page position. Tab
 * clicks move the pager and page swipes move the tab, and the host screen's right arrow shows only
 * on the first page.
 */
package com.norvalix.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener,
		ViewPager.OnPageChangeListener {
	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	private final ArrayList tabs = new ArrayList();
	MainHost host;


	public TabPagerAdapter(final MainHost host, final FragmentActivity activity, final TabHost tabHost,
			final ViewPager pager) {
		super(activity.getSupportFragmentManager());
		this.host = host;
		context = activity;
		this.tabHost = tabHost;
		viewPager = pager;
		// The adapter listens on both widgets, so either one can drive the other.
		this.tabHost.setOnTabChangedListener(this);
		viewPager.setAdapter(this);
		viewPager.setOnPageChangeListener(this);
	}

	public void addTab(final TabHost.TabSpec tabSpec, final Class clss, final Bundle args) {
		// Tab content is an empty view, and the visible page is the fragment the pager builds for
		// the same index.
		tabSpec.setContent(new DummyTabContentFactory(this, context));
		final String tag = tabSpec.getTag();

		final TabInfo info = new TabInfo(this, tag, clss, args);
		tabs.add(info);
		tabHost.addTab(tabSpec);
		// Tells the pager that the page count changed, so the new tab gets a page.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(final int position) {

		final TabInfo info = (TabInfo) tabs.get(position);
		// A new fragment is built by class name with the tab's arguments. FragmentPagerAdapter
		// calls this only when no fragment exists yet for the position.
		return Fragment.instantiate(context,
				info.fragmentClass.getName(), info.args);
	}

	@Override
	public void onPageScrollStateChanged(final int arg1) {

	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset,
			final int positionOffsetPixels) {

	}

	@Override
	public void onTabChanged(final String tag) {
		// The tag is not used, because the tab index is also the page position.
		final int position = tabHost.getCurrentTab();
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onPageSelected(final int position) {
		final TabWidget widget = tabHost.getTabWidget();
		final int oldFocusability = widget.getDescendantFocusability();
		// Keep the tab widget from stealing focus while the tab switches
		widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		tabHost.setCurrentTab(position);
		widget.setDescendantFocusability(oldFocusability);
		// Page 0 shows the right arrow, and page 1 or any later page hides it.
		if (position == 0) {
			host.rightArrow.setVisibility(View.VISIBLE);
		} else {
			host.rightArrow.setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

}
