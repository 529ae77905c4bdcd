package com.norvalix.activity;

import android.view.View;

import com.telrotor.status.DeviceStatus;

class DeleteHostClickListener implements View.OnClickListener
{
    final HostListAdapter adapter;

    private final int position;

    DeleteHostClickListener(HostListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Deletes through HostList by the product id of the host at the position captured when the row
     * was drawn.
     */
    public void onClick(View v)// 删除主机按键
    {
        adapter.list.removeHostById(((DeviceStatus) adapter.hosts.get(position)).getProductId());
    }
}
