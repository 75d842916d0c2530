/*
 * Feeds GCM intents to the app through AppHarness.push after freshStart and
 * topActivity(Flash.class). A RECEIVE intent of update_type message must post exactly one
 * notification with its text, and the notification's tap intent must target Flash. Building Flash
 * from that intent starts a service whose intent is pushed in turn, and Messages must be the next
 * activity started. A REGISTRATION intent with an error extra must make Flash's infoText show the
 * failure.
 */
package com.raldetra.kannur;

import static com.raldetra.kannur.AppHarness.app;
import static com.raldetra.kannur.AppHarness.push;
import static com.raldetra.kannur.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.freshStart();
		AppHarness.topActivity(Flash.class);
	}

	@Test
	public void aPushedMessageIsNotifiedAndItsTapOpensTheMessagesAfterTheUpdate() throws Exception {
		push(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("message", "Hello").putExtra("update_type", "message"));
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
		waitFor(() -> notifications.size() == 1);
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TEXT));

		// getSavedIntent reads the intent inside the PendingIntent without sending it.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Flash.class.getName(), tap.getComponent().getClassName());
		Robolectric.buildActivity(Flash.class, tap).setup();
		push(shadowOf(app()).getNextStartedService());

		assertEquals(Messages.class.getName(),
				AppHarness.awaitStarted().getComponent().getClassName());
	}

	@Test
	public void aFailedPushRegistrationIsShownOnTheStartScreen() throws Exception {
		ActivityController<Flash> flash = Robolectric.buildActivity(Flash.class).setup();
		// Flash's own registration service intent is taken off the queue and not pushed, so the
		// registration pushed next is the one carrying the error.
		shadowOf(app()).getNextStartedService();
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.putExtra("error", "SERVICE_NOT_AVAILABLE"));

		TextView info = flash.get().findViewById(R.id.infoText);
		waitFor(() -> "Something went wrong!".equals(info.getText().toString()));
	}
}
