/*
 * Lists the contacts that belong to one entity record. The entity id comes from the launching
 * intent, either as a string or as an int extra. getData opens the database, reads that entity's
 * property and value pairs, and sorts the values by property name into image, name, relation and
 * phone lists. It then pairs those lists by position into ContactModel objects, which
 * ContactAdapter renders in the list. The up button resolves the configured dashboard activity
 * through the database and DashBoard_Select, and starts it.
 */
package com.raldetra.kannur;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldetra.kannur.adapter.ContactAdapter;
import com.raldetra.kannur.data.MySQLiteHelper;
import com.raldetra.kannur.model.ContactModel;
import com.raldetra.kannur.utils.EntityUtils;

import java.util.ArrayList;

public class Contacts extends ActionBarActivity {
	ListView view = null;
	ContactAdapter adapter;
	ArrayList<ContactModel> contacts;
	RelativeLayout outerLayout;
	/**
	 * Entity id from the intent. A value of 0 means no id was given or it could not be read;
	 * getData then shows a toast and returns an empty list.
	 */
	int id;
	/**
	 * True when the launching intent sets the dashboard extra, as the dashboard tiles do;
	 * otherwise it stays false.
	 */
	boolean dashboard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("Contacts");
		ab.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));

		setContentView(R.layout.simple_list);

		view = (ListView) findViewById(android.R.id.list);

		outerLayout = (RelativeLayout) findViewById(R.id.outerlayout1);

		// The global EntityUtils.showbgImage switch chooses between a blurred image and a flat
		// color for the background.
		if (EntityUtils.showbgImage)
			outerLayout
					.setBackgroundDrawable(EntityUtils.getBlurredImage(this));
		else
			outerLayout.setBackgroundColor(EntityUtils.getBgColor());

		// Integer.parseInt handles an id sent as a string. If that string is null or not numeric,
		// parseInt throws NumberFormatException and the int extra is tried instead, with 0 as the
		// default.
		if (getIntent().hasExtra("id")) {
			try {
				id = Integer.parseInt(getIntent().getStringExtra("id"));
			} catch (NumberFormatException e) {
				id = getIntent().getIntExtra("id", 0);
				e.printStackTrace();
			}
		}
		if (getIntent().hasExtra("dashboard"))
			dashboard = getIntent().getBooleanExtra("dashboard", false);
		// Data is loaded in onCreate before the adapter is built, so the list is complete when it
		// is first shown.
		contacts = getData();
		// assigning values
		adapter = new ContactAdapter(Contacts.this,
				R.layout.members_listitem, contacts);
		view.setAdapter(adapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case android.R.id.home:
			DashBoardItems();
			break;

		case R.id.action_refresh:
			Toast.makeText(this, "Action refresh selected", Toast.LENGTH_SHORT)
					.show();
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void DashBoardItems() {
		String dashboard_name;
		MySQLiteHelper db = new MySQLiteHelper(this);
		db.open();
		dashboard_name = db.getDashboardItems();
		db.close();
		DashBoard_Select dashboardSelect = new DashBoard_Select();
		Class dashboardActivity = dashboardSelect.DashBoard_Activity(dashboard_name);
		Intent intent = new Intent(getApplicationContext(), dashboardActivity);
		startActivity(intent);
	}

	/**
	 * Properties and values are read as two lists and paired by index, so properties.get(i) names
	 * the value at values.get(i).
	 */
	private ArrayList<ContactModel> getData() {
		ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
		if (id != 0) {

			MySQLiteHelper helper = new MySQLiteHelper(this);
			helper.open();
			Cursor cursor = helper.getEntityContents(id);

			ArrayList<String> properties = EntityUtils
					.getProperties(cursor);
			ArrayList<String> values = EntityUtils.getValues(cursor);
			cursor.close();

			ArrayList<String> imgs = null;
			ArrayList<String> names = null;
			ArrayList<String> descs = null;
			ArrayList<String> phnos = null;

			// The four lists are created only when at least one property exists; otherwise names
			// stays null and no contacts are built.
			if (properties != null && properties.size() > 0) {

				imgs = new ArrayList<>();
				names = new ArrayList<>();
				descs = new ArrayList<>();
				phnos = new ArrayList<>();
			}
			for (int i = 0; i < properties.size(); i++) {

				String property = properties.get(i);
				// Property names are matched ignoring case, and rows with any other property are
				// skipped. For example, properties [names, phones, names] with values [A, 111, B]
				// give names [A, B] and phones [111].
				if (property.equalsIgnoreCase("images"))
					imgs.add(values.get(i));
				else if (property.equalsIgnoreCase("names"))
					names.add(values.get(i));
				else if (property.equalsIgnoreCase("relations"))
					descs.add(values.get(i));
				else if (property.equalsIgnoreCase("phones"))
					phnos.add(values.get(i));
			}
			// One contact is built per name, taking the j-th image, relation and phone. A list
			// shorter than names leaves that field unset: in the example above, A gets phone 111
			// and B gets no phone.
			if (names != null)
				for (int j = 0; j < names.size(); j++) {
					ContactModel contact = new ContactModel();
					if (imgs.size() > j)
						contact.setImage_url(imgs.get(j));
					if (names.size() > j)
						contact.setName(names.get(j));
					if (descs.size() > j)
						contact.setDesc(descs.get(j));
					if (phnos.size() > j)
						contact.setPhno(phnos.get(j));

					contacts.add(contact);
				}

			// The helper is closed inside the id != 0 branch, which is the only branch that opened
			// it.
			helper.close();

		} else
			Toast.makeText(this, "details empty", Toast.LENGTH_LONG).show();
		return contacts;
	}

}
