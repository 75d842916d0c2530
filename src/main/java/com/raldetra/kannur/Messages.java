/*
 * Lists stored messages and lets the user post a new one. The list is first drawn from the local
 * database. A download MessageOps then runs, and onServiceFinish redraws the list from the
 * database. Sending passes heading and description parameters to an upload MessageOps. Its
 * onPostExecute shows the result and, on success, starts another download so the new message
 * appears.
 */
package com.raldetra.kannur;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.raldetra.kannur.data.MessageOps;
import com.raldetra.kannur.data.MySQLiteHelper;
import com.raldetra.kannur.interfaces.OnServiceFinishListener;
import com.raldetra.kannur.model.MessageModel;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;

public class Messages extends ActionBarActivity implements OnServiceFinishListener {

	static final int MENU_SEND = 1;
	ListView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("Messages");
		setContentView(R.layout.simple_list);
		view = (ListView) findViewById(android.R.id.list);
		// Showing the stored rows before the download fills the screen even when the download is
		// slow or fails.
		showMessages();
		download();
	}

	private void download() {
		MessageOps ops = new MessageOps(this, MessageOps.MESSAGE_DOWNLOAD);
		ops.initServiceFinishListener();
		ops.execute();
	}

	@Override
	public void onServiceFinish() {
		showMessages();
	}

	private void showMessages() {
		MySQLiteHelper db = new MySQLiteHelper(this);
		db.open();
		ArrayList<MessageModel> msgs = db.getMessages();
		db.close();
		// Each message becomes a map with the keys head and desc, which the SimpleAdapter binds to
		// text1 and text2 of the two-line platform row. An empty table gives an empty list.
		ArrayList<HashMap<String, String>> rows = new ArrayList<>();
		for (MessageModel msg : msgs) {
			HashMap<String, String> row = new HashMap<>();
			row.put("head", msg.getHead());
			row.put("desc", msg.getDesc());
			rows.add(row);
		}
		view.setAdapter(new SimpleAdapter(this, rows,
				android.R.layout.simple_list_item_2, new String[] { "head", "desc" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_SEND, Menu.NONE, "Send");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_SEND) {
			final EditText heading = new EditText(this);
			heading.setHint("Heading");
			final EditText description = new EditText(this);
			description.setHint("Message");
			LinearLayout form = new LinearLayout(this);
			form.setOrientation(LinearLayout.VERTICAL);
			form.addView(heading);
			form.addView(description);
			new AlertDialog.Builder(this).setTitle("Send message").setView(form)
					.setPositiveButton("Send", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Both fields are read when Send is pressed, so empty fields are
							// passed on as empty strings.
							send(heading.getText().toString(), description.getText().toString());
						}
					}).setNegativeButton("Cancel", null).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void send(String heading, String description) {
		// The anonymous subclass overrides onPostExecute, so this upload reports through a toast
		// rather than a finish listener. The result is unboxed, so it must not be null.
		MessageOps ops = new MessageOps(this, MessageOps.MESSAGE_UPLOAD) {
			@Override
			protected void onPostExecute(Boolean sent) {
				Toast.makeText(Messages.this, sent ? "Message sent" : "Message not sent",
						Toast.LENGTH_SHORT).show();
				if (sent)
					download();
			}
		};
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("heading", heading));
		params.add(new BasicNameValuePair("description", description));
		ops.setParams(params);
		ops.execute();
	}
}
