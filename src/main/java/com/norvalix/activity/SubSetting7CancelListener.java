/*
 * Cancel listener for a SubSetting7 dialog; onCancel is empty, so cancelling triggers no further
 * work.
 */
package com.norvalix.activity;

import android.content.DialogInterface;

class SubSetting7CancelListener implements DialogInterface.OnCancelListener
{
    final SubSetting7 setting;

    SubSetting7CancelListener(SubSetting7 setting)
    {
        this.setting = setting;
    }

    public void onCancel(DialogInterface dialog)
    {
    }
}
