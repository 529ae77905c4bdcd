package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google's push client, which no registry serves: it turns the intents Android
 * hands a push receiver into the callbacks the app's service overrides, under the names it uses.
 * a(Context, Intent) a message, a(Context, String) registered, b(Context, String) unregistered,
 * c(Context, String) an error, d(Context, String) a recoverable error, a(Context, int) deleted
 * messages, a(Context) the sender ids.
 */
public abstract class GCMBaseIntentService extends IntentService {
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			String regId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			if (regId != null) {
				GCMRegistrar.setRegistrationId(context, regId);
				a(context, regId);
			} else if (intent.getStringExtra("unregistered") != null) {
				String old = GCMRegistrar.getRegistrationId(context);
				GCMRegistrar.setRegistrationId(context, "");
				b(context, old);
			} else if (error != null && !d(context, error)) {
				c(context, error);
			}
		} else if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
			String total = intent.getStringExtra("total_deleted");
			a(context, total == null ? 0 : Integer.parseInt(total));
		} else {
			a(context, intent);
		}
	}

	protected abstract void a(Context context, Intent intent);

	protected abstract void a(Context context, String registrationId);

	protected abstract void b(Context context, String registrationId);

	public abstract void c(Context context, String errorId);

	/** A recoverable error: true lets the client try again, so c is not called. */
	protected boolean d(Context context, String errorId) {
		return true;
	}

	protected void a(Context context, int total) {
	}

	protected String[] a(Context context) {
		return new String[0];
	}
}
