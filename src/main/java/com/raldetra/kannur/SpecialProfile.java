/*
 * Shows the property and value rows stored for one entity as a profile list. The image property is
 * taken out as the list's picture, and every other row becomes a line.
 */
package com.raldetra.kannur;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.raldetra.kannur.adapter.SpecialProfileAdapter;
import com.raldetra.kannur.data.MySQLiteHelper;
import com.raldetra.kannur.model.SpecialProfileListModel;
import com.raldetra.kannur.utils.EntityUtils;

import java.util.ArrayList;

public class SpecialProfile extends ActionBarActivity {
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_list);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Profile");
		ab.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));

		// The id may arrive as a string or an int extra. A string that does not parse falls back
		// to the int extra, and a missing extra leaves id at 0.
		if (getIntent().hasExtra("id")) {
			try {
				id = Integer.parseInt(getIntent().getStringExtra("id"));
			} catch (NumberFormatException e) {
				id = getIntent().getIntExtra("id", 0);
			}
		}

		MySQLiteHelper db = new MySQLiteHelper(this);
		db.open();
		Cursor c = db.getEntityContents(id);
		ArrayList<String> properties = EntityUtils.getProperties(c);
		ArrayList<String> values = EntityUtils.getValues(c);
		db.close();

		String imageUrl = null;
		ArrayList<SpecialProfileListModel> items = new ArrayList<>();
		// Properties and values are paired by index, because both lists come from the same cursor
		// in row order. A line can be dialled when its property is phone or its value matches an
		// optional plus followed by five or more digits, spaces or hyphens. So "+91 98765"
		// qualifies and "123" does not.
		for (int i = 0; i < properties.size(); i++) {
			String value = values.get(i);
			if (properties.get(i).equals("image"))
				imageUrl = value;
			else
				items.add(new SpecialProfileListModel(properties.get(i), value,
						properties.get(i).equals("phone")
								|| value.trim().matches("\\+?[0-9 -]{5,}")));
		}
		((ListView) findViewById(android.R.id.list))
				.setAdapter(new SpecialProfileAdapter(this, items, imageUrl));
	}
}
