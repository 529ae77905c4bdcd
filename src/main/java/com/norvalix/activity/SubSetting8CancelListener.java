/*
 * Cancel listener with no action, so cancelling a dialog leaves SubSetting8 open and unchanged.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting8CancelListener implements DialogInterface.OnCancelListener
{
    final SubSetting8 setting;

    SubSetting8CancelListener(SubSetting8 setting)
    {
        this.setting = setting;
    }

    public void onCancel(DialogInterface dialog)
    {
    }
}
