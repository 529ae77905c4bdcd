/*
 * Handles SubSetting7's reply messages by msg.what, and each branch dismisses the progress dialog.
 * 1 reads the host's language from the JSON reply, stores it on the reloaded device, applies it
 * through LanguageManager and refreshes the language buttons; 0 beeps, reports success and marks
 * the host online; -1 shows the message text; any other code reports offline or failure.
 */
package com.norvalix.activity;

import android.os.Handler;
import android.os.Message;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.JsonParser;
import com.telrotor.status.DeviceStatus;

import app.language.LanguageManager;

/**
 * 处理SubSetting7的返回消息
 */
class SubSetting7MessageHandler extends Handler
{
    final SubSetting7 setting;

    SubSetting7MessageHandler(SubSetting7 setting)
    {
        this.setting = setting;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // An answer that comes after the screen was left would reload the host from its closed store.
        if (setting.isFinishing())
            return;
        switch (msg.what)
        {
            case 1: // 获得信息
                setting.progressDialog.dismiss();
                // The device is reloaded so the language is written onto the stored record and
                // saved back through hostDao.
                setting.currentDevice = setting.loadDevice();
				String code = JsonParser.getJsonString(msg.obj.toString(), "code");
				// Only a code of "0" changes anything; any other code leaves the device and the
				// buttons as they were.
				if(code.equals("0"))
				{
				    String json = JsonParser.getJsonString(msg.obj.toString(), "data");
				    String sg = JsonParser.getJsonString(json, "sg_language");
					// A four-character value is parsed whole and remapped: 3 becomes 6, 4 becomes
					// 8, 5 becomes 9, 6 becomes 5, others pass through. So "0003" parses to 3, is
					// stored as "6", and LanguageManager gets index 5.
					if(sg.length() == 4)
					{
						int sgInt = Integer.parseInt(sg);
						switch (sgInt) //从主机获取的语言编号需转化后存储
						{
						case 1: sgInt = 1; break;
						case 2: sgInt = 2; break;
						case 3: sgInt = 6; break;
						case 4: sgInt = 8; break;
						case 5: sgInt = 9; break;
						case 6: sgInt = 5; break;
						default:
							break;
						}
					
						System.out.println("sg="+sgInt);
						setting.currentDevice.setLanguage(sgInt+"");
						LanguageManager.setLanguage(sgInt - 1);
					}else
					{
						// Any other length is stored as given, and its number minus one goes to
						// LanguageManager, so "2" gives index 1.
						setting.currentDevice.setLanguage(sg);
						LanguageManager.setLanguage(Integer.parseInt(sg) - 1);
					}
 		
					setting.hostDao.updateHost(setting.currentDevice);
					setting.selectLanguageButton(setting.currentDevice);
				}
                break;
            case -1:
                setting.progressDialog.dismiss();
                ToastUtils.showCenterToast(setting.getApplicationContext(), msg.obj.toString());
                break;
            case 0:
                MainHost.playBeep();
                setting.progressDialog.dismiss();
                ToastUtils.showCenterToast(setting.getApplicationContext(), setting.getResources().getString(
                    R.string.success));
                // "0" in the status field marks the host online in the host list; "1" marks it
                // offline.
                setting.currentDevice.setHostStatus("0");
                setting.hostDao.updateHost(setting.currentDevice);// 列表状态改为0
                break;
            // 其他:将失败代码发送给Toast显示
            default:
                if (setting.progressDialog != null && setting.progressDialog.isShowing())
                    setting.progressDialog.dismiss();
                // A 501 in the reply text marks the reloaded host offline with status "1" before
                // the offline toast; without a hostDao the plain failed toast shows instead.
                if (msg.obj.toString().contains("501") && setting.hostDao != null)// 主机不在线
                {
                    DeviceStatus currentStatus = setting.loadDevice();
                    currentStatus.setHostStatus("1");
                    setting.hostDao.updateHost(currentStatus);
                    ToastUtils.showCenterToast(setting.getApplicationContext(), setting.getResources().getString(
                        R.string.offline));
                } else
                {
                    ToastUtils.showCenterToast(setting.getApplicationContext(), setting.getResources().getString(
                        R.string.failed));
                }
        }
    }
}
