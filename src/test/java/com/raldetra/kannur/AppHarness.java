package com.raldetra.kannur;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.raldetra.kannur.app.AppController;
import com.raldetra.kannur.data.MySQLiteHelper;
import com.raldetra.kannur.data.PrefetchData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared steps of the tests: the stub server, the device state and waiting for replies. */
final class AppHarness {

	private AppHarness() {
	}

	static AppController app() {
		return (AppController) RuntimeEnvironment.getApplication();
	}

	/** Starts the stub server and resets the app's static state, as a fresh process would. */
	static void freshStart() throws Exception {
		StubServer.start();
		AppController.gcm_reg = false;
		AppController.gcm_key = null;
		AppController.phoneNumber1 = "9876543210";
	}

	/** Runs the main looper until the condition holds, while replies come from the server. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The task on top, as the system reports it to the push service. */
	static void topActivity(Class<?> activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app(), activity);
		ShadowActivityManager am = shadowOf(
				(ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE));
		am.setTasks(Collections.singletonList(task));
	}

	/** Fills the database from the server the way Flash does at start. */
	static void prefetch() throws Exception {
		freshStart();
		AppController.gcm_key = "test";
		new PrefetchData(app(), null, null, "mdpi").execute();
		waitFor(() -> dashboardRows() == 4);
	}

	static int dashboardRows() {
		MySQLiteHelper db = new MySQLiteHelper(app());
		db.open();
		int n = db.getDashboard().getCount();
		db.close();
		return n;
	}

	/** Deletes the rows that match, as a change of the server's data would. */
	static void deleteRows(String table, String where, String... args) {
		MySQLiteHelper db = new MySQLiteHelper(app());
		db.open().getWritableDatabase().delete(table, where, args);
		db.close();
	}

	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Waits for the next activity that the app starts. */
	static Intent awaitStarted() throws InterruptedException {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted()) != null);
		return started[0];
	}

	/** Hands an intent to the app's push service, as the push client does. */
	static void push(Intent intent) {
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}
}
