/*
 * Walks RegisterActivity through one field and one button. A submitted number must leave status
 * SENT, that number, and a code that ends the prompt text in the database. A wrong code keeps SENT
 * and asks again, and the stored code sets SUCCESS, starts Flash and finishes the screen.
 */
package com.raldetra.kannur;

import static com.raldetra.kannur.AppHarness.app;
import static com.raldetra.kannur.AppHarness.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldetra.kannur.data.MySQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@Test
	public void theNumberIsSentThenOnlyTheRightCodeRegistersItAndReturnsToTheStart() {
		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		screen.phone_reg_number.setText("9447000001");
		screen.submit.performClick();

		MySQLiteHelper db = new MySQLiteHelper(app());
		db.open();
		assertEquals("SENT", db.getRegStatus());
		assertEquals("9447000001", db.getRegisteredMobileNo());
		String code = db.getRegCode();
		assertTrue(screen.phone_reg_txt.getText().toString().endsWith(code));

		screen.phone_reg_number.setText("0");
		screen.submit.performClick();
		assertEquals("Wrong code, please try again", screen.phone_reg_txt.getText().toString());
		// Read through the same open helper, the status shows that the wrong code changed nothing
		// stored.
		assertEquals("SENT", db.getRegStatus());

		screen.phone_reg_number.setText(code);
		screen.submit.performClick();
		assertEquals("SUCCESS", db.getRegStatus());
		db.close();
		assertEquals(Flash.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
