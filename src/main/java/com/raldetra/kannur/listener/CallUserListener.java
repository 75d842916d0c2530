/*
 * Opens the phone dialer with the phone number stored for one entity. It reads the entity's
 * property and value lists from the local database, pairs them by index and uses the value whose
 * property is "phone".
 */
package com.raldetra.kannur.listener;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.raldetra.kannur.data.MySQLiteHelper;
import com.raldetra.kannur.utils.EntityUtils;

import java.util.ArrayList;

public class CallUserListener implements View.OnClickListener {

	int id;
	Context con;
	
	public CallUserListener(int id,Context context) {
		this.id=id;
		con=context;
	}
	@Override
	public void onClick(View v) {
		// An id of 0 stands for no entity, so the click does nothing.
		if(id!=0)
		{
			MySQLiteHelper db=new MySQLiteHelper(con);
			db.open();
			Cursor c=db.getEntityContents(id);
			ArrayList<String> properties=EntityUtils.getProperties(c);
			ArrayList<String> values=EntityUtils.getValues(c);
			String number="";
			// Takes the first property equal to "phone", ignoring case. If there is none, number
			// stays empty and the dialer opens with a bare "tel:".
			for(int i=0;i<properties.size();i++)
				if(properties.get(i).equalsIgnoreCase("phone"))
				{
					number=values.get(i);
					break;
				}
			c.close();
			db.close();
			
			// ACTION_DIAL only fills in the dialer; the user still places the call.
			Intent i=new Intent(Intent.ACTION_DIAL);
			i.setData(Uri.parse("tel:" + number));
			con.startActivity(i);
		}
		else
			return;
	}

}
