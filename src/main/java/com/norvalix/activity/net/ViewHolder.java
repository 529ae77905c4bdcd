/*
 * Caches one row's icon, SSID and detail text views and radio button; AccessPointAdapter stores it
 * as the row view's tag.
 */
package com.norvalix.activity.net;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class ViewHolder {
	ImageView icon;
	TextView ssidText;
	TextView detailText;
	RadioButton radioButton;

	ViewHolder(AccessPointAdapter a) {
		this.adapter = a;
	}

	final AccessPointAdapter adapter;
}
