/*
 * Full-screen swipeable image viewer. The caller passes a String[] "urls" extra and an optional
 * "position" int, which defaults to 0 and selects the first page. With no URLs it shows a toast
 * and leaves the pager empty. The home action opens the dashboard chosen from stored settings, in
 * the same way as Flash.
 */
package com.raldetra.kannur;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.raldetra.kannur.adapter.ViewPagerAdapter;
import com.raldetra.kannur.data.MySQLiteHelper;

public class FullImage extends ActionBarActivity {

	ViewPager viewPager;
	String[] urls = null;

	String[] data;
	PagerAdapter adapter;
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_image);
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.hide();
		}

		viewPager = (ViewPager) findViewById(R.id.pager);

		if (getIntent().hasExtra("urls")) {
			// The position is read only alongside "urls", so without that extra it stays 0.
			data = (String[]) getIntent().getExtras().get("urls");
			position = getIntent().getIntExtra("position", 0);
		}

		if (data != null && data.length > 0) {
			adapter = new ViewPagerAdapter(this, data);

			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(position);
		} else {
			Toast.makeText(getBaseContext(), "Image not available",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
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

		// Every item, handled or not, is still passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Reads the stored dashboard name and launches the Activity class that DashBoard_Select maps
	 * it to.
	 */
	private void DashBoardItems() {
		
		MySQLiteHelper db = new MySQLiteHelper(this);
		db.open();
		String dashboard_name = db.getDashboardItems();

		db.close();
		
		
		DashBoard_Select dashboardSelect = new DashBoard_Select();
		
		
		Class dashboardActivity = dashboardSelect.DashBoard_Activity(dashboard_name);

		
		Intent i = new Intent(getApplicationContext(),
				dashboardActivity);
		startActivity(i);

		
	}
}
