/*
 * Positive-button handler for SmsReceiver's dialog; its empty body leaves dismissal to the dialog.
 */
package com.telrotor.broadcast;

import android.content.DialogInterface;

class OkClickListener implements android.content.DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int position) {
		
	}
}
