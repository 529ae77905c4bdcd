/*
 * On click, asks for the phone status when phoneCheck is ticked and for the GSM status otherwise,
 * so the ticked mode picks the query.
 */
package com.norvalix.activity;

import android.view.View;

class ModeToggleClickListener implements View.OnClickListener
{
    final SubSetting8 setting;

    ModeToggleClickListener(SubSetting8 setting)
    {
        this.setting = setting;
    }

    public void onClick(View v)
    {
        if (setting.phoneCheck.isChecked())
        {
            setting.queryPhoneStatus();
        } else
        {
            setting.queryGsmStatus();
        }
    }
}
