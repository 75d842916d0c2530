/*
 * Splash screen that decides between registration, live loading or an offline dashboard, and then
 * hands off to the chosen screen. onCreate checks the auth flag and the stored registration
 * status, registers a broadcast receiver and, when online, makes sure a GCM registration id exists
 * before running MenuLoading. MenuLoading calls loadData, which only proceeds once
 * AppController.gcm_reg is true. It then queues two settings requests that save images to external
 * storage and settings to SQLite, and starts PrefetchData. The receiver is where GCMIntentService
 * and other senders steer this screen: reload, show progress text, open the dashboard or a pushed
 * item, or close.
 */
package com.raldetra.kannur;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gcm.GCMRegistrar;
import com.raldetra.kannur.app.AppController;
import com.raldetra.kannur.data.BackGroundModel;
import com.raldetra.kannur.data.MySQLiteHelper;
import com.raldetra.kannur.data.PrefetchData;
import com.raldetra.kannur.model.MenuModel;
import com.raldetra.kannur.utils.ConnectionDetector;
import com.raldetra.kannur.utils.EntityUtils;
import com.raldetra.kannur.utils.WakeLocker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Flash extends Activity {

	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Shared helper used by DashBoardItemsList and the dashboard-setting insert; each use opens
	 * and closes it around a single query.
	 */
	MySQLiteHelper db = new MySQLiteHelper(this);
	TextView info;
	ConnectionDetector connection;
	AsyncTask<Void, Void, Void> mRegisterTask;
	Activity activity = this;
	TextView info1;
	RelativeLayout outer_layout;
	/**
	 * updateType and menuID come from the launching intent's extras (set by a notification) and
	 * are passed to PrefetchData; the receiver also overwrites menuID.
	 */
	String menuFontColor, menuID, menuColor, updateType;
	String bgColor, font;
	EditText phone_reg_number;
	TextView phone_reg_txt;
	Button submitRegCode, submitPhone;
	ProgressDialog dlg;
	ProgressDialog dialog;

	/**
	 * Listens for the DISPLAY_MESSAGE action registered in onCreate; exactly one branch runs per
	 * broadcast, chosen by which extra is present, checked in the order below.
	 */
	private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.hasExtra("message")) {
				String newMessage = intent.getExtras().getString("message");
				// The wake lock is held only while the status text is updated.
				WakeLocker.acquire(Flash.this);
				if (info != null) {
					info.setText(newMessage);
				}
				WakeLocker.release();
			} else if (intent.hasExtra("loading")) {
				if (info != null) {
					info.setText("Loading data from server");
				}
				// Sent by GCMIntentService.onRegistered after it sets gcm_reg, so this second run
				// of loadData gets past its gcm_reg check.
				new MenuLoading().execute();

			} else if (intent.hasExtra("loadingfinish")) {
				if (info != null) {
					info.setText("Loading finished");
				}
				DashBoardItemsList();
				finish();
			} else if (intent.hasExtra("finishFlash")) {
				finish();
			} else if (intent.hasExtra("updatedType")) {
				String showView = intent.getStringExtra("updatedType");

				Intent i = null;
				// "message" opens Messages; "menu" resolves the pushed menu id; any other value
				// starts nothing but still closes this screen.
				if (showView.equalsIgnoreCase("message")) {
					i = new Intent(activity, Messages.class);
				} else if (showView.equalsIgnoreCase("menu")) {
					MySQLiteHelper db = new MySQLiteHelper(Flash.this);
					db.open();
					menuID = intent.getStringExtra("menu_id");

					MenuModel menu = db.getMenuModelForId(menuID);
					if (menu != null) {
						String target = menu.getTarget();
						// Targets are implicit intent actions. The html target carries the menu's
						// stored text as "url", which requires menuID to be numeric, since
						// parseInt throws otherwise. The menu target passes "dashboard" as a
						// string, while the gallery target passes it as boolean true.
						if (target.equals("kannurhtml")) {
							i = new Intent(menu.getTarget());
							i.putExtra("url",
									db.getText(Integer.parseInt(menuID)));
						} else if (target.equals("kannurmenu")) {
							i = new Intent("kannurmenu");
							i.putExtra("id", menuID);
							i.putExtra("dashboard", "dashboard");
						} else if (target.equals("kannurgallery")) {
							i = new Intent("kannurgallery");
							i.putExtra("id", menuID);
							i.putExtra("dashboard", true);
						}

					}
					db.close();

				}
				if (i != null) {
					startActivity(i);
				}
				// Runs even when no menu row or no known target matched, so a bad push just closes
				// the splash.
				finish();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_flash);
		info = findViewById(R.id.infoText);
		info1 = findViewById(R.id.textView1);
		outer_layout = findViewById(R.id.outerlayout);
		outer_layout.setBackgroundResource(R.drawable.bgimage);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/KeepCalm-Medium.ttf");
		info1.setTypeface(font);
		info1.setTextColor(Color.parseColor("#FFFFFF"));
		info1.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.txt_size));
		String filename = "kannurBgImage.jpg";

		// kannurBgImage.jpg is written by getMyBackground on an earlier run; when present it is
		// applied as the background right away.
		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + filename);
		if(file.exists()){
			EntityUtils.forceBgImage(this);
		}
		// Stays "false" unless the authrequired string resource overrides it.
		String authRequired="false";
		if(this.getResources().getString(R.string.authrequired)!=null)
			authRequired=this.getResources().getString(R.string.authrequired);
		
		MySQLiteHelper db = new MySQLiteHelper(this);
		db.open();
		String status = db.getRegStatus();
		AppController.phoneNumber1 = db.getRegisteredMobileNo();
		db.close();
		
		// Example: authrequired "true" with status "SENT" sends the user to RegisterActivity,
		// carrying the status, and closes this screen. A null, blank or "SENT" status all count as
		// not yet registered.
		if (authRequired.equalsIgnoreCase("true") && (status == null || status.trim().length() <= 0 ||
				status.trim().equalsIgnoreCase("SENT"))) {
			Intent in = new Intent(activity, RegisterActivity.class);
			in.putExtra("status", status);
			startActivity(in);
			finish();
		} else if(authRequired.equalsIgnoreCase("false") || status.equalsIgnoreCase("SUCCESS")){
			if(authRequired.equalsIgnoreCase("false")){
				AppController.phoneNumber1 = "9876543210";
				
			}
			// The cached background is applied again and then deleted, so the check at the top
			// only fires on a later launch if getMyBackground saves a fresh copy.
			if(file.exists()){
				EntityUtils.forceBgImage(this);
				file.delete();
			}
			// Registered only on this branch; onDestroy tolerates the failure to unregister when
			// another branch ran.
			registerReceiver(mHandleMessageReceiver, new IntentFilter(
					"com.raldetra.kannur.DISPLAY_MESSAGE"));
			if (getIntent().getExtras() != null) {
				updateType = getIntent().getExtras().getString("update_type");
				menuID = getIntent().getExtras().getString("menu_id");
			}
			connection = new ConnectionDetector(this);
			// Make sure the device has the proper dependencies.
			if (connection.isConnectingToInternet()) {
				GCMRegistrar.checkDevice(this);

				String regId = GCMRegistrar.getRegistrationId(this);
				Log.d("Nzm", "gcm first key:" + regId);
				// An empty id means no registration yet. register() completes asynchronously in
				// GCMIntentService.onRegistered, which stores the key and broadcasts "loading".
				if (regId.equals("")) {
					GCMRegistrar.register(this,
							"YOUR_GCM_SENDER_ID");
				} else {
					// Same preference file and key that GCMIntentService.onRegistered writes, so
					// both paths leave the key in one place.
					prefs = getSharedPreferences("indigo", Context.MODE_PRIVATE);
					editor = prefs.edit();
					editor.putString("gcmkey", regId);
					editor.commit();
					AppController.gcm_key = regId;
					AppController.gcm_reg = true;
				}

				// Runs in both cases. When gcm_reg is still false, loadData does nothing until the
				// "loading" broadcast reruns it.
				new MenuLoading().execute();

			} else {
				// Offline: open the dashboard straight away.
				DashBoardItemsList();
				// The progress bar is hidden because nothing loads offline. This screen is not
				// finished here, unlike the online paths.
				findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
			}
			
		} else if(!authRequired.equalsIgnoreCase("false")){
			// Remaining case: auth is on and the status is something other than blank, SENT or
			// SUCCESS, so the user is told to register.
			info = findViewById(R.id.infoText);
			info.setText("Please register to use the Application");
		}
	}

	
	/**
	 * Called from MenuLoading's background thread with the screen density as text. The two
	 * settings requests are asynchronous Volley calls, so their results may arrive after
	 * PrefetchData has started.
	 */
	public void loadData(String density) {
		if (AppController.gcm_reg) {
			getMyBackground();
			getMyBackgroundDash();
			PrefetchData prefetch = new PrefetchData(this, updateType, menuID, density);
			prefetch.execute();
		} 
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
		// for example after the registration branch. The catch logs this so super.onDestroy still
		// runs.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}

	/**
	 * Requests the app's settings for this phone and screen size. It keeps the splash logo for
	 * download and stores the "dashboard" value that DashBoardItemsList later reads through
	 * getDashboardItems.
	 */
	public void getMyBackgroundDash() {
		String url = "http://api.example/api.php?api=get_settings&appid="
				+ AppController.app_id + "&phone1=" + Uri.encode(AppController.phoneNumber1) + "&screen=" + getWidhtXHeight();

		// making fresh volley request and getting json
		StringRequest strReq = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Log.d("Tab Ideaaa", "bg img response:\n"
								+ response.toString());

						try {
							BackGroundModel bgModel = new BackGroundModel();
							JSONObject obj = new JSONObject(response);

							if (obj.getString("status").equalsIgnoreCase("ok")) {

								String post = "";
								Log.i("AddImage", post);
								JSONArray urlarr = obj.getJSONArray("result");
								for (int i1 = 0; i1 < urlarr.length(); i1++) {
									JSONObject o = urlarr.getJSONObject(i1);
				
									
									// There is no break, so if several entries name the logo, the
									// last one wins. Every "dashboard" entry is inserted in turn.
									if (o.optString("property").equalsIgnoreCase("splash_screen_logo")) {

										post = o.optString("value");
										Log.i("BadBoyyyy", post);

									}
									
									else if (o.optString("property").equalsIgnoreCase("dashboard")) {
								        db.open();
								        db.insertSettings("dashboard", o.optString("value"));
								        Log.d("Dashboard","DashBoas Value"+o.optString("value"));
								        db.close();		
										
									}
								}

								// The flag marks that an image URL was found, not that the
								// download succeeded; the download finishes later in the listener.
								if (post != null && post.length() > 0) {

									bgModel.setPostImageAvailsble(true);
								EntityUtils.getPostImageToSD(post, new ImageLoader.ImageListener() {
								
									@Override
									public void onErrorResponse(VolleyError arg0) {
										

									}
								
									@Override
									public void onResponse(ImageLoader.ImageContainer imgContainer, boolean arg1) {
										if (imgContainer.getBitmap() != null) {
											Bitmap b = imgContainer.getBitmap();
											saveImageToPostSD(b);
										
										}

									}
									
									// Compresses to JPEG at quality 100 in memory, then replaces
									// kannurPostImage.jpg on external storage. An existing file is
									// deleted first so the write starts from an empty file.
									private void saveImageToPostSD(Bitmap bmp){
										ByteArrayOutputStream bytes = new ByteArrayOutputStream();
										bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
										String filename = "kannurPostImage.jpg";
										File post = new File(Environment.getExternalStorageDirectory()
												+ File.separator + filename);
										if(post.exists()){
											post.delete();
										}
										try {
											post.createNewFile();
										} catch (IOException e) {
											e.printStackTrace();
										}
										try (FileOutputStream fos = new FileOutputStream(post)) {
											fos.write(bytes.toByteArray());
											fos.flush();
											fos.close();
										
											if(post.exists()){
											
												}
										} catch (FileNotFoundException e) {
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								});
								}

							} else {
								// getString throws JSONException if "remark" is absent, which
								// skips the updateBGModel call below.
								obj.getString("remark");
							}

							// Reached for both ok and non-ok statuses. On a non-ok status bgModel
							// keeps its defaults, since nothing set the image flag.
							MySQLiteHelper	db = new MySQLiteHelper(Flash.this);
							db.open();
							db.updateBGModel(bgModel);
							db.close();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("Nzm", "Error: " + error.getMessage());
					}
				});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "tag_string_req");

	}


	
	/**
	 * Looks up the stored dashboard name and lets DashBoard_Select map it to the Activity class to
	 * launch.
	 */
	private void DashBoardItemsList() {
		
		db.open();
		String dashboard_name = db.getDashboardItems();

		db.close();
		
		
		DashBoard_Select dashboardSelect = new DashBoard_Select();
		
		
		Class dashboardActivity = dashboardSelect.DashBoard_Activity(dashboard_name);

		
		Intent i = new Intent(getApplicationContext(),
				dashboardActivity);
		startActivity(i);

		
	}

	/**
	 * Same settings request as getMyBackgroundDash, but only the first "background_image" entry is
	 * used. It is saved as kannurBgImage.jpg, the file onCreate checks on the next launch.
	 */
	public void getMyBackground() {
		String url = "http://api.example/api.php?api=get_settings&appid="
				+ AppController.app_id + "&phone1=" + Uri.encode(AppController.phoneNumber1) + "&screen=" + getWidhtXHeight();

		// making fresh volley request and getting json
		StringRequest strReq = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d("Tab Ideaaa", "bg img response:\n"
								+ response.toString());

						try {
							BackGroundModel bgModel = new BackGroundModel();
							JSONObject obj = new JSONObject(response);

							if (obj.getString("status").equalsIgnoreCase("ok")) {

								String post = "";
								Log.i("AddImage", post);
								JSONArray urlarr = obj.getJSONArray("result");
								for (int i = 0; i < urlarr.length(); i++) {
									JSONObject o = urlarr.getJSONObject(i);
									if (o.optString("property").equalsIgnoreCase("background_image")) {
										post = o.optString("value");
										Log.i("BadBoyyyy", post);
										break;
									}
								}

								if (post != null && post.length() > 0) {
									bgModel.setPostImageAvailsble(true);

									EntityUtils.getBgImageToSD(post, new ImageLoader.ImageListener() {
										
										@Override
										public void onErrorResponse(VolleyError arg0) {
										}
										@Override
										public void onResponse(ImageLoader.ImageContainer imgContainer, boolean arg1) {
											if (imgContainer.getBitmap() != null) {
												Bitmap b = imgContainer.getBitmap();
												saveImageToPostSD(b);
											}

										}
										
										// Writes the background file that onCreate applies and
										// deletes; it does not apply the image itself.
										private void saveImageToPostSD(Bitmap bmp){
											ByteArrayOutputStream bytes = new ByteArrayOutputStream();
											bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
											String filename = "kannurBgImage.jpg";
											File post = new File(Environment.getExternalStorageDirectory()
													+ File.separator + filename);
											if(post.exists()){
												post.delete();
											}
											try {
												post.createNewFile();
											} catch (IOException e) {
												e.printStackTrace();
											}
											try (FileOutputStream fos = new FileOutputStream(post)) {
												fos.write(bytes.toByteArray());
												fos.flush();
												fos.close();
											
												if(post.exists()){
												
													}
											} catch (FileNotFoundException e) {
												e.printStackTrace();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									});

								}

							} else {
								obj.getString("remark");
							}
							MySQLiteHelper db = new MySQLiteHelper(Flash.this);
							db.open();
							db.updateBGModel(bgModel);
							db.close();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("Nzm", "Error: " + error.getMessage());
					}
				});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "tag_string_req");

	}

	/**
	 * Like the listener savers, but after a successful write it sets EntityUtils.showbgImage and
	 * applies the background immediately.
	 */
	private void saveImageToSD(Bitmap bmp){
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String filename = "kannurBgImage.jpg";
		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + filename);
		if(file.exists()){
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(bytes.toByteArray());
			fos.flush();
			fos.close();
		
			if(file.exists()){
				EntityUtils.showbgImage  = true;
				EntityUtils.forceBgImage(this);
			}
				
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	@SuppressLint("NewApi")
	private String getWidhtXHeight(){
		int measuredWidth = 0;
		int measuredHeight = 0;
		Point size = new Point();
		WindowManager w = getWindowManager();

		// Display.getSize exists from API 13; older devices fall back to the deprecated
		// getWidth/getHeight.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			w.getDefaultDisplay().getSize(size);
			measuredWidth = size.x;
			measuredHeight = size.y;
		}
		else
		{
			Display d = w.getDefaultDisplay();
			measuredWidth = d.getWidth();
			measuredHeight = d.getHeight();
		}
		
		return "h:"+measuredHeight + "w:" +measuredWidth;
	}
	private void setRegviewVisible() {
		
	}
	
	/**
	 * Moves loadData off the main thread; the result is always null and onPostExecute does
	 * nothing.
	 */
	class MenuLoading extends AsyncTask<Void, Integer, String> {
		
		@Override
		protected void onPreExecute() {
			Log.d("PreExceute", "On pre Exceute......");
		}

		@Override
		protected String doInBackground(Void... arg0) {
			
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int densityDpi = dm.densityDpi;
			
			// Example: a densityDpi of 480 becomes the string "480" passed to PrefetchData.
			String density = ""+ densityDpi;
			
			
			loadData(density);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}
	
	private void setFlashViewInvisible() {
		
	}
}
