/*
 * Runs one of two message operations picked by the option given at construction: MESSAGE_UPLOAD
 * posts form params with a blocking HTTP client inside doInBackground, while MESSAGE_DOWNLOAD
 * builds a GET URL from AppController values and queues a Volley request. Downloaded messages
 * replace the local table through MySQLiteHelper, and the listener is told when the request ends.
 * Call setParams before an upload, and initServiceFinishListener before a download.
 */
package com.raldetra.kannur.data;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.raldetra.kannur.Messages;
import com.raldetra.kannur.app.AppController;
import com.raldetra.kannur.interfaces.OnServiceFinishListener;
import com.raldetra.kannur.model.MessageModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageOps extends AsyncTask<Integer, Integer, Boolean> {

	public static final int MESSAGE_UPLOAD = 0;
	public static final int MESSAGE_DOWNLOAD = 1;

	// urls to get and send messages
	String msgGet = "http://messages.example/api.php?api=get_messages";
	String msgUpload = "http://messages.example/api.php?api=send_message";

	/**
	 * Form fields for an upload; null unless setParams was called.
	 */
	ArrayList<NameValuePair> params;
	int option;
	Context context;
	OnServiceFinishListener listener;

	public MessageOps(Context context, int option) {
		this.context = context;
		this.option = option;
	}

	public ArrayList<NameValuePair> getParams() {
		return params;
	}

	public void setParams(ArrayList<NameValuePair> params) {
		this.params = params;
	}

	@Override
	protected Boolean doInBackground(Integer... arg0) {

		// For a download this stays false: getMessages only queues the request and returns at
		// once, so the outcome arrives later through the listener.
		boolean result = false;

		if (this.option == MESSAGE_DOWNLOAD)
			getMessages();
		else
			result = putMessage();

		return result;
	}

	private boolean putMessage() {
		boolean response = false;
		// http post

		this.msgUpload += "&appid=" + AppController.app_id + "&phone1="
				+ Uri.encode(AppController.phoneNumber1);
		HttpClient client = new DefaultHttpClient();
		HttpPost poster = new HttpPost(this.msgUpload);
		try {
			poster.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse resp = client.execute(poster);
			String res = EntityUtils.toString(resp.getEntity());

			try {
				JSONObject obj = new JSONObject(res);
				String st = obj.getString("status");

				// Only a status of "ok", in any case, counts as success; a non-ok status,
				// unparsable JSON or a network exception leaves false.
				if (st.equalsIgnoreCase("ok")) {

					response = true;
				} else {
					st = obj.getString("remark");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e2) {
			e2.printStackTrace();
		} catch (IOException e3) {
			e3.printStackTrace();
		} finally {
			// Runs on every path, including after exceptions, so the client's connections are
			// released.
			client.getConnectionManager().shutdown();
		}
		return response;
	}

	/**
	 * method making service call.
	 */
	private void getMessages() {

		// The gcm key and both phone numbers are URL-encoded; app_id and last_update_time are
		// appended as they are.
		this.msgGet = this.msgGet + "&appid=" + AppController.app_id
				+ "&gcmid=" + Uri.encode(AppController.gcm_key) + "&phone1="
				+ Uri.encode(AppController.phoneNumber1) + "&phone2="
				+ Uri.encode(AppController.phoneNumber2) + "&time="
				+ AppController.last_update_time;

		StringRequest strReq = new StringRequest(Request.Method.GET, msgGet,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("Nzm", "message get response:\n" + response.toString());
						try {
							JSONObject obj = new JSONObject(response);
							String st = obj.getString("status");

							if (st.equalsIgnoreCase("ok")) {
								JSONArray result = obj.getJSONArray("result");
								ArrayList<MessageModel> items = new ArrayList<MessageModel>();

								for (int i = 0; i < result.length(); i++) {
									JSONObject model_obj = result
											.getJSONObject(i);
									MessageModel model = new MessageModel(
											Integer.parseInt(model_obj.getString("id")), 
											model_obj.getString("heading"), model_obj
													.getString("description"),
											model_obj.getString("date"),
											model_obj.getString("image"),
											model_obj.getString("image"));

									items.add(model);
								}

								// Old messages are cleared before the new list is inserted, so the
								// table holds only the latest server result.
								MySQLiteHelper db = new MySQLiteHelper(context);
								db.open();
								db.clearMessages();
								db.insertMessages(items);
								db.close();

							} else {
								st = obj.getString("remark");
								Toast.makeText(context, st, Toast.LENGTH_LONG)
										.show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reached after success, a non-ok status or a JSON error alike; network
						// failures reach the listener through the error callback below.
						listener.onServiceFinish();

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("Nzm", "Error: " + error.getMessage());
						listener.onServiceFinish();

					}
				});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "tag_string_req");
	}

	/**
	 * The cast throws ClassCastException unless the context is a Messages instance, and it must
	 * run before a download completes because both Volley callbacks call the listener.
	 */
	public void initServiceFinishListener() {
		this.listener = (Messages) this.context;
	}
}
