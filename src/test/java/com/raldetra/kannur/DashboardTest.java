/*
 * Robolectric tests of the dashboard screens and of how one is chosen. Most tests fill the
 * database from the stub server through AppHarness.prefetch, start a dashboard, check its button
 * texts and tap buttons to read the intent each one starts. The rest cover DashBoard_Select's
 * choice, the About and Disclaimer menu items, and an empty database.
 */
package com.raldetra.kannur;

import static com.raldetra.kannur.AppHarness.app;
import static com.raldetra.kannur.AppHarness.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.raldetra.kannur.data.MySQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/**
	 * Clicks the button, then runs the main looper through three seconds of simulated time so work
	 * the click posts can run. It returns the next started intent, or null if none was started.
	 */
	private static Intent tap(Activity dashboard, int button) {
		dashboard.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return nextStarted();
	}

	@Test
	public void blocksShowTheStoredEntriesAndStartTheirTargets() throws Exception {
		AppHarness.prefetch();
		DashBoard_Blocks blocks = Robolectric.setupActivity(DashBoard_Blocks.class);

		assertEquals("Directory", ((Button) blocks.findViewById(R.id.button1)).getText().toString());
		assertEquals("Messages", ((Button) blocks.findViewById(R.id.button4)).getText().toString());
		// Tapping the second block must start the contacts action for dashboard row 2, with the
		// dashboard extra set to true.
		Intent open = tap(blocks, R.id.button2);
		assertEquals("kannurcontacts", open.getAction());
		assertEquals("2", open.getStringExtra("id"));
		assertTrue(open.getBooleanExtra("dashboard", false));

		blocks.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
		assertEquals(About_Click.class.getName(), nextStarted().getComponent().getClassName());
		blocks.onOptionsItemSelected(new RoboMenuItem(R.id.action_disclaimer));
		assertEquals(Disclaimer_Click.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void listIsChosenByTheDashboardSettingAndStartsTargets() throws Exception {
		AppHarness.prefetch();
		MySQLiteHelper db = new MySQLiteHelper(app());
		db.open();
		// Writing the setting and reading it back through getDashboardItems checks that the stored
		// value reaches DashBoard_Select.
		db.insertSettings("dashboard", "list");
		assertEquals(DashBoard_List.class, new DashBoard_Select().DashBoard_Activity(db.getDashboardItems()));
		db.close();

		DashBoard_List list = Robolectric.setupActivity(DashBoard_List.class);
		Intent open = tap(list, R.id.button3);
		assertEquals("kannurgallery", open.getAction());
		assertEquals("3", open.getStringExtra("id"));
	}

	@Test
	public void fewerThanFourEntriesFillTheirSlotsAndHideTheRest() throws Exception {
		AppHarness.prefetch();
		// With row 4 deleted only three entries remain, so the fourth slot must be hidden in both
		// layouts while the first three still work.
		AppHarness.deleteRows("Dashboard", "_id=?", "4");

		DashBoard_Blocks blocks = Robolectric.setupActivity(DashBoard_Blocks.class);
		assertEquals("Photos", ((Button) blocks.findViewById(R.id.button3)).getText().toString());
		assertEquals(View.INVISIBLE, blocks.findViewById(R.id.button4).getVisibility());
		DashBoard_List list = Robolectric.setupActivity(DashBoard_List.class);
		assertEquals(View.INVISIBLE, list.findViewById(R.id.border4).getVisibility());
		assertEquals("kannurgallery", tap(list, R.id.button3).getAction());
	}

	@Test
	public void dashboardChoiceDefaultsToBlocks() {
		DashBoard_Select select = new DashBoard_Select();
		assertEquals(DashBoard_Blocks.class, select.DashBoard_Activity("blocks"));
		assertEquals(DashBoard_Blocks.class, select.DashBoard_Activity(null));
		// Letter case and surrounding spaces are ignored, and null or any other value falls back
		// to blocks.
		assertEquals(DashBoard_List.class, select.DashBoard_Activity(" LIST "));
	}

	@Test
	public void emptyDashboardClosesWithAMessage() {
		// There is no prefetch here, so the database holds no dashboard rows. The activity must
		// finish and broadcast a message that starts with Dashboard Empty.
		DashBoard_Blocks blocks = Robolectric.setupActivity(DashBoard_Blocks.class);
		assertTrue(blocks.isFinishing());
		Intent message = shadowOf(app()).getBroadcastIntents().get(0);
		assertTrue(message.getStringExtra("message").startsWith("Dashboard Empty"));
	}

	@Test
	public void aboutAndDisclaimerScreensOpen() {
		Robolectric.setupActivity(About_Click.class);
		Disclaimer_Click disclaimer = Robolectric.setupActivity(Disclaimer_Click.class);
		assertEquals("Disclaimer", disclaimer.getSupportActionBar().getTitle());
	}
}
