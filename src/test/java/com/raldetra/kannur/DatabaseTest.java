/*
 * Exercises MySQLiteHelper on Robolectric's application: after insert() the helper must return
 * three messages and a zero count for dashboard id 99, and after clearDB() and a fresh open() no
 * messages at all.
 */
package com.raldetra.kannur;

import static org.junit.Assert.assertEquals;

import com.raldetra.kannur.data.MySQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	@Test
	public void sampleDataLoadsAMissingEntityReadsEmptyAndClearDBEmptiesTheDatabase() {
		MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
		db.open();
		db.insert();
		assertEquals(3, db.getMessages().size());
		assertEquals(0, db.getEntityFromDashbord(99).getCount());

		db.clearDB();
		db.open();
		assertEquals(0, db.getMessages().size());
		db.close();
	}
}
