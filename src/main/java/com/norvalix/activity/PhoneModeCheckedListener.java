/*
 * Keeps phoneCheck and gsmCheck exclusive: ticking phoneCheck unticks gsmCheck, makes gsmCheck
 * clickable and locks phoneCheck until GSM is chosen. Unticking does nothing.
 */
package com.norvalix.activity;

import android.widget.CompoundButton;

class PhoneModeCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final SubSetting8 setting;

    PhoneModeCheckedListener(SubSetting8 setting)
    {
        this.setting = setting;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            setting.gsmCheck.setChecked(false);
            setting.gsmCheck.setClickable(true);
            setting.phoneCheck.setClickable(false);
        }
    }
}
