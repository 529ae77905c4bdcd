/*
 * Listens for ViewPager page changes and, when a page is selected, asks the History activity to
 * highlight the tab with that index; scroll events are ignored.
 */
package com.norvalix.activity.manager;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final History activity;
	
	PageChangeListener(History history) {
		super();
		activity=history;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		activity.highlightTab(arg0);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
