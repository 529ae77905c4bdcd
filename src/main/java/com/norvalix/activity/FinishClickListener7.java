package com.norvalix.activity;

import android.content.DialogInterface;

/**
 * Dialog button listener that closes the SubSetting7 screen.
 */
class FinishClickListener7 implements DialogInterface.OnClickListener
{
    final SubSetting7 setting;

    FinishClickListener7(SubSetting7 setting)
    {
        this.setting = setting;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        setting.finish();
    }
}
