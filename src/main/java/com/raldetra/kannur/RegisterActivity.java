/*
 * Builds its form in code: a prompt, a phone-type field and a Submit button. The same field and
 * button serve both steps, and each step replaces the button's click listener. The status extra
 * picks the starting step, so a number already recorded as SENT goes straight to the code prompt.
 */
package com.raldetra.kannur;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldetra.kannur.data.MySQLiteHelper;

import java.util.Random;

/**
 * Registers the phone number in two steps: the number is recorded with a code and status SENT,
 * then the code entered back turns the status to SUCCESS and Flash starts again.
 */
public class RegisterActivity extends Activity {

	EditText phone_reg_number;
	TextView phone_reg_txt;
	Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		phone_reg_txt = new TextView(this);
		phone_reg_number = new EditText(this);
		phone_reg_number.setInputType(InputType.TYPE_CLASS_PHONE);
		submit = new Button(this);
		submit.setText("Submit");
		layout.addView(phone_reg_txt);
		layout.addView(phone_reg_number);
		layout.addView(submit);
		setContentView(layout);

		// Only SENT resumes at the code step, in any letter case and with or without surrounding
		// spaces. A missing or different status asks for the number.
		String status = getIntent().getStringExtra("status");
		if (status != null && status.trim().equalsIgnoreCase("SENT"))
			askCode(null);
		else
			askNumber();
	}

	private void askNumber() {
		phone_reg_txt.setText("Enter your mobile number");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = phone_reg_number.getText().toString().trim();
				if (number.length() == 0) {
					phone_reg_txt.setText("Please enter your mobile number");
					return;
				}
				// nextInt(9000) gives 0 to 8999, so the code runs from 1000 to 9999 and always has
				// four digits. For example, a draw of 4321 gives 5321.
				String code = String.valueOf(1000 + new Random().nextInt(9000));
				MySQLiteHelper db = new MySQLiteHelper(RegisterActivity.this);
				db.open();
				db.insertRegDetails(number, code, "SENT");
				db.close();
				askCode(code);
			}
		});
	}

	/**
	 * @param code the code just made for the number; with no SMS service it is shown here.
	 */
	private void askCode(String code) {
		phone_reg_txt.setText(code == null ? "Enter the registration code"
				: "Enter the registration code: " + code);
		// The field is cleared so that the number just typed is not taken as a code.
		phone_reg_number.setText("");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MySQLiteHelper db = new MySQLiteHelper(RegisterActivity.this);
				db.open();
				// The typed code is trimmed and compared with the code the database holds. Only on
				// a match is SUCCESS written, before the database closes and Flash starts.
				boolean ok = phone_reg_number.getText().toString().trim()
						.equals(db.getRegCode());
				if (ok)
					db.insertRegDetails(null, null, "SUCCESS");
				db.close();
				if (ok) {
					startActivity(new Intent(RegisterActivity.this, Flash.class));
					finish();
				} else {
					phone_reg_txt.setText("Wrong code, please try again");
				}
			}
		});
	}
}
