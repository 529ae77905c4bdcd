package com.norvalix.activity;

import android.content.DialogInterface;

class FinishClickListener8 implements DialogInterface.OnClickListener
{
    final SubSetting8 setting;

    FinishClickListener8(SubSetting8 setting)
    {
        this.setting = setting;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        setting.finish();
    }
}
