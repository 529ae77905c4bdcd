package com.norvalix.activity.manager;

import android.support.v4.view.bk;

class PageChangeListener implements bk {
	final History activity;
	
	PageChangeListener(History history) {
		super();
		activity=history;
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {

	}

	@Override
	public void a_(int arg0) {
		activity.highlightTab(arg0);

	}

	@Override
	public void b_(int arg0) {

	}
}
