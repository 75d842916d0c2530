/*
 * Covers start-up after AppHarness.freshStart. Online, Flash's registration intent is pushed, and
 * once AppController.gcm_reg holds, DashBoard_Blocks must open with four dashboard rows. Offline,
 * stored data opens the dashboard with no service started. PrefetchData is also run directly: a
 * broadcast with a loadingfinish extra must mark the end both when the data is current and when
 * the server is stopped. loadData must send the phone number unchanged in each request that
 * carries phone1.
 */
package com.raldetra.kannur;

import static com.raldetra.kannur.AppHarness.app;
import static com.raldetra.kannur.AppHarness.nextStarted;
import static com.raldetra.kannur.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.android.gcm.GCMRegistrar;
import com.raldetra.kannur.app.AppController;
import com.raldetra.kannur.data.MySQLiteHelper;
import com.raldetra.kannur.data.PrefetchData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.freshStart();
	}

	/**
	 * Matches any broadcast recorded so far with a loadingfinish extra, whatever its value, so a
	 * test that has already loaded once must clear the recorded broadcasts first.
	 */
	private static void awaitLoadingFinished() throws InterruptedException {
		waitFor(() -> shadowOf(app()).getBroadcastIntents().stream()
				.anyMatch(i -> i.hasExtra("loadingfinish")));
	}

	@Test
	public void onlineStartRegistersForPushLoadsTheServerDataAndOpensTheDashboard() throws Exception {
		AppHarness.topActivity(Flash.class);
		ActivityController<Flash> flash = Robolectric.buildActivity(Flash.class).setup();

		// the push client hands the new id to the app's push service
		Intent registration = shadowOf(app()).getNextStartedService();
		AppHarness.push(registration);
		waitFor(() -> AppController.gcm_reg);
		assertEquals(GCMRegistrar.getRegistrationId(app()), AppController.gcm_key);

		Intent dashboard = AppHarness.awaitStarted();
		assertEquals(DashBoard_Blocks.class.getName(), dashboard.getComponent().getClassName());
		assertEquals(4, AppHarness.dashboardRows());
		assertTrue(flash.get().isFinishing());
	}

	@Test
	public void offlineStartOpensTheStoredDashboard() throws Exception {
		AppHarness.prefetch();
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);

		Robolectric.buildActivity(Flash.class).setup();

		assertEquals(DashBoard_Blocks.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(null, shadowOf(app()).getNextStartedService());
	}

	@Test
	public void anUpToDateAppFinishesLoadingWithoutFetchingTheDataAgain() throws Exception {
		AppHarness.prefetch();
		MySQLiteHelper db = new MySQLiteHelper(app());
		db.open();
		// Because the tables are emptied after a full prefetch, zero dashboard rows afterwards
		// shows that the second run fetched nothing.
		db.cleartables();
		db.close();
		// Drops the prefetch's own loadingfinish broadcast, so the wait sees only the one from
		// this run.
		shadowOf(app()).clearBroadcastIntents();

		new PrefetchData(app(), null, null, "mdpi").execute();
		awaitLoadingFinished();
		assertEquals(0, AppHarness.dashboardRows());
	}

	@Test
	public void anUnreachableServerStillFinishesLoading() throws Exception {
		AppController.gcm_key = "test";
		StubServer.stop();
		try {
			new PrefetchData(app(), null, null, "mdpi").execute();
			awaitLoadingFinished();
		} finally {
			StubServer.start();
		}
	}

	@Test
	public void theRegisteredNumberReachesTheServerAsTyped() throws Exception {
		List<String> sent = new ArrayList<>();
		app().getRequestQueue().addRequestFinishedListener(request -> {
			if (request.getUrl().contains("phone1="))
				sent.add(request.getUrl());
		});
		Flash flash = Robolectric.buildActivity(Flash.class).setup().get();
		AppController.phoneNumber1 = "+919876543210";
		AppController.gcm_reg = true;
		AppController.gcm_key = "test";
		flash.loadData("160");

		waitFor(() -> sent.size() >= 3);
		// getQueryParameter decodes a bare + as a space, so this holds only if the plus was
		// percent-encoded in each URL.
		for (String url : sent)
			assertEquals("+919876543210", Uri.parse(url).getQueryParameter("phone1"));
	}
}
