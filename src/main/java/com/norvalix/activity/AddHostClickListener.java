/*
 * Opens the NetworkConnect screen for a result under request code 1 when the add button is tapped,
 * passing the host list's accountType as the "type" extra.
 */
package com.norvalix.activity;

import android.content.Intent;
import android.view.View;

class AddHostClickListener implements View.OnClickListener
{
    final HostList list;

    AddHostClickListener(HostList list)
    {
        this.list = list;
    }

    public void onClick(View v)// 添加主机--点击事件
    {
        Intent toAccount = new Intent(list.getApplicationContext(), com.norvalix.activity.net.NetworkConnect.class);
        toAccount.putExtra("type", list.accountType);
        list.startActivityForResult(toAccount, 1);
        System.out.println("add添加账户");
    }
}
