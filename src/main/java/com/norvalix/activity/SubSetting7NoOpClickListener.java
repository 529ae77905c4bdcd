/*
 * Dialog button listener for SubSetting7 whose onClick is empty, so the pressed button triggers no
 * action of its own.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting7NoOpClickListener implements DialogInterface.OnClickListener
{
    final SubSetting7 setting;

    SubSetting7NoOpClickListener(SubSetting7 setting)
    {
        this.setting = setting;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
