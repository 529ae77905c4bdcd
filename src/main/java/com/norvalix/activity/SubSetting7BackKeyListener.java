package com.norvalix.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SubSetting7BackKeyListener implements DialogInterface.OnKeyListener
{
    final SubSetting7 setting;

    SubSetting7BackKeyListener(SubSetting7 setting)
    {
        this.setting = setting;
    }

    /**
     * Closes the wait dialog when the back key goes down. Returning false leaves the
     * dialog's own key handling in place.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            setting.progressDialog.dismiss();
        }
        return false;
    }
}
