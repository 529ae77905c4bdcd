/*
 * Handler that applies each server result for CodeManager, chosen by message.what. Before any
 * case, it ends a silent refresh and clears the requesting flag. Results update two lists shared
 * with the manager: codeList holds entries with a user name, and items holds free authorization
 * codes. The adapter is notified after each change. The manager's code, username and selectedIndex
 * fields tell which entry a result applies to. A 10 result chains into authorizeWithCode, and -1
 * requests the codes again.
 */
package com.norvalix.activity.manager;

import android.os.Handler;
import android.os.Message;

import com.evvalia.activity.R;
import com.telrotor.net.ToastUtils;
import com.telrotor.protocol.JsonParser;
import com.telrotor.status.DeviceInfo;

class CodeManagerHandler extends Handler {
	final CodeManager owner;

	CodeManagerHandler(CodeManager manager) {
		this.owner = manager;
	}

	@Override
	public void handleMessage(Message message) {
		// Silent is cleared here, so the refresh indicator is stopped once per run even if more
		// results follow.
		if (owner.silent && owner.listView != null) {
			owner.silent = false;
			owner.listView.stopRefresh();
		}
		owner.requesting = false;
		switch (message.what) {
		// A -1 result triggers a new code request instead of an error message.
		case -1:
			owner.requesting = false;
			owner.requestCodes();
			break;

		case 0:
			owner.requesting = false;
			owner.progressDialog.dismiss();
			String string = message.obj.toString();
			// codeList is replaced by the freshly parsed entries, so earlier entries are dropped.
			owner.codeList = JsonParser.parseUsers(string);
			// Entries without a user name are moved to the list of unassigned codes, which is made anew
			owner.items.clear();
			// Removing inside the loop needs i-- so the element shifted into slot i is checked
			// too. For [A named, B blank, C blank], B is removed at i=1, i steps back, and C, now
			// at index 1, is removed next.
			for (int i = 0; i < owner.codeList.size(); i++) {
				String s = ((DeviceInfo) owner.codeList.get(i))
						.getUserName();
				if (s == null || s.equals("")) {
					owner.items.add(((DeviceInfo) owner.codeList.get(i))
							.getAuthorizeCode());
					owner.codeList.remove(i);
					i--;
				}
			}
			owner.adapter.notifyDataSetChanged();
			break;

		case -10:
			owner.progressDialog.dismiss();
			ToastUtils.showCenterToast(owner.getApplicationContext(), owner
					.getResources().getString(R.string.failed));
			break;
		// A 10 result continues by naming the manager's stored code with its stored user name.
		case 10:
			owner.authorizeWithCode(owner.code, owner.username);
			break;
		case 20:
			owner.progressDialog.dismiss();
			// Adds the entry locally without reloading.
			DeviceInfo info = new DeviceInfo();
			info.setUserName(owner.username);
			info.setAuthorizeCode(owner.code);
			owner.codeList.add(info);
			// a named code is no longer free
			owner.items.remove(owner.code);
			owner.adapter.notifyDataSetChanged();
			break;
		case -30:
			owner.progressDialog.dismiss();
			ToastUtils.showCenterToast(owner.getApplicationContext(), owner
					.getResources().getString(R.string.failed));
			break;
		case 30:
			owner.progressDialog.dismiss();
			// selectedIndex must still point at the entry the request was made for, since removal
			// is by position.
			owner.codeList.remove(owner.selectedIndex);
			owner.adapter.notifyDataSetChanged();
			break;
		// A 40 result is handled exactly like 30.
		case 40:
			owner.progressDialog.dismiss();
			owner.codeList.remove(owner.selectedIndex);
			owner.adapter.notifyDataSetChanged();
			break;
		case -20:
			owner.progressDialog.dismiss();
			ToastUtils.showCenterToast(owner.getApplicationContext(), owner
					.getResources().getString(R.string.usernamefailed));
			break;
		default:
			owner.progressDialog.dismiss();
			if (message.obj != null) {
				String body = message.obj.toString();
				// Bodies "703", "705" and "707" each map to their own message. Any other body, or
				// a null obj, gets the generic failure text.
				if (body.equals("703")) {
					ToastUtils.showCenterToast(owner.getApplicationContext(),
							owner.getResources().getString(R.string.nodate));
				} else if (body.equals("705")) {
					ToastUtils
							.showCenterToast(owner.getApplicationContext(),
									owner.getResources().getString(
											R.string.code_already_exists));
				}
				else if (body.equals("707")) {
					ToastUtils.showCenterToast(owner.getApplicationContext(),
							owner.getResources().getString(R.string.usernamefailed));
				} else {
					ToastUtils.showCenterToast(owner.getApplicationContext(),
							owner.getResources().getString(R.string.failed));
				}
			} else {
				ToastUtils.showCenterToast(owner.getApplicationContext(), owner
						.getResources().getString(R.string.failed));
			}
			break;
		}
	}

}
