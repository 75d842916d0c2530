/*
 * Shows a searchable, nested list of menu buttons stored in MySQLiteHelper and navigates from
 * them. The current list lives in the static ActiveModels.menu_items, which is shared across
 * screens. onCreate reloads that list when opened from a dashboard, the search box replaces it
 * with filtered or reloaded rows, and Back walks up through db.goBack. currentIdHoler keeps a
 * parent id so Back can still step up when the list is empty. Item taps go through a
 * MenuItemClickListener built over the same adapter.
 */
package com.raldetra.kannur;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raldetra.kannur.adapter.MenuAdapter;
import com.raldetra.kannur.data.MySQLiteHelper;
import com.raldetra.kannur.listener.MenuItemClickListener;
import com.raldetra.kannur.model.ActiveModels;
import com.raldetra.kannur.model.MenuModel;
import com.raldetra.kannur.utils.EntityUtils;

import java.util.ArrayList;

public class Menus extends ActionBarActivity {

	RelativeLayout outer_layout;
	MenuAdapter mAdapter;
	ListView view = null;
	/**
	 * Static, so it survives across Menus instances; 0 means no parent id is saved.
	 */
	public static int currentIdHoler = 0;
	MenuItem menuItem;
	ArrayList<MenuModel> searchItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The feature must be requested before setContentView adds content. The action bar then
		// overlays the layout, which is why the list gets top padding below.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		ActionBar actionBar = getSupportActionBar();
		BitmapDrawable background = new BitmapDrawable(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.translusant_dark_overlay));
		background.setTileModeX(Shader.TileMode.REPEAT);
		actionBar.setBackgroundDrawable(EntityUtils
				.getActionBarBgImage(Menus.this));
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Menu");

		setContentView(R.layout.simple_list);

		outer_layout = (RelativeLayout) findViewById(R.id.outerlayout1);
		// showbgImage is read after checkBgSetup and picks a blurred image or a flat colour for
		// the outer layout.
		EntityUtils.checkBgSetup(this);

		if (EntityUtils.showbgImage) {
			findViewById(R.id.outerlayout1).setBackgroundDrawable(
					EntityUtils.ImageBlur(this));
		} else {
			findViewById(R.id.outerlayout1).setBackgroundColor(
					EntityUtils.getBgColor());
		}

		view = (ListView) findViewById(android.R.id.list);
		TypedValue tv = new TypedValue();

		// Push the list below the overlaid action bar
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			float bSize = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
			DisplayMetrics displaymetrics = new DisplayMetrics();

			// applyDimension with COMPLEX_UNIT_PX returns its value unchanged, so paddingTop
			// equals the theme's action bar height in pixels, e.g. 56dp at density 2 gives 112.
			int paddingTop = (int) TypedValue
					.applyDimension(
							TypedValue.COMPLEX_UNIT_PX,
							TypedValue.complexToDimensionPixelSize(tv.data,
									getResources().getDisplayMetrics()),
							displaymetrics);
			view.setPadding(10, paddingTop, 10, 0);
		}

		// When opened from a dashboard, the id extra must be a numeric String, since parseInt
		// throws otherwise. The buttons for that id replace the shared list. Without that extra,
		// the list is shown as the previous screen left it.
		if (getIntent().hasExtra("dashboard")) {
            MySQLiteHelper db = new MySQLiteHelper(this);
            db.open();
            ActiveModels.menu_items = db.getButtons(Integer.parseInt(getIntent().getStringExtra("id")));
            db.close();
		}
		// The adapter is built over the shared list, so later replacements of
		// ActiveModels.menu_items are pushed into it explicitly.
		mAdapter = new MenuAdapter(Menus.this, R.layout.centered_text,ActiveModels.menu_items);

		MenuItemClickListener listenr = new MenuItemClickListener(Menus.this,
				mAdapter);
		view.setOnItemClickListener(listenr);
		view.setAdapter(mAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainmenu, menu);

		SearchManager searchManager = (SearchManager) Menus.this
				.getSystemService(Context.SEARCH_SERVICE);
		// The action_refresh item carries a SearchView, configured from this activity's searchable
		// info.
		final SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(menu.findItem(R.id.action_refresh));
		menuItem = menu.findItem(R.id.action_refresh);

		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		searchView
				.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

					@Override
					public boolean onQueryTextSubmit(String arg0) {
						// Submitting only collapses the view, because filtering already happens on
						// each text change.
						searchView.setIconified(true);
						return true;
					}

					@Override
					public boolean onQueryTextChange(String arg0) {
						// A blank query reloads the full button list for the intent's id and
						// rebinds the adapter and click listener.
						if (arg0 != null && arg0.trim().length() <= 0) {
                            MySQLiteHelper db = new MySQLiteHelper(Menus.this);
                            db.open();
                            ActiveModels.menu_items = db.getButtons(Integer.parseInt(getIntent().getStringExtra("id")));
                            db.close();
							mAdapter.clear();
							if (mAdapter != null)
								mAdapter.setAdapater(ActiveModels.menu_items);

							MenuItemClickListener listenr = new MenuItemClickListener(
									Menus.this, mAdapter);
							view.setOnItemClickListener(listenr);
							view.setAdapter(mAdapter);

						} else {

							// Matching is a case-insensitive substring test on the trimmed text,
							// so "bus" matches "Bus Stand". The result becomes the shared list, so
							// each further keystroke filters the already narrowed items, and
							// position lookups into ActiveModels.menu_items match what is shown.
							searchItems = new ArrayList<MenuModel>();
							if (ActiveModels.menu_items != null
									&& ActiveModels.menu_items.size() > 0) {
							for (MenuModel spModel : ActiveModels.menu_items) {
									if (spModel.getText().trim()
											.toUpperCase()
											.contains(arg0.toUpperCase())) {
										searchItems.add(spModel);
									}
								}
								if (mAdapter != null)
									mAdapter.setAdapater(searchItems);
                                ActiveModels.menu_items = searchItems ;
								MenuItemClickListener listenr = new MenuItemClickListener(
										Menus.this, mAdapter);
								view.setOnItemClickListener(listenr);
								view.setAdapter(mAdapter);
							}
						}
						return true;
					}
				});

		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {

				// Returning false keeps the SearchView's default close handling.
				return false;
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				DashBoardItems();
				break;

			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads the current dashboard name, closes the connection, and starts the activity class that
	 * DashBoard_Select maps it to.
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

	/**
	 * Dispatches on the tapped button's target. "kannurmenu" loads the child buttons in place and
	 * saves the parent id in currentIdHoler. "kannurlink" opens the stored text as a URI with a
	 * VIEW intent. "kannurhtml" starts the target as an intent action, with the stored text as
	 * "url". Any other target is used as an intent action with the button id as the "id" extra.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {

		MenuModel b = ActiveModels.menu_items.get(position);
		String target = b.getTarget();
		if (target != null
				&& (target.equals("kannurmenu") || target.equals("kannurlink")
						|| target.equals("kannurhtml")||target.equals("kannurmagazin"))) {

			MySQLiteHelper db = new MySQLiteHelper(getBaseContext());
			if (target.equals("kannurmenu")) {

				db.open();
				ActiveModels.menu_items = db.getButtons(b.getId());
                Menus.currentIdHoler = b.getParent_id() ;
				db.close();
				mAdapter.clear();

				// The list was just cleared, so the adapter ends up holding exactly the child
				// buttons.
				addAll(mAdapter , ActiveModels.menu_items);
				mAdapter.notifyDataSetChanged();
			} else if (target.equals("kannurlink")) {

				db.open();
				String link = db.getText(b.getId());
				db.close();
				Intent i = new Intent("android.intent.action.VIEW");
				Uri uri = Uri.parse(link);
				i.setData(uri);
				startActivity(i);
			} else if (target.equals("kannurhtml")) {
				String target_class = b.getTarget();
				Log.d("Tracer", "next activity:" + target_class);
				Intent i = new Intent(target_class);
				db.open();
				i.putExtra("url", db.getText(b.getId()));
				db.close();
				startActivity(i);
			}
            else if (target.equals("kannurmagazine")) {
                String target_class = b.getTarget();
                Log.d("Tracer", "next activity:" + target_class);
                Intent i = new Intent(target_class);
                db.open();
                i.putExtra("url", db.getText(b.getId()));
                db.close();
                startActivity(i);
            }

		} else {
			String target_class = b.getTarget();
			Log.d("Navigator", "next activity:" + target_class);
			Intent i = new Intent(target_class);
			i.putExtra("id", b.getId());
			startActivity(i);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("Tracer");
	}

	@Override
	public void onBackPressed() {
		// Back first tries to move up one level by passing the first item's parent id to goBack. A
		// null result means no level above exists, so the activity finishes through the
		// superclass.
		if (ActiveModels.menu_items != null && ActiveModels.menu_items.size() > 0) {
			MySQLiteHelper db = new MySQLiteHelper(this);
			db.open();
			Log.d("Navigator", "current id:" + ActiveModels.menu_items.get(0).getId());
			ArrayList<MenuModel> items = db.goBack(ActiveModels.menu_items.get(0).getParent_id());
			db.close();
			if (items != null) {
                ActiveModels.menu_items = items;
				mAdapter.clear();
				if (mAdapter != null)
					mAdapter.setAdapater(ActiveModels.menu_items);
				Log.d("Navigator", "adapteritem:" + mAdapter.getCount()
						+ " \n menu_items:" + ActiveModels.menu_items.get(0).getText());
				mAdapter.notifyDataSetChanged();
			} else {
				super.onBackPressed();
			}
		} else if (ActiveModels.menu_items != null && currentIdHoler != 0) {

			// When the list is empty but a parent id was saved, that id is used instead. It is
			// reset to 0 afterwards, whether or not a level was found.
			MySQLiteHelper db = new MySQLiteHelper(this);
			db.open();
			Log.d("Navigator", "current id:" + currentIdHoler);
			ArrayList<MenuModel> items = db.goBack(currentIdHoler);
			db.close();
			if (items != null) {
                ActiveModels.menu_items = items;
				mAdapter.clear();
				if (mAdapter != null)
					mAdapter.setAdapater(ActiveModels.menu_items);
				Log.d("Navigator", "adapteritem:" + mAdapter.getCount()
						+ " \n menu_items:" + ActiveModels.menu_items.get(0).getText());
				mAdapter.notifyDataSetChanged();
			} else {
				super.onBackPressed();
			}
			currentIdHoler = 0;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Collects the text of each button, returning an empty list for null input.
	 */
	private ArrayList<String> get_menus(ArrayList<MenuModel> model) {
		ArrayList<String> menu = new ArrayList<String>();
		if (model != null) {
			for (MenuModel m_model : model) {
				menu.add(m_model.getText());
			}
		}

		Log.d("Navigator", "List items:" + menu);
		return menu;
	}

	class MenuLoading extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			Log.d("PreExceute", "On pre Exceute......");
		}

		@Override
		protected String doInBackground(Void... arg0) {
			Menus.this.onBackPressed();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

    // Bulk add on newer platforms, one item at a time on older ones
    private void addAll(MenuAdapter adm, ArrayList<MenuModel> mdl) {
        // On older releases each item is added singly; both paths keep the order of mdl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            adm.addAll(mdl);
        } else {
            for (int i = 0; i < mdl.size(); i++) {
                adm.add(mdl.get(i));
            }
        }
    }
}
