/*
 * Receives GCM callbacks. Registration stores the id in the "indigo" preferences and in
 * AppController.gcm_key and gcm_reg, which Flash.loadData checks. If Flash is on top, it sends it
 * a "loading" broadcast so loading restarts. Incoming and deleted-message events become
 * notifications that reopen Flash with update_type and menu_id extras.
 */
package com.raldetra.kannur;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.raldetra.kannur.app.AppController;

import java.util.Date;
import java.util.List;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "From GCMIntentService";
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	int i = 0;
	
	public GCMIntentService() {
		// The base service uses this sender id to accept GCM intents.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		AppController.displayMessage(context, "Your device is registred with GCM");
		
			prefs = this.getSharedPreferences("indigo", Context.MODE_PRIVATE);
			editor = prefs.edit();
			editor.putString("gcmkey", registrationId);
			editor.commit();
		AppController.gcm_key = registrationId;
		AppController.gcm_reg = true;
		
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) returns at most the front task. Its top activity is compared with
		// Flash by class name, so the broadcast is sent only while the splash screen is showing.
		List<ActivityManager.RunningTaskInfo> alltasks = am.getRunningTasks(1);
		ActivityManager.RunningTaskInfo aTask = alltasks.get(0);
		
       if (aTask.topActivity.getClassName().equals("com.raldetra.kannur.Flash")) {	
    	   Intent intent = new Intent("com.raldetra.kannur.DISPLAY_MESSAGE");
    	   intent.putExtra("loading", true);
    	   context.sendBroadcast(intent);
       }
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		prefs = this.getSharedPreferences("indigo", Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.remove("gcmkey");
		editor.commit();
		// Clearing both values makes later loadData calls skip loading until a new registration
		// arrives.
		AppController.gcm_key = null;
		AppController.gcm_reg = false;
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		// Only the message text is shown; update_type and menu_id ride along so that Flash can
		// route to the pushed content.
		String message = intent.getExtras().getString("message");
		String updateType = intent.getExtras().getString("update_type");
		String menuID = intent.getExtras().getString("menu_id");

		generateNotification(context, message, updateType, menuID);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		// Example: total 3 gives "gcm_deleted 3 message(s)". The empty type and menu id make Flash
		// treat the tap as a plain launch.
		String message = "gcm_deleted " + total + " message(s)";
		generateNotification(context, message, "", "");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		AppController.displayMessage(context, "Something went wrong!");
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		// Returns the base class's decision unchanged; only the logging is added.
		return super.onRecoverableError(context, errorId);
	}

   private static void generateNotification(Context context, String message, String updateType, String menuID) {
	    int icon = R.drawable.ic_launcher;
	    long when = System.currentTimeMillis();
	    NotificationManager notificationManager = (NotificationManager)
	        context.getSystemService(Context.NOTIFICATION_SERVICE);
	    
	    String title = context.getString(R.string.app_name);
	    
	    // The tap reopens Flash rather than the target screen, and Flash uses the extras to route.
	    Intent notificationIntent = new Intent(context, Flash.class);
		
	    notificationIntent.putExtra("update_type", updateType);
	    notificationIntent.putExtra("menu_id", menuID);
	    
	    // NEW_TASK is needed because the start comes from a service context. NO_HISTORY keeps the
	    // splash off the back stack, and CLEAR_TOP with SINGLE_TOP reuses an existing top
	    // instance.
	    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
	    		|Intent.FLAG_ACTIVITY_SINGLE_TOP 
	    		|Intent.FLAG_ACTIVITY_NEW_TASK 
	    		|Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    Date d = new Date();
	    
	    // Whole seconds since the epoch, so taps from different seconds get separate
	    // PendingIntents instead of reusing one with older extras. For example, 5,432,100 ms gives
	    // request code 5,432.
	    int requestCode = (int) (d.getTime()/1000);
	    PendingIntent intent =
	        PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
	    // Creating a channel whose id already exists does not add a second channel, so calling
	    // this for every notification is harmless.
	    notificationManager.createNotificationChannel(new NotificationChannel(
	        "messages", title, NotificationManager.IMPORTANCE_DEFAULT));
	    Notification notification = new Notification.Builder(context, "messages")
	        .setSmallIcon(icon).setWhen(when).setTicker(message)
	        .setContentTitle(title).setContentText(message)
	        .setContentIntent(intent).setAutoCancel(true).build();
	    
	    // Play default notification sound
	    notification.defaults |= Notification.DEFAULT_SOUND;

	    // Vibrate
	    notification.defaults |= Notification.DEFAULT_VIBRATE;
	    // The fixed id 0 means each new notification replaces the previous one rather than
	    // stacking.
	    notificationManager.notify(0, notification);     

	}

}
