/*
 * Syncs the app's local data with the server in two steps. doInBackground only queues an
 * update-check GET that sends the app id, GCM id, phone numbers and the last update time; the
 * responses arrive later through Volley callbacks. If the check reports an update,
 * makeUpdateRequest fetches the menus, dashboard items and entities, replaces the SQLite tables
 * with them and saves the new update time. Every outcome ends in a broadcast on the
 * com.raldetra.kannur.DISPLAY_MESSAGE action, whose extras tell receivers what happened.
 */
package com.raldetra.kannur.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gcm.GCMRegistrar;
import com.raldetra.kannur.app.AppController;
import com.raldetra.kannur.model.DashboardModel;
import com.raldetra.kannur.model.MenuModel;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefetchData extends AsyncTask<Void, Void, Void> {

	/**
	 * The query parameters are appended to these in place, so after a request is built each field
	 * holds the full request URL.
	 */
	String update_check_url,get_data_url;
	Context context;
	/**
	 * These set what the final success broadcast carries: a non-empty updateType is sent back as
	 * updatedType, otherwise loadingfinish is sent.
	 */
	String updateType, menuID;

	public PrefetchData(Context context, String updateType, String menuID, String density) {
		// The context is used for the telephony service, broadcasts, the database, toasts and
		// shared preferences.
		this.context = context;
		this.update_check_url = "http://api.example/api.php?api=update";
		this.get_data_url = "http://api.example/api.php?api=get_updates";
		this.updateType = updateType;
		this.menuID = menuID;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Returns as soon as the request is queued, before any response arrives.
		makeStringUpdateCheck();
		return null;
	}

	private void makeStringUpdateCheck() {

		// phone1 falls back to the SIM line number when AppController.phoneNumber1 is null. The
		// GCM id and phone numbers go through Uri.encode so characters such as '+' or '&' cannot
		// break the query; "+123" becomes "%2B123".
		update_check_url += "&appid=" + AppController.app_id + "&gcmid=" + Uri.encode(AppController.gcm_key) + 
				"&phone1=" + Uri.encode(AppController.phoneNumber1 == null ? ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number() : AppController.phoneNumber1) + 
				"&phone2=" + Uri.encode(AppController.phoneNumber2) + "&time=" + AppController.last_update_time;

		Log.d("Dbg", "check update url:" + update_check_url);

		StringRequest strReq = new StringRequest(Method.GET,
				update_check_url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("Dbg", "update check response:\n" + response.toString());
				try {
					JSONObject obj = new JSONObject(response);
					// The status is compared case-insensitively, so "OK" and "ok" both count as
					// success.
					if (obj.getString("status")
							.equalsIgnoreCase("ok")) {
						// Any ok reply marks the device as registered on the server, and the error
						// listener clears that flag again.
						GCMRegistrar.setRegisteredOnServer(context, true);
						// Only result.update equal to "true" triggers the data fetch; any other
						// value lets the app go on with its stored data.
						if (obj.getJSONObject("result")
								.getString("update")
								.equalsIgnoreCase("true")) {
							makeUpdateRequest();
						} else {
							finishLoading();
						}	
					} else {
						// A non-ok status broadcasts the server's remark as a message extra; this
						// branch sends no loadingfinish.
						String error = obj.getString("remark");
						Intent intent = new Intent(
								"com.raldetra.kannur.DISPLAY_MESSAGE");
						intent.putExtra("message", error);
						context.sendBroadcast(intent);
					}					
				} catch (JSONException e) {
					// A malformed body or a missing key lands here and still ends the loading.
					e.printStackTrace();
					Log.e("Error", e.getMessage());
					finishLoading();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("Dbg", "Error: " + error.getMessage());
				GCMRegistrar.setRegisteredOnServer(context, false);
				finishLoading();
			}
		});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "tag_string_req");
	}

	private void makeUpdateRequest() {

		// The same parameters as the check, and time is still the old last_update_time, since it
		// is only updated after the data is stored.
		get_data_url += "&appid=" + AppController.app_id + "&gcmid=" + Uri.encode(AppController.gcm_key) + 
				"&phone1=" + Uri.encode(AppController.phoneNumber1 == null ? ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number() : AppController.phoneNumber1) + 
				"&phone2=" + Uri.encode(AppController.phoneNumber2) + "&time=" + AppController.last_update_time;

		Log.d("Dbg", "update url:" + get_data_url);

		StringRequest strReq = new StringRequest(Method.GET,
				get_data_url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d("Dbg", "update string response:\n" + response.toString());
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.getString("status")
							.equalsIgnoreCase("ok")) {

						JSONObject result = obj
								.getJSONObject("result");

						ArrayList<MenuModel> menulist = new ArrayList<MenuModel>();
						JSONObject item;

						// getJSONArray throws if menu, dashboard or entities is missing. All three
						// arrays are parsed before the database is touched, so an incomplete
						// response leaves the stored tables unchanged.
						JSONArray menus = result.getJSONArray("menu");
						for (int i = 0; i < menus.length(); i++) {
							item = menus.getJSONObject(i);

							MenuModel model = new MenuModel(item.getString("text"));
							// optInt gives 0 for a missing id, parentid or sortorder, while
							// getString on text or target throws and aborts the whole update.
							model.setId(item.optInt("id"));
							model.setParent_id(item.optInt("parentid"));
							model.setTarget("kannur" + item.getString("target")); // prefixed to form the app's intent action
							model.setSort_order(item.optInt("sortorder"));

							menulist.add(model);
						}

						ArrayList<DashboardModel> dashboard = new ArrayList<DashboardModel>();
						JSONArray dashboardArr = result.getJSONArray("dashboard");
						for (int i = 0; i < dashboardArr.length(); i++) {
							item = dashboardArr.getJSONObject(i);
							DashboardModel model = new DashboardModel();
							model.setId(item.optInt("id"));
							model.setText(item.getString("text"));
							model.setTarget("kannur" + item.getString("target")); // prefixed to form the app's intent action
							model.setSort_order(item.optInt("sortorder"));
							model.setIcon(item.getString("icon"));

							dashboard.add(model);
						}	

						ArrayList<EntityModel> entities = new ArrayList<EntityModel>();
						JSONArray entityArr = result.getJSONArray("entities");
						for (int i = 0; i < entityArr.length(); i++) {
							item = entityArr.getJSONObject(i);
							EntityModel model = new EntityModel();
							model.setId(item.optInt("id"));
							model.setMenu_id(item.optInt("menu_id"));
							model.setProperty(item.getString("property"));
							model.setValue(item.getString("value"));
							model.setTail(item.getString("tail"));

							entities.add(model);
						}

						// The tables are cleared before the inserts, so afterwards the database
						// holds only this response's rows. It is opened first and closed last.
						MySQLiteHelper db = new MySQLiteHelper(context);
						db.open();
						db.cleartables();
						db.insertMenus(menulist);
						db.insertDashboard(dashboard);
						db.insertEntities(entities);
						db.close();
						
						// Stored as milliseconds in text, in memory and under "updatetime" in
						// preferences, so the next check sends it as its time parameter.
						AppController.last_update_time = Calendar.getInstance().getTimeInMillis()+"";
						SharedPreferences.Editor editor = context.getSharedPreferences("indigo", Context.MODE_PRIVATE).edit();
						editor.putString("updatetime", Calendar.getInstance().getTimeInMillis()+"");
						editor.commit();

						// Make a broadcast intent to notify app of database update
						Intent intent = new Intent(
								"com.raldetra.kannur.DISPLAY_MESSAGE");
						// The extras are chosen by updateType: with updateType non-empty,
						// updatedType is sent, plus menu_id when menuID is non-empty too; with
						// updateType null or empty, only loadingfinish is sent.
						if(updateType != null && updateType.length() > 0) {
							intent.putExtra("updatedType", updateType);
							if(menuID != null && menuID.length() > 0)
								intent.putExtra("menu_id", menuID);
						} else {							
							intent.putExtra("loadingfinish", true);
						}
						context.sendBroadcast(intent);   
					} else {
						String error = obj.getString("remark");
						// Here a non-ok status shows the remark as a toast and then ends the
						// loading.
						Toast.makeText(context, error, Toast.LENGTH_LONG).show();
						finishLoading();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					finishLoading();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("Dbg", "Error: " + error.getMessage());
				// A network failure also marks the device as not registered on the server.
				GCMRegistrar.setRegisteredOnServer(context, false);
				finishLoading();
			}
		});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "tag_string_req");
	}

	/** Ends the loading, so that the app goes on with the data it has stored. */
	private void finishLoading() {
		// This action is shared by all of this class's broadcasts; receivers tell them apart by
		// the extras message, updatedType, menu_id or loadingfinish.
		Intent intent = new Intent("com.raldetra.kannur.DISPLAY_MESSAGE");
		intent.putExtra("loadingfinish", true);
		context.sendBroadcast(intent);
	}
}
