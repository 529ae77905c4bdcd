/*
 * Receives TabActivity1's message action broadcasts and turns their int "order" extra into button
 * states. Exactly one of disarm, arm and home is shown pressed, the other two normal, and
 * TabActivity1.mode is set to match.
 */
package com.norvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderBroadcastReceiver extends BroadcastReceiver
{
    final TabActivity1 activity;

    OrderBroadcastReceiver(TabActivity1 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals(TabActivity1.messageAction))
        {
            int status = intent.getExtras().getInt("order");
            System.out.println(status);
            switch (status)
            {
                // Order and mode numbers differ: order 0 presses disarm and sets mode 3, order 1
                // presses arm with mode 1, order 2 presses home with mode 2.
                case 0:
                	activity.showHomeNormal();
                	activity.showArmNormal();
                	activity.showDisarmPressed();
                	activity.mode = 3;
                    break;
                case 1:
                	activity.showHomeNormal();
                	activity.showDisarmNormal();
                	activity.showArmPressed();
                	activity.mode = 1;
                    break;
                case 2:
                	activity.showDisarmNormal();
                	activity.showArmNormal();
                	activity.showHomePressed();
                	activity.mode = 2;
                    break;

                // Any other order leaves the buttons and mode unchanged.
                default:
                    break;
            }
        }
    }
}
