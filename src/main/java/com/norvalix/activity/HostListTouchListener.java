/*
 * Touch listener for the host list that always returns false, so touches still reach the list's
 * normal handling.
 */
package com.norvalix.activity;

import android.view.MotionEvent;
import android.view.View;

class HostListTouchListener implements View.OnTouchListener
{
    final HostList list;

    HostListTouchListener(HostList list)
    {
        this.list = list;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        return false;
    }
}
