package com.norvalix.activity;

import android.content.DialogInterface;

class EmptyCancelListener8 implements DialogInterface.OnCancelListener
{
    final SubSetting8 setting;

    EmptyCancelListener8(SubSetting8 setting)
    {
        this.setting = setting;
    }

    public void onCancel(DialogInterface dialog)
    {
    }
}
