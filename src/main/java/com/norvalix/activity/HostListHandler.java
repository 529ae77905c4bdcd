/*
 * Turns result messages for the host list screen, chosen by msg.what, into changes to the screen
 * and to HostDao. A registration result either clears the stored token or retries it. A host list
 * reply rebuilds the user's hosts and refreshes the list. Delete replies and error replies close
 * the progress dialog, adjust the adapter and show a toast. It reads and writes retryCount, token,
 * deletePosition, hostDao, progressDialog and hostAdapter on HostList, so those must be set before
 * the matching message arrives.
 */
package com.norvalix.activity;

import android.os.Handler;
import android.os.Message;

import com.telrotor.hostdb.HostDao;
import com.telrotor.protocol.JsonParser;
import com.telrotor.protocol.PrefsHelper;
import com.telrotor.status.DeviceStatus;
import com.telrotor.net.Logger;
import com.telrotor.net.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HostListHandler extends Handler {
	final HostList list;

	HostListHandler(HostList list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		String response = null;

		switch (msg.what) {
		case 0:
			// On success the stored "token" pref in the "message" prefs is emptied.
			PrefsHelper.putPref(list.getApplicationContext(), "message", "token", "");
			Logger.logDebug("register to sevcie is true");
			break;
		case -1:
			// retry the registration up to three times
			if (list.retryCount < 3) {
				list.retryCount++;
				list.registerToken(list.token);
			} else {
				// Resetting to zero after the third retry lets a later failure start a fresh round
				// of three.
				list.retryCount = 0;
            }
			break;
		case 3:
			list.progressDialog.dismiss();
			System.err.println(msg.obj.toString());
	    	// The reply is JSON with a "userid" and a "data" field that holds either an empty
	    	// string or an array of host objects.
	    	response = msg.obj.toString();
			JSONObject json=null;
			try {
				json = new JSONObject(response);
				
				String userId = JsonParser.optJsonString(json,"userid");
				
				list.hostDao = new HostDao(list.getApplicationContext());
				// deleteAllHosts for this user runs before any row is written, and an empty "data"
				// string skips the loop, so refreshList then shows whatever the store still holds.
				list.hostDao.deleteAllHosts(userId);
				if (!"".equals(json.get("data"))) {
					JSONArray array = json.getJSONArray("data");
					JSONObject info = null;
					DeviceStatus record = null;
					for (int i = 0; i < array.length(); i++) {
						info = (JSONObject) array.opt(i);
						// A host found by its productid is updated in place from the JSON;
						// otherwise a new DeviceStatus is filled and added.
						DeviceStatus appRecord = list.hostDao.queryHostByNumber(info.getString("productid"));
	
						if(appRecord != null){
							record = JsonParser.parseDeviceInfo(info, appRecord ,userId);
							System.out.println(record.getHostName());
							list.hostDao.updateHost(record);
						}else{
							record = JsonParser.parseDeviceInfo(info, new DeviceStatus() ,userId);
							list.hostDao.addHost(record);
						}
					}	
				} 
				list.refreshList();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case 2:
			list.progressDialog.dismiss();
			// deletePosition must still name the row being removed; the failure case below resets
			// it to -1 and redraws the list instead.
			list.hostAdapter.removeHost(list.deletePosition);
			break;
		case -3:
			list.progressDialog.dismiss();
			ToastUtils.showCenterToast(list.getApplicationContext(), msg.obj.toString());
			break;
		case -2:
			list.progressDialog.dismiss();
			list.deletePosition=-1;
			list.hostAdapter.notifyDataSetChanged();
			ToastUtils.showCenterToast(list.getApplicationContext(), msg.obj.toString());
			break;
		}
	}
}
