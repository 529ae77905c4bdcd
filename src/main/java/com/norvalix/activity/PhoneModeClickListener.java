/*
 * On click, refills the SubSetting8 fields from the stored host info, then asks the host for its
 * phone status.
 */
package com.norvalix.activity;

import android.view.View;

class PhoneModeClickListener implements View.OnClickListener
{
    final SubSetting8 setting;

    PhoneModeClickListener(SubSetting8 setting)
    {
        this.setting = setting;
    }

    public void onClick(View v)
    {
        setting.fillFields(setting.loadHostInfo());
        setting.queryPhoneStatus();
    }
}
