/*
 * Receives GCM push messages, reads the JSON in each message's "alert" extra into a map through
 * parseAlert, and chooses how to present it from the lower-cased "msg" text and the "score" value.
 * Armed, disarmed and at-home messages each get a notification under their own id (2, 3 and 4).
 * Logged messages open ShowLoginMessage and also notify under id 5. A score of "1" opens
 * ShowSoSMessage, at most once per 15 seconds, and everything else, plus deleted-message counts,
 * goes to id 1. Registration and unregistration are relayed to the activity through
 * MessageBroadcaster, while errors are only logged. lastAlertTime is the only state carried from
 * one onMessage call to the next, and it lives on the service instance.
 */
package com.evvalia.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.telrotor.net.Logger;
import com.telrotor.protocol.PrefsHelper;
import com.norvalix.activity.HostList;
import com.norvalix.activity.ShowLoginMessage;
import com.norvalix.activity.ShowSoSMessage;
import com.norvalix.activity.Welcome;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint warning for the toLowerCase call in onMessage, which uses the default locale.
 */
@SuppressLint("DefaultLocale")
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	/**
	 * Within this class it is only printed in onMessage; being public and static, any class may
	 * overwrite it.
	 */
	public static String defaultTime="00:00";
	String lastMessage = "";

	/**
	 * Wall-clock millis of the last SOS screen opened. It starts at 0, and the current time is far
	 * larger, so the first SOS alert after the instance is created always passes the 15000 ms
	 * check.
	 */
	private long  lastAlertTime=0; 

	public GCMIntentService() {
		// The same sender id that getSenderIds returns.
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * Parses the JSON text of an alert into a map with the keys flag, msg,
	 * productid, score, time and sos; returns null if the text is malformed.
	 */
	private HashMap parseAlert(String pJson) {
		HashMap alertHash = new HashMap();
		try {
			// If any of the four keys msg, id, score or time is missing, getString throws, so such
			// text also yields null rather than a partial map.
			JSONObject obj = new JSONObject(pJson);
			String msg = obj.getString("msg");
			// "flag" and "msg" get the same text. For
			// {"msg":"Armed","id":"7","score":"0","time":"10:15"} the map is flag=Armed,
			// msg=Armed, productid=7, score=0, time=10:15, sos=0.
			alertHash.put("flag", msg);
			alertHash.put("msg", msg);
			alertHash.put("productid", obj.getString("id"));
			String score = obj.getString("score");
			alertHash.put("score", score);
			String time = obj.getString("time");
			alertHash.put("time", time);
			// sos is always "0" here; nothing in the JSON sets it.
			alertHash.put("sos", "0");

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return alertHash;
	}

	// Called from the GCM SDK
	@Override
	protected void onMessage(Context pContext, Intent pIntent) {
		Log.i(TAG, "Received message");
		HashMap alertHash = null;
		System.out.println("time=" +defaultTime);
		try {
			String action = pIntent.getAction();
			Log.i(TAG, action);
			// Only the RECEIVE action is parsed. Any other action, a thrown exception or a null
			// from parseAlert leaves alertHash null, and the method returns at the check below
			// without showing anything.
			if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {

				String msg1 = pIntent.getStringExtra("alert");
				Log.v(TAG, msg1);
				alertHash = parseAlert(msg1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (alertHash == null)
			return;
		// Matching below is case-insensitive, and branch order decides overlaps. "disarmed"
		// contains "armed", so the first test excludes it, and "Zone 2 Disarmed" reaches the id 3
		// branch. A text with both "armed" and "athome" takes id 2, and the score is checked only
		// when none of the four words appears.
		String command = ((String) alertHash.get("msg")).toLowerCase();
		Logger.log("msg1="+ ((String) alertHash.get("msg")) );
		if (command.contains("armed") && !command.contains("disarmed")) {
			// Each kind uses its own notification id, so a new armed message replaces the previous
			// armed notification but leaves a disarmed one on screen.
			showNotification(pContext,  (String) alertHash.get("msg"), 2);
		} else if (command.contains("disarmed")) {
			showNotification(pContext,  (String) alertHash.get("msg"), 3);
		} else if (command.contains("athome")) {
			showNotification(pContext,  (String) alertHash.get("msg"), 4);;
		} else if (command.contains("logged")) {
			// The login screen is started before the notification is posted, and both carry the
			// same message.
			openLoginMessage(pContext,alertHash);
			showNotification(pContext, (String) alertHash.get("msg"), 5);;
		} else if (((String) alertHash.get("score")).equals("1") ){
			
			// Reached only when the score is exactly the string "1"; msgTime is used only in the
			// log print.
			String msgTime=(String)alertHash.get("time");

			if( (System.currentTimeMillis() -  lastAlertTime > 15000))
			{// the SOS screen opens at most once every 15 seconds
				
				// The stamp moves only when the screen opens, so alerts inside the window do not
				// extend it. With a screen at t, an alert at t+10000 gets a notification (10000 is
				// not above 15000), and one at t+16000 opens the screen again.
				lastAlertTime= System.currentTimeMillis();
				
				System.out.println("show message and play music  by time" + msgTime );
				  openSosMessage(pContext,alertHash);
				
			}else
			{// within 15 seconds of the last SOS screen only a notification is shown

				System.out.println("just to show message" );
				 showDefaultIdNotification(pContext,  (String) alertHash.get("msg"));
			}
			
		} else {
			// Shares id 1 with the SOS fallback and the deleted-messages notice, so each replaces
			// whichever of these is showing.
			showDefaultIdNotification(pContext,  (String) alertHash.get("msg"));
		}

	}

	@Override
	protected void onRegistered(Context pContext, String pRegId) {
		Log.i(TAG, "Device registered: regId = " + pRegId);
		// Passes the new registration id to the current activity as a broadcast.
		MessageBroadcaster.broadcastMessage(pContext, pRegId);
	}

	@Override
	protected void onUnregistered(Context pContext, String pRegId) {
		Log.i(TAG, "Device unregistered");
		MessageBroadcaster.broadcastMessage(pContext,
				getString(R.string.gcm_unregistered));
		if (GCMRegistrar.isRegisteredOnServer(pContext)) {
			GCMRegistrar.setRegisteredOnServer(pContext, true);
		} else {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	public void onError(Context pContext, String pErrorId) {
		Log.i(TAG, "Received error: " + pErrorId);
	}

	@Override
	protected boolean onRecoverableError(Context pContext, String pErrorId) {
		Log.i(TAG, "Received recoverable error: " + pErrorId);
		// Logs the error, then leaves the retry decision to the base class.
		return super.onRecoverableError(pContext, pErrorId);
	}

	/**
	 * Posts a notification under the caller's id, replacing any earlier one with that id. A tap
	 * opens HostList when the "isalive" flag in the "test" preferences is true, and Welcome
	 * otherwise. Sound and vibration are each added only when their "setting" preference reads
	 * true.
	 */
	@SuppressLint("NewApi")
	private static void showNotification(Context pContext, String pMessage,
			int pNotificationId) {
		boolean isRunningTest=PrefsHelper.getBoolPref(pContext, "test", "isalive");
		
		Class cls = HostList.class;
	 
		if(!isRunningTest )cls=Welcome.class;
		boolean mRingtone=PrefsHelper.getBoolPrefOrTrue(pContext, "setting", "ringstone");
		boolean mVibration=PrefsHelper.getBoolPrefOrTrue(pContext, "setting", "vibration");
		long when = System.currentTimeMillis();
		NotificationManager notificationManager =
				(NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification =
				new Notification(R.drawable.logo, pMessage, when);
		// Both bits are OR'd into defaults, so sound and vibration can be on together.
		if(mRingtone)
			notification.defaults|=Notification.DEFAULT_SOUND;
		if(mVibration)
			notification.defaults|=Notification.DEFAULT_VIBRATE;
		String title = pContext.getString(R.string.apkname);
		Intent notificationIntent = new Intent(pContext, cls);
		// An activity instance already in the task is brought to the front instead of a second one
		// being stacked.
		notificationIntent.setFlags(
				Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PendingIntent intent =
				PendingIntent.getActivity(pContext, 0, notificationIntent, 0);
		notification.contentIntent = intent;
		// The constructor sets only icon, ticker text and time; title and body go in through the
		// extras.
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, pMessage);
	
		// The notification is new on each call, so number always goes from 0 to 1.
		notification.number++;
		// The notification is removed when tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(pNotificationId, notification);
	}

	/**
	 * Builds the notification the same way as showNotification, but always posts under id 1.
	 */
	@SuppressLint("NewApi")
	private static void showDefaultIdNotification(Context pContext,
			String pMessage) {
		boolean isRunningTest=PrefsHelper.getBoolPref(pContext, "test", "isalive");
		Class cls = HostList.class;
		 
		if(!isRunningTest ) cls=Welcome.class;
		boolean mRingtone=PrefsHelper.getBoolPrefOrTrue(pContext, "setting", "ringstone");
		boolean mVibration=PrefsHelper.getBoolPrefOrTrue(pContext, "setting", "vibration");
		long when = System.currentTimeMillis();
		NotificationManager notificationManager =
				(NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification =
				new Notification(R.drawable.logo, pMessage, when);
		if(mRingtone)
			notification.defaults|=Notification.DEFAULT_SOUND;
		if(mVibration)
			notification.defaults|=Notification.DEFAULT_VIBRATE;
		String title = pContext.getString(R.string.apkname);
		Intent notificationIntent = new Intent(pContext, cls);
		notificationIntent.setFlags(
				Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PendingIntent intent =
				PendingIntent.getActivity(pContext, 0, notificationIntent, 0);
		notification.contentIntent = intent;
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, pMessage);
	
		notification.number++;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(1, notification);
	}

	@Override
	protected void onDeletedMessages(Context pContext, int pTotal) {
		Log.i(TAG, "Received deleted messages notification");
		// pTotal is formatted into the gcm_deleted string, which is shown under id 1.
		String message = getString(R.string.gcm_deleted, pTotal);
		showDefaultIdNotification(pContext, message);

	}

	@Override
	protected String[] getSenderIds(Context pContext) {

		// The same sender id the constructor passes to the base class.
		return new String[] { "YOUR_GCM_SENDER_ID" };
	}
	
	
	/**
	 * Starts ShowSoSMessage with the alert's score, productid, time and msg as string extras; flag
	 * and sos are not passed.
	 */
	void openSosMessage(Context context,HashMap hash) {
		// open the SOS screen directly
		Intent intent = new Intent(context, ShowSoSMessage.class);
		intent.putExtra("score",(String)hash.get("score"));
		intent.putExtra("productid", (String)hash.get("productid"));
		intent.putExtra("time", (String)hash.get("time"));
		intent.putExtra("msg",(String)hash.get("msg") );
		Logger.log("showSOS=" +(String)hash.get("msg") );

		// Starting an activity from a service context, which is not an activity, requires
		// FLAG_ACTIVITY_NEW_TASK; without it Android refuses the start.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	
	/**
	 * Starts ShowLoginMessage with the same four extras that openSosMessage passes.
	 */
	void openLoginMessage(Context context,HashMap hash) {
		// open the login message screen directly
		Intent intent = new Intent(context, ShowLoginMessage.class);
		intent.putExtra("score",(String)hash.get("score"));
		intent.putExtra("productid", (String)hash.get("productid"));
		intent.putExtra("time", (String)hash.get("time"));
		intent.putExtra("msg",(String)hash.get("msg") );
		Logger.log("showLogin=" +(String)hash.get("msg") );

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
