/*
 * Backs a list with the entries of the CodeManager's codeList, one row per entry, each cast to
 * DeviceInfo. Rows are inflated once and then reused through a ViewHolder kept in the view's tag.
 * The holder for the row being bound is also stored in the manager's viewHolder field, so that
 * field changes on every getView call. Each bound row gets new add and delete listeners that call
 * back into the manager.
 */
package com.norvalix.activity.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvalia.activity.R;
import com.telrotor.status.DeviceInfo;

class CodeAdapter extends BaseAdapter {

	LayoutInflater inflater;
	final CodeManager manager;

	public CodeAdapter(CodeManager manager) {

		this.manager=manager;
		manager.getLayoutInflater();
		inflater = LayoutInflater.from(manager.getApplicationContext());
	}

	@Override
	public int getCount() {
		return manager.codeList.size();
	}

	/**
	 * getView reads manager.codeList directly, so getItem and getItemId return no real data.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		if (view == null) {
			view = inflater.inflate(R.layout.codemanager_item, null);
			manager.viewHolder = new ViewHolder(manager);
			manager.viewHolder.userNameView = (TextView) view.findViewById(R.id.username);
			manager.viewHolder.codeView = (TextView) view.findViewById(R.id.code);
			manager.viewHolder.deleteView = (TextView) view.findViewById(R.id.Delect);
			manager.viewHolder.addView = (TextView) view.findViewById(R.id.Add);
			view.setTag(manager.viewHolder);

		} else {
			manager.viewHolder = (ViewHolder) view.getTag();
		}
		DeviceInfo info=(DeviceInfo) manager.codeList.get(position);
		// A non-empty user name shows the delete control and hides add; a null or empty name shows
		// add only.
		if(info.getUserName()!=null&&!info.getUserName().equals("")) {
			manager. viewHolder.deleteView.setVisibility(View.VISIBLE);
			manager. viewHolder.addView.setVisibility(View.GONE);
    	}else {
            manager.viewHolder.addView.setVisibility(View.VISIBLE);
            manager.viewHolder.deleteView.setVisibility(View.GONE);
		}
		manager.viewHolder.codeView.setText(info.getAuthorizeCode());
		manager. viewHolder.userNameView.setText(info.getUserName());
		manager.viewHolder.addView.setOnClickListener(new AddClickListener(this));
		// The position is captured now, so a later delete click removes the entry this row was
		// bound to.
		manager.viewHolder.deleteView.setOnClickListener(new DeleteClickListener(this, position));
		return view;
	}

}
