/*
 * An AccessPointAdapter that also holds the NetworkConnect activity it belongs to; list behaviour
 * is inherited unchanged.
 */
package com.norvalix.activity.net;

import android.content.Context;

class BoundAccessPointAdapter extends AccessPointAdapter {
	final NetworkConnect activity;

	BoundAccessPointAdapter(NetworkConnect activity, Context c,
			String currentSsid) {
		super(c, currentSsid);
		this.activity = activity;
	}

}
