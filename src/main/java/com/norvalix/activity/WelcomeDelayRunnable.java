/*
 * Sends empty message 0 to Welcome's handler when run, so the follow-up work happens on that
 * handler's thread.
 */
package com.norvalix.activity;

class WelcomeDelayRunnable implements Runnable
{
    final Welcome welcome;

    WelcomeDelayRunnable(Welcome welcome)
    {
        this.welcome = welcome;
    }

    public void run()
    {
        welcome.handler.sendEmptyMessage(0);
    }
}
