/*
 * Moves Welcome on to login when message 0 arrives, as sent by WelcomeDelayRunnable; every other
 * message code is ignored.
 */
package com.norvalix.activity;

import android.os.Handler;
import android.os.Message;

class WelcomeMessageHandler extends Handler
{
    final Welcome welcome;

    WelcomeMessageHandler(Welcome welcome)
    {
        this.welcome = welcome;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                welcome.goToLogin();
                break;
            default:
        }
    }
}
