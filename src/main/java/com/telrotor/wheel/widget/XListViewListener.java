package com.telrotor.wheel.widget;

/**
 * Told when the user pulls an XListView down to refresh it.
 */
public interface XListViewListener {
	void onRefresh();
}
