/*
 * List adapter that draws SosRecordFragment.records with the history_item row layout. It takes the
 * user name, message and date from each record map under fieldNames 1, 2 and 3.
 */
package com.norvalix.activity.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvalia.activity.R;

import java.util.HashMap;

class SosRecordAdapter extends BaseAdapter {
	LayoutInflater inflater;
	final SosRecordFragment owner;

	public SosRecordAdapter(SosRecordFragment fragment) {
		this.owner = fragment;
		this.inflater = LayoutInflater.from(fragment.getActivity());
	}

	/**
	 * The count reads records directly, so notifying the adapter after the handler changes the
	 * list refreshes the rows.
	 */
	public int getCount() {
		return this.owner.records.size();
	}

	/**
	 * getItem and getItemId return placeholders; getView reads records by position itself.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		// A new row is inflated on every call, and the passed view is replaced.
		view = this.inflater.inflate(R.layout.history_item, null);
		TextView indexView = (TextView) view.findViewById(R.id.index);
		TextView usernameView = (TextView) view.findViewById(R.id.username);
		TextView dateView = (TextView) view.findViewById(R.id.date);
		TextView messageView = (TextView) view.findViewById(R.id.message);
		// The zero-based position is shown, so the first row reads 0.
		indexView.setText(String.valueOf(position));
		usernameView.setText((CharSequence) ((HashMap) this.owner.records
				.get(position)).get(this.owner.fieldNames[1]));
		messageView.setText((CharSequence) ((HashMap) this.owner.records
				.get(position)).get(this.owner.fieldNames[2]));
		// The date string passes through History.applyTimeOffset before it is displayed.
		dateView.setText(History.applyTimeOffset((String) ((HashMap) this.owner.records
				.get(position)).get(this.owner.fieldNames[3])));
		return view;
	}
}
