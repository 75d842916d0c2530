/*
 * Shows a grid of image thumbnails for one entity whose id comes from the launching intent.
 * onCreate styles the action bar and background, reads the id, then builds the grid adapter over
 * the list that getData returns. getData starts a GalleryDetails task, which reads the entity's
 * property/value rows from MySQLiteHelper, splits the comma-separated images, thumbnails and names
 * values, and turns each thumbnail position into an ImageItem. The Up button asks the database
 * which dashboard is current and starts that dashboard's activity.
 */
package com.raldetra.kannur;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldetra.kannur.adapter.GridViewAdapter;
import com.raldetra.kannur.data.MySQLiteHelper;
import com.raldetra.kannur.model.ImageItem;
import com.raldetra.kannur.utils.EntityUtils;

import java.util.ArrayList;

public class Gallery extends ActionBarActivity {

	private GridView gridView;
	private GridViewAdapter customGridAdapter;
	MySQLiteHelper db;
	ArrayList<ImageItem> imageItems;
	RelativeLayout gallery_layout;
	int id;
	boolean dashboard;

	final ArrayList<ImageItem> gridItems = new ArrayList<ImageItem>();
	protected ProgressDialog progressDialog;

	public Gallery() {
		// The helper is created in the constructor, before onCreate, so it is already set when the
		// background task opens it.
		db = new MySQLiteHelper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowTitleEnabled(true);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setTitle("Gallery");
		bar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));
		gallery_layout = (RelativeLayout) findViewById(R.id.gallery_layout);

		EntityUtils.checkBgSetup(this);

		// showbgImage is read after checkBgSetup and picks either a blurred image or a flat colour
		// for the layout.
		if (EntityUtils.showbgImage) {
			gallery_layout.setBackgroundDrawable(EntityUtils
					.getBlurredImage(this));
		} else {
			gallery_layout.setBackgroundColor(EntityUtils.getBgColor());
		}

		// The id extra may arrive as a String or an int. A missing String extra makes parseInt
		// throw NumberFormatException, so the int form is then read with 0 as its default. With no
		// extra at all, id stays 0, which the task treats as an empty gallery.
		if (getIntent().hasExtra("id")) {
			try {
				this.id = Integer.parseInt(getIntent().getStringExtra("id"));
			} catch (NumberFormatException e) {
				this.id = getIntent().getIntExtra("id", 0);
			}
		}

		if (getIntent().hasExtra("dashboard")) {
			dashboard = getIntent().getBooleanExtra("dashboard", false);
		}
		gridView = (GridView) findViewById(R.id.gridView);
		// getData starts the loading task and returns before that task has finished.
		imageItems = getData();
		customGridAdapter = new GridViewAdapter(this, R.layout.row_grid,
				imageItems);
		gridView.setAdapter(customGridAdapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Up leaves for the dashboard and refresh only shows a toast; both cases then fall through
		// to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				DashBoardItems();
				break;
			case R.id.action_refresh:
				Toast.makeText(this, "Action refresh selected",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads the current dashboard name and closes the connection before navigating.
	 * DashBoard_Select then maps that name to the activity class to start.
	 */
	private void DashBoardItems() {

		MySQLiteHelper db = new MySQLiteHelper(this);

		db.open();
		String dashboard_name = db.getDashboardItems();
		db.close();

		DashBoard_Select dashboardSelect = new DashBoard_Select();
		@SuppressWarnings("rawtypes")
		Class dashboardActivity = dashboardSelect.DashBoard_Activity(dashboard_name);
		Intent i = new Intent(getApplicationContext(), dashboardActivity);

		startActivity(i);
	}

	private ArrayList<ImageItem> getData() {

		new GalleryDetails().execute();

		return gridItems;
	}

	class GalleryDetails extends AsyncTask<Void, Integer, String> {

		// Filled in the background and handed to the grid's list on the main thread.
		final ArrayList<ImageItem> loaded = new ArrayList<ImageItem>();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... arg0) {

			// An id of 0 means none was supplied or parsed, so no query is run.
			if (id != 0) {
				db.open();
				Cursor c = db.getEntityContents(id);
				ArrayList<String> properties = EntityUtils
						.getProperties(c);
				ArrayList<String> values = EntityUtils
						.getValues(c);
				String[] imgs = null;
				String[] thumbs = null;
				String[] titles = null;

				// Index i pairs properties.get(i) with values.get(i). Only "images", "thumbnails"
				// and "names" are kept, each split on commas, so "\"a.jpg\",\"b.jpg\"" yields two
				// entries.
				for (int i = 0; i < properties.size(); i++) {

					String property = properties.get(i);

					if (property.equals("images")) {
						imgs = values.get(i).split(",");
					} else

					if (property.equals("thumbnails")) {
						thumbs = values.get(i).split(",");
					}

					else if (property.equals("names")) {
						titles = values.get(i).split(",");
					}
				}
				// Thumbnails set the item count. With 3 thumbnails and 2 names, the third item
				// gets an empty title. Double quotes are stripped from thumbnails and titles,
				// while image paths are passed on exactly as split.
				if (thumbs != null) {
					for (int i = 0; i < thumbs.length; i++) {
						thumbs[i] = thumbs[i].replace("\"", "");
						String title = "";
						if (titles != null && titles.length > i) {
							if (titles[i] != null) {
								title = titles[i];
								if (title != null && title.length() > 0) {
									title = title.replace("\"", "");
								}

							}
						}
						// Thumbnail, full image and title are matched by position i; with no full
						// image at i, the thumbnail stands in for it.
						ImageItem img = new ImageItem(thumbs[i], imgs != null && imgs.length > i ? imgs[i] : thumbs[i], title);
						loaded.add(img);
					}
				}
				db.close();
				if (thumbs == null)
					return "Gallery Empty";
			} else {
				return "Gallery Empty";
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null)
				Toast.makeText(getBaseContext(), result, Toast.LENGTH_SHORT).show();
			gridItems.addAll(loaded);
			customGridAdapter.notifyDataSetChanged();
		}

	}

}
