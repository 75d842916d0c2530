/*
 * Checks the Messages screen after AppHarness.freshStart. The downloaded list must come to include
 * Welcome, a sent message must show up in the list with a Message sent toast, and a blank heading
 * must be refused with Message not sent. send() picks MENU_SEND, fills the dialog's first two
 * EditText children with the heading and description, and presses its positive button.
 */
package com.raldetra.kannur;

import static com.raldetra.kannur.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.freshStart();
	}

	/**
	 * Reads text1 of each row view the adapter builds, so the list's data is seen without waiting
	 * for the ListView to lay out.
	 */
	private static List<String> headings(Messages messages) {
		ListView list = (ListView) messages.findViewById(android.R.id.list);
		List<String> headings = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			headings.add(((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(android.R.id.text1)).getText().toString());
		return headings;
	}

	private static void send(Messages messages, String heading, String description) {
		messages.onOptionsItemSelected(new RoboMenuItem(Messages.MENU_SEND));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
		((EditText) form.getChildAt(0)).setText(heading);
		((EditText) form.getChildAt(1)).setText(description);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void downloadsListsAndSendsMessages() throws Exception {
		Messages messages = Robolectric.setupActivity(Messages.class);
		waitFor(() -> headings(messages).contains("Welcome"));

		// nanoTime makes the heading unique, so the wait cannot be met by a message with the same
		// heading sent earlier.
		String heading = "Meeting " + System.nanoTime();
		send(messages, heading, "At the hall, 5 pm");
		waitFor(() -> headings(messages).contains(heading));
		assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMessageWithoutHeadingIsRefused() throws Exception {
		Messages messages = Robolectric.setupActivity(Messages.class);
		send(messages, " ", "no heading");
		// The toast may come after the send returns, so the test waits for any toast before
		// checking its text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Message not sent", ShadowToast.getTextOfLatestToast());
	}
}
