/*
 * Handles SubSetting8's reply messages by msg.what. 0 beeps, reports success and saves hostInfo; 2
 * parses the JSON "data" object into hostInfo, marks it online, saves it and fills the screen
 * fields; -1 shows the message text; -2 and other codes report failure, with a 501 in the text
 * shown as offline.
 */
package com.norvalix.activity;

import android.os.Handler;
import android.os.Message;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.JsonParser;
import com.telrotor.status.DeviceStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理SubSetting8的返回消息
 */
class SubSetting8MessageHandler extends Handler
{
    final SubSetting8 setting;

    SubSetting8MessageHandler(SubSetting8 setting)
    {
        this.setting = setting;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {

            // 最后返回的发送信息
            case 0:
                MainHost.playBeep();
                setting.progressDialog.dismiss();
                ToastUtils.showCenterToast(setting.getApplicationContext(), setting.getResources().getString(
                    R.string.success));
                // Saves the hostInfo held by the screen, which case 2 replaces after each parsed
                // status reply.
                setting.store.updateHost(setting.hostInfo);
                break;
            case 2: // parser status
			
                setting.progressDialog.dismiss();
                if (msg.obj != null)
                {
                    String result = null;
                    try
                    {
						// The stored host is loaded first and handed to parseContacts with the
						// reply's data object; the result replaces hostInfo.
						DeviceStatus currentStatus = setting.loadHostInfo();

                        result = msg.obj.toString();
						JSONObject jsonObject;
						jsonObject = new JSONObject(result);
						System.out.println(result);
						// A missing "data" member throws JSONException, which is printed and
						// leaves hostInfo and the fields unchanged.
						JSONObject data = (JSONObject) jsonObject.get("data");
						setting.hostInfo = JsonParser.parseContacts(data, currentStatus);
						// Status "0" records the host as online before it is saved and shown.
						setting.hostInfo.setHostStatus("0");
						setting.store.updateHost(setting.hostInfo);
                        setting.fillFields(setting.hostInfo);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }					
                }
                break;
            // 其他:将失败代码发送给Toast显示
            case -1:
                setting.progressDialog.dismiss();
                ToastUtils.showCenterToast(setting.getApplicationContext(), msg.obj.toString());
                break;
            // Unlike -1, -2 shows the fixed failed text rather than the message, and dismisses the
            // dialog after the toast.
            case -2:
                ToastUtils.showCenterToast(setting.getApplicationContext(), setting.getResources().getString(
                    R.string.failed));
                setting.progressDialog.dismiss();
                break;
            default:
                if (setting.progressDialog != null && setting.progressDialog.isShowing())
                    setting.progressDialog.dismiss();
                // Any other code is reported as offline when its text contains "501" and as failed
                // otherwise.
                if (msg.obj.toString() != null)
                {
                    if (msg.obj.toString().contains("501"))
                        ToastUtils
                            .showCenterToast(setting.getApplicationContext(), setting.getResources().getString(
                                R.string.offline));
                    else
                        ToastUtils.showCenterToast(setting.getApplicationContext(), setting.getResources().getString(
                            R.string.failed));
                }
        }

    }
}
