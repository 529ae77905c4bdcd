/*
 * List adapter that shows HistoryFragment.records, inflating a history_item row per record and
 * filling it from the record map under the fragment's keys.
 */
package com.norvalix.activity.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvalia.activity.R;

import java.util.HashMap;

class HistoryRecordAdapter extends BaseAdapter {
	LayoutInflater inflater;
	final HistoryFragment owner;

	public HistoryRecordAdapter(HistoryFragment fragment) {
		owner = fragment;
		inflater = LayoutInflater.from(fragment.getActivity());
	}

	/**
	 * The count reads records directly, so the handler's notifyDataSetChanged call is enough to
	 * refresh the rows.
	 */
	public int getCount() {
		return this.owner.records.size();
	}

	/**
	 * getItem and getItemId return placeholders; rows are drawn straight from records by position.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row, and the passed convertView is replaced.
		convertView = this.inflater.inflate(R.layout.history_item, null);
		TextView indexView = (TextView) convertView.findViewById(R.id.index);
		TextView usernameView = (TextView) convertView
				.findViewById(R.id.username);
		TextView dateView = (TextView) convertView.findViewById(R.id.date);
		TextView messageView = (TextView) convertView
				.findViewById(R.id.message);
		// The shown index is the zero-based position, so the first row reads 0.
		indexView.setText(String.valueOf(index));
		// Keys 1, 2 and 3 are username, msg and date; key 0, userid, is not displayed.
		usernameView.setText((CharSequence) ((HashMap) owner.records
				.get(index)).get(owner.keys[1]));
		messageView.setText((CharSequence) ((HashMap) owner.records
				.get(index)).get(owner.keys[2]));
		// The date string passes through History.applyTimeOffset before it is displayed.
		dateView.setText(History
				.applyTimeOffset((String) ((HashMap) owner.records
						.get(index)).get(owner.keys[3])));
		return convertView;
	}
}
