package com.norvalix.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener8 implements DialogInterface.OnKeyListener
{
    final SubSetting8 setting;

    BackKeyListener8(SubSetting8 setting)
    {
        this.setting = setting;
    }

    /**
     * Closes the SMS-sender dialog when the back key goes down. Returning false keeps the default
     * key handling.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == 0))
        {
            setting.progressDialog.dismiss();
        }
        return false;
    }
}
