package com.norvalix.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener7 implements DialogInterface.OnKeyListener
{
    final SubSetting7 setting;

    BackKeyListener7(SubSetting7 setting)
    {
        this.setting = setting;
    }

    /**
     * Closes the wait dialog when the back key goes down (action 0). Returning false leaves the
     * dialog's own key handling in place.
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
