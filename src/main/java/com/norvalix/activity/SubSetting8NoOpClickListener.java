/*
 * Dialog button listener with an empty onClick, so only the dialog's own button handling runs.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting8NoOpClickListener implements DialogInterface.OnClickListener
{
    final SubSetting8 setting;

    SubSetting8NoOpClickListener(SubSetting8 setting)
    {
        this.setting = setting;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
