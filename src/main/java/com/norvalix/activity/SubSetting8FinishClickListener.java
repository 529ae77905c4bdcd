/*
 * Dialog button listener that ends SubSetting8 by calling finish, whatever button index it
 * receives.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting8FinishClickListener implements DialogInterface.OnClickListener
{
    final SubSetting8 setting;

    SubSetting8FinishClickListener(SubSetting8 setting)
    {
        this.setting = setting;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        setting.finish();
    }
}
