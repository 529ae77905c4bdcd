package com.norvalix.activity.manager;

import android.support.v4.app.Fragment;

import java.util.List;

public class FragmentListPagerAdapter extends android.support.v4.app.t {

	private List fragments;

	public FragmentListPagerAdapter(android.support.v4.app.n fragmentmanager, List list) {
		super(fragmentmanager);
		fragments = list;
	}

	@Override
	public Fragment a(int arg0) {
		return (Fragment) fragments.get(arg0);
	}

	@Override
	public int b() {
		return fragments.size();
	}

}
