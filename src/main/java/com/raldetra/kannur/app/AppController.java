package com.raldetra.kannur.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the Volley queue and image loader, and the ids and numbers that the
 * requests to the server carry.
 */
public class AppController extends Application {

	public static final String TAG = AppController.class.getSimpleName();

	public static String phoneNumber1;
	public static String phoneNumber2;
	public static String gcm_key;
	public static boolean gcm_reg = false;
	public static String app_id = "kannur";
	public static String last_update_time;

	private static AppController mInstance;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// The time of the last stored update, so the server sends only what changed since.
		SharedPreferences prefs = getSharedPreferences("indigo", Context.MODE_PRIVATE);
		last_update_time = prefs.getString("updatetime", "0");
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
			mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return mImageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	/**
	 * Shows a message on the start screen, through the broadcast that Flash listens for.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent("com.raldetra.kannur.DISPLAY_MESSAGE");
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}
}
