package com.norvalix.activity;

import android.widget.CompoundButton;

class GsmModeCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final SubSetting8 setting;

    GsmModeCheckedListener(SubSetting8 setting)
    {
        this.setting = setting;
    }

    /**
     * Mirror of PhoneModeCheckedListener. Ticking gsmCheck unticks phoneCheck and locks gsmCheck until
     * phone is chosen.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            setting.phoneCheck.setChecked(false);
            setting.gsmCheck.setClickable(false);
            setting.phoneCheck.setClickable(true);
        }
    }
}
