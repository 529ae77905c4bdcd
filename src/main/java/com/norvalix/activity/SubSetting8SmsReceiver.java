/*
 * Receives incoming SMS broadcasts for SubSetting8 and joins the parts that come from the host
 * number in the stored host info. The result goes to onSmsCode, which puts the text into
 * dialogMessage and opens dialog 1 if the wait dialog is up, or shows the wait dialog otherwise. A
 * batch with no matching last part produces nothing.
 */
package com.norvalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.telrotor.status.DeviceStatus;
import com.telrotor.status.SmsMessage2;

public class SubSetting8SmsReceiver extends BroadcastReceiver
{
    final SubSetting8 setting;

    public SubSetting8SmsReceiver(SubSetting8 setting)
    {
        this.setting = setting;
    }

    /**
     * A null sms, from no matching parts or a non-matching last part, leaves the dialogs as they
     * are.
     */
    void onSmsCode(SmsMessage2 sms)
    {
        if (sms != null)
        {
            if (setting.progressDialog.isShowing())
            {
                setting.progressDialog.dismiss();
                setting.dialogMessage = sms.getMessageText();
                setting.showDialog(1);
            } else
            {
                // 显示短信窗口
                setting.progressDialog.show();
            }
        }
    }

    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED"))
        {
            SmsMessage2 sms = null;
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                Object[] pdus = (Object[]) bundle.get("pdus");
                SmsMessage[] msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++)
                {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
                // The parts from the host's number are joined in order; a part from another
                // number clears them.
                DeviceStatus host = setting.loadHostInfo();
                for (SmsMessage msg : msgs)
                {
                    // A sender matches when its address ends with the stored number, so "+44123"
                    // matches "123"; without a stored host or number no part matches.
                    if (host != null && host.getHostNumber() != null
                        && msg.getDisplayOriginatingAddress().endsWith(host.getHostNumber()))
                    {
                        // Earlier matching text is prefixed to this part's body, so the parts keep
                        // their arrival order.
                        String text = sms == null ? "" : sms.getMessageText();
                        sms = new SmsMessage2();
                        sms.setPhoneNumber(msg.getDisplayOriginatingAddress());
                        sms.setMessageText(text + msg.getDisplayMessageBody());
                    } else
                    {
                        // Clearing sms here means a part from another number drops all host text
                        // gathered before it.
                        sms = null;
                    }
                }
                onSmsCode(sms);
            }
        }
    }
}
