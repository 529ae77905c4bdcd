/*
 * Pages through a fixed list of fragments supplied at construction; the page count is the list
 * size, and each index returns the entry at that index cast to Fragment.
 */
package com.norvalix.activity.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

	private List fragments;

	public FragmentListPagerAdapter(FragmentManager fragmentmanager, List list) {
		super(fragmentmanager);
		fragments = list;
	}

	@Override
	public Fragment getItem(int arg0) {
		return (Fragment) fragments.get(arg0);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
