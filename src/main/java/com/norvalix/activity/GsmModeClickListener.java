/*
 * On click, refills the SubSetting8 fields from the stored host info, then asks the host for its
 * GSM status.
 */
package com.norvalix.activity;

import android.view.View;

class GsmModeClickListener implements View.OnClickListener
{
    final SubSetting8 setting;

    GsmModeClickListener(SubSetting8 setting)
    {
        this.setting = setting;
    }

    public void onClick(View v)
    {
        setting.fillFields(setting.loadHostInfo());
        setting.queryGsmStatus();
    }
}
