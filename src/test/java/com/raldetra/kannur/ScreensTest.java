/*
 * Opens each detail screen after AppHarness.prefetch with an intent carrying its action and an id,
 * then reads row and field views straight from adapters. Contacts, Gallery, GeneralProfile and
 * SpecialProfile are matched against the expected data. Taps are checked through the intent of the
 * next started activity: a full-size pager opened at the tapped position, a thumbnail URL once the
 * images rows are gone, and dial intents from a profile row and from a menu row.
 */
package com.raldetra.kannur;

import static com.raldetra.kannur.AppHarness.nextStarted;
import static com.raldetra.kannur.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.prefetch();
	}

	/**
	 * The id's runtime type picks the extra: an Integer, such as 11 for the profiles, is stored as
	 * an int, while any other value is cast to String, such as "2" for contacts.
	 */
	private static <T extends Activity> T open(Class<T> screen, String action, Object id) {
		Intent intent = new Intent(action);
		if (id instanceof Integer)
			intent.putExtra("id", (Integer) id);
		else
			intent.putExtra("id", (String) id);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static View row(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void contactsListTheEntityRowsOfTheId() {
		Contacts contacts = open(Contacts.class, "kannurcontacts", "2");
		ListAdapter adapter = ((ListView) contacts.findViewById(android.R.id.list)).getAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals("Beena Das", text(row(contacts, 1), R.id.name));
		assertEquals("Secretary", text(row(contacts, 1), R.id.head));
		assertEquals("4971200002", text(row(contacts, 1), R.id.tail));
	}

	@Test
	public void galleryShowsTheImagesAndATapOpensThemFullSize() throws Exception {
		Gallery gallery = open(Gallery.class, "kannurgallery", "3");
		GridView grid = (GridView) gallery.findViewById(R.id.gridView);
		// The grid may fill after setup returns, so the test waits until its adapter holds both
		// items before reading them.
		waitFor(() -> grid.getAdapter().getCount() == 2);
		View second = grid.getAdapter().getView(1, null, grid);
		assertEquals("Beach", text(second, R.id.text));

		second.performClick();
		Intent full = nextStarted();
		// The tapped index, 1, travels as the position extra, and FullImage must open its two-page
		// pager on that same page.
		assertEquals(1, full.getIntExtra("position", -1));
		FullImage image = Robolectric.buildActivity(FullImage.class, full).setup().get();
		ViewPager pager = (ViewPager) image.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void galleryItemWithoutFullImageOpensItsThumbnail() throws Exception {
		// With menu 3's images rows removed only thumbnails remain, so entry 1 of urls, the tapped
		// item, must be its thumbnail.
		AppHarness.deleteRows("Entities", "menu_id=? and property=?", "3", "images");
		Gallery gallery = open(Gallery.class, "kannurgallery", "3");
		GridView grid = (GridView) gallery.findViewById(R.id.gridView);
		waitFor(() -> grid.getAdapter().getCount() == 2);

		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals("http://api.example/images/beach_thumb.png",
				nextStarted().getStringArrayExtra("urls")[1]);
	}

	@Test
	public void galleryWithoutImagesSaysSo() throws Exception {
		// Menu 2, the contacts id above, must give the empty-gallery toast; the toast may come
		// after setup returns, so the test waits for it.
		open(Gallery.class, "kannurgallery", "2");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Gallery Empty", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void generalProfileShowsEachPropertyOfTheEntity() {
		GeneralProfile profile = open(GeneralProfile.class, "kannurgeneral_profile", 11);
		assertEquals("Head Office", text(profile.getWindow().getDecorView(), R.id.head));
		assertEquals("Open on weekdays from 9 to 5.", text(profile.getWindow().getDecorView(), R.id.desc));
		assertEquals("Fort Road, Kannur", text(profile.getWindow().getDecorView(), R.id.tail));
	}

	@Test
	public void specialProfileListsEveryRowAndDialsItsNumber() {
		SpecialProfile profile = open(SpecialProfile.class, "kannurspecial_profile", 12);
		assertEquals(3, ((ListView) profile.findViewById(android.R.id.list)).getAdapter().getCount());
		assertEquals("Hours", text(row(profile, 1), R.id.head));
		assertEquals(View.GONE, row(profile, 1).findViewById(R.id.callbtn).getVisibility());

		row(profile, 2).findViewById(R.id.callbtn).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4971200100", dial.getDataString());
	}

	@Test
	public void specialProfileMenuRowDialsTheEntityPhone() {
		Menus menus = Robolectric.buildActivity(Menus.class, new Intent("kannurmenu")
				.putExtra("id", "10").putExtra("dashboard", true)).setup().get();
		// Row 1 of menu 10 must dial, through its imageButton1, the same number as row 2 of
		// SpecialProfile 12.
		row(menus, 1).findViewById(R.id.imageButton1).performClick();
		assertEquals("tel:4971200100", nextStarted().getDataString());
	}
}
