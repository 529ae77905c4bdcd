package com.norvalix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrotor.protocol.PrefsHelper;
import com.telrotor.net.Logger;
import com.norvalix.activity.manager.ShowHost;

/**
 * 长时间点击某主机，删除或修改其信息
 * 
 */
class HostItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final HostList list;

    HostItemLongClickListener(HostList list)
    {
        this.list = list;
    }

    /**
     * Only hosts whose levelcfg is "0" (admin) open ShowHost; other hosts do nothing. Returning
     * true stops the short click from also firing.
     */
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        list.selectedHost = list.hostAdapter.getHost(position);
        if (list.selectedHost.getLevelCfg().equals("0"))
        {
            PrefsHelper.putPref(list.getApplicationContext(), "host", "productid", String.valueOf(list.selectedHost.getProductId()));
            Logger.logDebug(list.selectedHost.getProductId());
            Intent toShow = new Intent();
            toShow.putExtra("productid", list.selectedHost.getProductId());
            toShow.setClass(list.getApplicationContext(), ShowHost.class);
            toShow.putExtra("hostname", list.selectedHost.getHostName());
            toShow.putExtra("hostnum", list.selectedHost.getHostNumber());
            // Request code 1 is also used by AddHostClickListener, so results from both screens
            // come back under one code.
            list.startActivityForResult(toShow, 1);
        }
        return true;// 防止长事件激活短事件
    }
}
