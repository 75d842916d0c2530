/*
 * Builds Flash, hands the service intent it started to AppHarness.push and waits for
 * AppController.gcm_reg. It then builds DashBoard_Blocks from the intent AppHarness.awaitStarted
 * returns and prints the visible text of both screens to standard output.
 */
package com.raldetra.kannur;

import static com.raldetra.kannur.AppHarness.app;
import static com.raldetra.kannur.AppHarness.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldetra.kannur.app.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: launches Flash as the launcher would and prints each screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		AppHarness.freshStart();
		AppHarness.topActivity(Flash.class);
		Activity flash = Robolectric.buildActivity(Flash.class).setup().get();
		print(flash);
		Intent registration = shadowOf(app()).getNextStartedService();
		AppHarness.push(registration);
		waitFor(() -> AppController.gcm_reg);
		print(Robolectric.buildActivity(DashBoard_Blocks.class, AppHarness.awaitStarted()).setup().get());
	}

	/**
	 * Prints a header line with the screen's simple class name, then the text found under its
	 * decor view.
	 */
	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Walks the tree depth first, each parent before its children; only TextViews that are shown
	 * and not empty print, so hidden or blank labels leave no line.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
