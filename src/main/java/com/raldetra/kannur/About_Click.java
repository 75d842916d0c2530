/*
 * Shows the About screen, with an action bar titled About that has an up arrow, and two text views
 * holding HTML anchors that open when tapped. Pressing the up arrow reads the stored dashboard
 * name from the database, maps it to an activity class through DashBoard_Select, and starts that
 * activity. Up therefore leads to whichever dashboard is configured.
 */
package com.raldetra.kannur;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldetra.kannur.data.MySQLiteHelper;

public class About_Click extends ActionBarActivity {
	TextView trletz, ripples;
	RelativeLayout about_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_click);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("About");
		
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_About);
		this.trletz = (TextView) this.findViewById(R.id.trletz);
		this.ripples = (TextView) this.findViewById(R.id.ripples);

		trletz.setClickable(true);
		// LinkMovementMethod is what makes the anchor spans built by Html.fromHtml respond to
		// taps; setClickable alone would not open the link.
		trletz.setMovementMethod(LinkMovementMethod.getInstance());
		String text = "<a href='http://studio.example'>http://studio.example</a>";
		trletz.setText(Html.fromHtml(text));
		ripples.setClickable(true);
		ripples.setMovementMethod(LinkMovementMethod.getInstance());
		String te = "<a href='http://www.developer.example'> http://developer.example </a>";
		ripples.setText(Html.fromHtml(te));
		Log.i("AboutScreen", te);
	}

	/* Giving the action to the menu option in the action bar */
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

		// Every case breaks out of the switch rather than returning, so the result always comes
		// from the superclass, even for the items handled here.
		return super.onOptionsItemSelected(item);
	}

	/* Method to make the Dashboard as the home screen */
	private void DashBoardItems() {
		String dashboard_name;
		// The database stays open only long enough to read the dashboard name, and is closed
		// before the activity class is resolved and started.
		MySQLiteHelper db = new MySQLiteHelper(this);
		db.open();
		dashboard_name = db.getDashboardItems();
		db.close();
		DashBoard_Select dashboardSelect = new DashBoard_Select();
		Class dashboardActivity = dashboardSelect.DashBoard_Activity(dashboard_name);
		Intent intent = new Intent(getApplicationContext(), dashboardActivity);
		startActivity(intent);
	}
}
