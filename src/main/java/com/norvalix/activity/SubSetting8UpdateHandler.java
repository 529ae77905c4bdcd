/*
 * Handles SubSetting8 status and contact messages on the handler's thread. Contact replies are
 * decoded into a list by HexSegmentDecoder, and the first five entries fill phoneNum1 to
 * phoneNum5. Status replies are checked with SocketClient.isStatusOk; when a reply is missing or
 * not OK, the stored host info goes to setting.sendSms instead.
 */
package com.norvalix.activity;

import android.os.Handler;
import android.os.Message;

import com.telrotor.protocol.HexSegmentDecoder;
import com.telrotor.net.SocketClient;
import com.telrotor.net.ToastUtils;

import java.util.List;

/**
 * 处理SubSetting8的状态与号码消息
 */
class SubSetting8UpdateHandler extends Handler
{
    final SubSetting8 setting;

    SubSetting8UpdateHandler(SubSetting8 setting)
    {
        this.setting = setting;
    }

    /**
     * The progress dialog is dismissed for every message. 0 beeps, 1 sends a pending
     * SMS, 2 and 12 carry contact numbers, and 3 and 4 carry status replies.
     */
    @Override
    public void handleMessage(Message msg)
    {
        // Dismissal comes before the switch, so even codes the switch ignores close the dialog.
        if (setting.progressDialog != null)
            setting.progressDialog.dismiss();
        switch (msg.what)
        {

            case 0:
                MainHost.playBeep();
                break;
            case 1:
                // Case 1 sends only while MainHost.lastStatus is 3, then sets it to -1 so a
                // repeated message does not send again.
                if (MainHost.lastStatus == 3)
                {
                    setting.sendSms(setting.loadHostInfo());
                    MainHost.lastStatus = -1;
                }
                break;
            case 2:
                if (msg.obj != null)
                {
                    String result = msg.obj.toString();
					List<String> contact = HexSegmentDecoder.decodeSegments(result);
			        // A null list or fewer than five entries shows "failed" and leaves the five
			        // number fields untouched; entries past the fifth are ignored.
			        if(contact == null || contact.size()<5)
					{
						ToastUtils.showCenterToast(setting.getApplicationContext(), "failed");
					}else
					{
						setting.phoneNum1.setText(contact.get(0));
						setting.phoneNum2.setText(contact.get(1));
						setting.phoneNum3.setText(contact.get(2));
						setting.phoneNum4.setText(contact.get(3));
						setting.phoneNum5.setText(contact.get(4));							
						// The beep comes only after the numbers are filled. A short or null list
						// gets none.
						MainHost.playBeep();									
					}
                }
                break;
            case 3:
                if (msg.obj != null)
                {
                    // Case 3 stays quiet on an OK status and falls back to sendSms when the status
                    // is not OK or no reply object came.
                    if (!SocketClient.isStatusOk(msg.obj.toString()))
                    {
                        setting.sendSms(setting.loadHostInfo());
                    }
                } else
                {
                    setting.sendSms(setting.loadHostInfo());
                }
                break;
            case 4:
                setting.progressDialog.dismiss();
                if (msg.obj != null)
                {
                    // Only an OK status beeps; anything else falls back to SMS.
                    if (SocketClient.isStatusOk(msg.obj.toString()))
                    {
                        MainHost.playBeep();
                    } else
                    {
                        setting.sendSms(setting.loadHostInfo());
                    }
                } else
                {
                    setting.sendSms(setting.loadHostInfo());// 如果获取主机信息未成功，直接发送短信
                }
                break;
            // Case 12 fills the numbers the same way as case 2 and also prints the decoded list.
            case 12:
                if (msg.obj != null)
                {
                    String result = msg.obj.toString();
					List<String> contact = HexSegmentDecoder.decodeSegments(result);
					System.out.println(contact);
							
			        if(contact == null || contact.size()<5)
					{
						ToastUtils.showCenterToast(setting.getApplicationContext(), "failed");
					}else
					{
						setting.phoneNum1.setText(contact.get(0));
						setting.phoneNum2.setText(contact.get(1));
						setting.phoneNum3.setText(contact.get(2));
						setting.phoneNum4.setText(contact.get(3));
						setting.phoneNum5.setText(contact.get(4));							
						MainHost.playBeep();									
					}
                }
                break;
            default:
        }
    }
}
