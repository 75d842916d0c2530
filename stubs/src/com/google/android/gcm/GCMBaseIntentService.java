/*
 * Stand-in for the GCM client library's base service (not served by any registry).
 * It hands a registration intent to onRegistered and a received message to
 * onMessage (or onDeletedMessages), as the push service's intents would.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_ERROR = "error";
	public static final String EXTRA_MESSAGE_TYPE = "message_type";
	public static final String EXTRA_TOTAL_DELETED = "total_deleted";
	public static final String VALUE_DELETED_MESSAGES = "deleted_messages";

	/**
	 * senderIds is ignored in this stub, unlike the GCM client library, which keeps them.
	 */
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			String error = intent.getStringExtra(EXTRA_ERROR);
			String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
			String regId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
			// Every error goes straight to onError in this stub; the GCM client library first
			// offers SERVICE_NOT_AVAILABLE to onRecoverableError and retries with backoff.
			if (error != null) {
				onError(context, error);
			} else if (unregistered != null) {
				context.getSharedPreferences(GCMRegistrar.PREFS, Context.MODE_PRIVATE)
						.edit().remove(GCMRegistrar.PROPERTY_REG_ID).commit();
				onUnregistered(context, unregistered);
			} else {
				context.getSharedPreferences(GCMRegistrar.PREFS, Context.MODE_PRIVATE)
						.edit().putString(GCMRegistrar.PROPERTY_REG_ID, regId).commit();
				onRegistered(context, regId);
			}
		} else if (ACTION_RECEIVE.equals(intent.getAction())) {
			if (VALUE_DELETED_MESSAGES.equals(intent.getStringExtra(EXTRA_MESSAGE_TYPE))) {
				String total = intent.getStringExtra(EXTRA_TOTAL_DELETED);
				onDeletedMessages(context, total == null ? 0 : Integer.parseInt(total));
			} else {
				onMessage(context, intent);
			}
		}
	}
}
