package com.norvalix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrotor.protocol.PrefsHelper;
import com.telrotor.status.DeviceStatus;

/**
 * 选择某主机，开启操作页面
 * 
 */
class HostItemClickListener implements AdapterView.OnItemClickListener
{
    final HostList list;

    HostItemClickListener(HostList list)
    {
        this.list = list;
    }

    /**
     * Opens MainHost for the tapped host. Its product id is stored as productId in MyApp and as
     * "hostid" and "productid" in the "host" prefs before the screen starts.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        DeviceStatus hostinfo = list.hostAdapter.getHost(position);
        MyApp application = (MyApp) list.getApplication();
        application.productId = String.valueOf(hostinfo.getProductId());
        // 把要公布的变量封装到MyApp类中
        PrefsHelper.putPref(list.getApplicationContext(), "host", "hostid", application.productId);
        PrefsHelper.putPref(list.getApplicationContext(), "host", "productid", String.valueOf(hostinfo.getProductId()));
        Intent toMain = new Intent(list.getApplicationContext(), com.norvalix.activity.MainHost.class);// 找到Host操作页面
        list.startActivity(toMain);
    }
}
