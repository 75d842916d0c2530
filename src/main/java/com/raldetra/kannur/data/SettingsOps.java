/*
 * Requests the app settings from the server. getSettings adds the app id and the first phone
 * number to the settings URL and queues a GET on the shared Volley queue. An ok reply is only
 * logged. Any other status broadcasts the server's remark on the same DISPLAY_MESSAGE action
 * PrefetchData uses, and parse or network errors are only logged.
 */
package com.raldetra.kannur.data;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.raldetra.kannur.app.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsOps extends AsyncTask<Void, Integer, Void>{

	String settings_url;
	Context context;
	
	public SettingsOps(Context context) {
		this.settings_url = "http://api.example/api.php?api=get_settings";
		this.context = context;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
	
	private void getSettings() {
		
		// The parameters are appended to the field in place.
		settings_url += "&appid=" + AppController.app_id + "&phone1=" + AppController.phoneNumber1;
		
		StringRequest strReq = new StringRequest(Method.GET, 
				settings_url, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				Log.d("Dbg", "update check response:\n" + settings_url);
				try {
					JSONObject obj = new JSONObject(response);
					if(obj.getString("status").equalsIgnoreCase("ok")){
						Log.d("Dev", "Chumma:\n" + obj);
					} else {
						// The remark goes in the message extra, the one receivers read for
						// PrefetchData's errors.
						String error = obj.getString("remark");
						Intent intent = new Intent(
								"com.raldetra.kannur.DISPLAY_MESSAGE");
						intent.putExtra("message", error);
						context.sendBroadcast(intent);
					}
				} catch (JSONException e) {
					// JSON errors are only printed; no broadcast is sent.
					e.printStackTrace();
				} 
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("Dbg", "Error: " + error.getMessage());
			}
		});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "tag_string_req");		
	}
}
