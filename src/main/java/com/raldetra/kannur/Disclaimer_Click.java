/*
 * Shows the disclaimer text in a padded TextView under a titled action bar with an Up button. Up
 * reads the stored dashboard setting and opens whichever dashboard DashBoard_Select picks for it.
 */
package com.raldetra.kannur;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.raldetra.kannur.data.MySQLiteHelper;

public class Disclaimer_Click extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(32, 32, 32, 32);
		text.setText(R.string.disclaimer);
		setContentView(text);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("Disclaimer");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The database is opened and closed around the single read, before the dashboard starts. A
		// missing or unrecognised setting still opens DashBoard_Blocks.
		if (item.getItemId() == android.R.id.home) {
			MySQLiteHelper db = new MySQLiteHelper(this);
			db.open();
			String dashboard_name = db.getDashboardItems();
			db.close();
			startActivity(new Intent(getApplicationContext(),
					new DashBoard_Select().DashBoard_Activity(dashboard_name)));
		}
		return super.onOptionsItemSelected(item);
	}
}
