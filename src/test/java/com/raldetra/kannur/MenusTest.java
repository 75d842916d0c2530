/*
 * Drives the Menus activity after AppHarness.prefetch. Each screen is opened by a kannurmenu
 * intent with a string id and the dashboard flag, and its rows are read as the menuText of every
 * row view the list adapter builds. One test clicks rows and checks the intent of the next started
 * activity, which may be a child menu, a general profile or a web link, and checks that back
 * returns to the parent list before finishing. The other test fills the SearchView from the
 * options menu and compares the filtered rows.
 */
package com.raldetra.kannur;

import static com.raldetra.kannur.AppHarness.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.prefetch();
	}

	private static Intent open(String id) {
		return new Intent("kannurmenu").putExtra("id", id).putExtra("dashboard", true);
	}

	private static ListView list(Menus menus) {
		return (ListView) menus.findViewById(android.R.id.list);
	}

	/**
	 * getView gets no convertView, so every call inflates a fresh row that holds the adapter's
	 * current data, filtered or not.
	 */
	private static List<String> shown(Menus menus) {
		ListAdapter adapter = list(menus).getAdapter();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			texts.add(((TextView) adapter.getView(i, null, list(menus)).findViewById(R.id.menuText))
					.getText().toString());
		return texts;
	}

	@Test
	public void treeOpensChildrenGoesBackAndStartsTargets() {
		Menus top = Robolectric.buildActivity(Menus.class, open("1")).setup().get();
		assertEquals(List.of("Offices", "Website"), shown(top));

		shadowOf(list(top)).performItemClick(0);
		Intent children = nextStarted();
		assertEquals("10", children.getStringExtra("id"));
		// Opening a child finishes this screen, so the child menu is built as a new activity from
		// the started intent.
		assertTrue(top.isFinishing());

		Menus offices = Robolectric.buildActivity(Menus.class, children).setup().get();
		assertEquals(List.of("Head Office", "Help Desk"), shown(offices));
		shadowOf(list(offices)).performItemClick(0);
		Intent profile = nextStarted();
		assertEquals("kannurgeneral_profile", profile.getAction());
		assertEquals(11, profile.getIntExtra("id", 0));

		// Back from the child list shows the parent's rows again in the same activity; only the
		// second back, at the top, finishes it.
		offices.onBackPressed();
		assertEquals(List.of("Offices", "Website"), shown(offices));
		shadowOf(list(offices)).performItemClick(1);
		Intent link = nextStarted();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.example.org/", link.getDataString());
		offices.onBackPressed();
		assertTrue(offices.isFinishing());
	}

	@Test
	public void searchFiltersAndABlankQueryRestores() {
		Menus offices = Robolectric.buildActivity(Menus.class, open("10")).setup().get();
		MenuBuilder menu = new MenuBuilder(offices);
		offices.onCreateOptionsMenu(menu);
		SearchView search = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_refresh));

		search.setQuery("desk", false);
		assertEquals(List.of("Help Desk"), shown(offices));
		search.setQuery(" ", false);
		assertEquals(List.of("Head Office", "Help Desk"), shown(offices));
	}
}
