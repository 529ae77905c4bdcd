package com.norvalix.activity;

import android.content.DialogInterface;

/**
 * Cancel listener with no action: cancelling leaves the screen as it is.
 */
class EmptyCancelListener7 implements DialogInterface.OnCancelListener
{
    final SubSetting7 setting;

    EmptyCancelListener7(SubSetting7 setting)
    {
        this.setting = setting;
    }

    public void onCancel(DialogInterface dialog)
    {
    }
}
