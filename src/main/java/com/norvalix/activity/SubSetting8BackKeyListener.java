/*
 * Closes SubSetting8's progress dialog when the back key goes down; returning false leaves the
 * dialog's own back handling to run as well.
 */
package com.norvalix.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SubSetting8BackKeyListener implements DialogInterface.OnKeyListener
{
    final SubSetting8 setting;

    SubSetting8BackKeyListener(SubSetting8 setting)
    {
        this.setting = setting;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            setting.progressDialog.dismiss();
        }
        return false;
    }
}
