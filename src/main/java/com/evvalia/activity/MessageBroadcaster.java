package com.evvalia.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class used to broadcast a message to the broadcast receiver of the
 * current activity.
 */
public final class MessageBroadcaster {

	/**
	 * Broadcast a message to the Activity.
	 *
	 * @param pContext the context used to send the broadcast.
	 * @param pMessage the message to be sent to the Activity.
	 */
	 public static void broadcastMessage(Context pContext, String pMessage) {
	 
	        // Receivers must register for this exact action string and read the text from the
	        // "message" extra. If no receiver is registered, the broadcast reaches nobody.
	        Intent broadcastIntent = new Intent("com.test.gcmtest.DISPLAY_MESSAGE");
	        broadcastIntent.putExtra("message", pMessage);
	        pContext.sendBroadcast(broadcastIntent);
	    }
}
