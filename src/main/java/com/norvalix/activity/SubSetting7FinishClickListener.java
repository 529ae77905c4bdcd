/*
 * Closes SubSetting7 from a dialog button. Whichever button it is attached to, onClick calls
 * finish on the held activity.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

/**
 * Dialog button listener that closes the SubSetting7 screen.
 */
class SubSetting7FinishClickListener implements DialogInterface.OnClickListener
{
    final SubSetting7 setting;

    SubSetting7FinishClickListener(SubSetting7 setting)
    {
        this.setting = setting;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        setting.finish();
    }
}
