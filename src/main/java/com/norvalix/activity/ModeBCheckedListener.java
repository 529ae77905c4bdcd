package com.norvalix.activity;

import android.widget.CompoundButton;

class ModeBCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final SubSetting8 setting;

    ModeBCheckedListener(SubSetting8 setting)
    {
        this.setting = setting;
    }

    /**
     * Mirror of ModeACheckedListener. Ticking gsmCheck unticks phoneCheck and locks gsmCheck until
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
