package com.norvalix.activity;

import android.content.DialogInterface;

/**
 * Dialog button listener with no action of its own.
 */
class EmptyClickListener7 implements DialogInterface.OnClickListener
{
    final SubSetting7 setting;

    EmptyClickListener7(SubSetting7 setting)
    {
        this.setting = setting;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
