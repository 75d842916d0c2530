/*
 * Handles taps on the menu list. It takes the MenuModel at the tapped position from
 * ActiveModels.menu_items, records its id in Menus.currentIdHoler and acts on its target.
 * PrefetchData prefixes each target with "kannur", so the target works as an intent action. The
 * targets kannurmenu, kannurlink and kannurhtml get special handling; any other target starts the
 * activity whose action equals the target, passing the item id.
 */
package com.raldetra.kannur.listener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.raldetra.kannur.Menus;
import com.raldetra.kannur.adapter.MenuAdapter;
import com.raldetra.kannur.data.MySQLiteHelper;
import com.raldetra.kannur.model.ActiveModels;
import com.raldetra.kannur.model.MenuModel;

import java.util.ArrayList;

public class MenuItemClickListener implements AdapterView.OnItemClickListener {

	Context con;
	MenuAdapter mAdapter;
	int currId=0;

	public MenuItemClickListener(Context con, MenuAdapter mAdapter) {
		this.con = con;
		this.mAdapter = mAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes the shared static list, so that list must be in the same order as the
		// adapter's rows.
		MenuModel b = ActiveModels.menu_items.get(position);
		Menus.currentIdHoler = b.getId();
		String target = b.getTarget();
		if(target != null && (target.equals("kannurmenu") || target.equals("kannurlink") || target.equals("kannurhtml"))) {
			// The helper is built for all three special targets but opened only in the link and
			// html branches.
			MySQLiteHelper db = new MySQLiteHelper(con);
			if(target.equals("kannurmenu")) {
				// Reopens the menu screen for this item's children, with the id as a String extra,
				// then finishes the current screen. This cast needs con to be an Activity.
				Intent in = new Intent("kannurmenu");
				in.putExtra("id", b.getId() + "");
				in.putExtra("dashboard", "dashboard");
				con.startActivity(in);
				((Activity)con).finish();
			} else if(target.equals("kannurlink")) {
				db.open();
				// A link item keeps its URL as database text under its id, and ACTION_VIEW opens
				// it outside the app.
				String link = db.getText(b.getId());
				db.close();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(link));
				con.startActivity(i);
			} else if(target.equals("kannurhtml")) {			
				String target_class = b.getTarget();
				Log.d("Dbg", "next activity:" +target_class);
				// Here target_class is always "kannurhtml", so the html screen opens and gets the
				// item's stored text as its url extra.
				Intent i=new Intent(target_class);
				db.open();
				i.putExtra("url", db.getText(b.getId()));
				db.close();
				con.startActivity(i);
			}
		} else {
			String target_class = b.getTarget();
			Log.d("dbg", "next activity:" +target_class);
			Intent i=new Intent(target_class);
			// Here the id goes as an int extra, but the kannurmenu branch sends it as a String, so
			// receivers must read it to match.
			i.putExtra("id", b.getId());
			con.startActivity(i);
		}

	}
	@SuppressLint("NewApi")
	private void addAll(MenuAdapter adapter,  ArrayList<MenuModel> menuList) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			adapter.addAll(menuList);
		}else {
			for(int i=0; i<menuList.size(); i++) {
				adapter.add(menuList.get(i));
			}

		}

	}
}
