/*
 * Holds one host row's four views, kept in the row's tag so HostListAdapter skips repeated
 * lookups.
 */
package com.norvalix.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * listview显示管理，ViewHolder的实现
 */
final class HostViewHolder
{
    CheckBox statusBox;

    TextView hostName;

    TextView deleteView;

    ImageView userIcon;
    
    final HostListAdapter adapter;

    HostViewHolder(HostListAdapter adapter){
    	this.adapter = adapter;
    }
}
